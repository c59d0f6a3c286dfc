// Stand-in for the ad SDK core's interstitial listener, implemented by the host app.
package com.aiming.mdt.sdk.ad.interstitialAd;

public interface InterstitialAdListener {
    void onADReady();

    void onADClick();

    void onADClose();

    void onADFail(String code);
}
