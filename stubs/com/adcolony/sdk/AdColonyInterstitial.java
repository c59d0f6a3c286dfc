// Stand-in for AdColony's AdColonyInterstitial: a filled ad, shown once. show calls onOpened, then on the
// next main-loop turn the reward listener's onReward (success) and onClosed; a shown or destroyed ad is expired.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean isExpired() {
        return expired;
    }

    public void show() {
        if (expired) {
            return;
        }
        expired = true;
        listener.onOpened(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdColony.rewardListener != null) {
                // Every show earns a successful reward; the real SDK rewards only in rewarded
                // zones once the video completes.
                AdColony.rewardListener.onReward(new AdColonyReward(true));
            }
            listener.onClosed(this);
        });
    }

    public void destroy() {
        expired = true;
    }
}
