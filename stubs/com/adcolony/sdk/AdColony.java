// Stand-in for AdColony. requestInterstitial answers once on the main looper: a missing zone id or one
// starting with "fail" gets onRequestNotFilled, any other gets onRequestFilled with an ad of that zone.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColony {
    static AdColonyRewardListener rewardListener;

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    /**
     * Needs no earlier configure call, unlike the real SDK.
     */
    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (zoneId == null || zoneId.startsWith("fail")) {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            } else {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
            }
        });
    }
}
