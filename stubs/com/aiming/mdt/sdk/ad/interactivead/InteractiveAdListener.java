// Stand-in for the ad SDK core's interactive-ad listener, implemented by the host app.
package com.aiming.mdt.sdk.ad.interactivead;

public interface InteractiveAdListener {
    void onADReady();

    void onADFail(String code);
}
