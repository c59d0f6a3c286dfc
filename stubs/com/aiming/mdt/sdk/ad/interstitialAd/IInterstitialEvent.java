// Stand-in for the ad SDK core's interstitial event handle returned to the host app.
package com.aiming.mdt.sdk.ad.interstitialAd;

import android.content.Context;

public interface IInterstitialEvent {
    void load(Context context);

    void show(Context context);

    boolean isReady();

    void destroy();
}
