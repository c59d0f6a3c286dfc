// Stand-in for the ad SDK core's banner listener, implemented by the host app.
package com.aiming.mdt.sdk.ad.bannerad;

public interface BannerAdListener {
    void onADReady();

    void onADClick();

    void onADFail(String code);
}
