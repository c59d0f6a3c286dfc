// Stand-in for the ad SDK core's video-ad listener, implemented by the host app.
package com.aiming.mdt.sdk.ad.videoad;

public interface VideoAdListener {
    void onADReady(String placementId);

    void onADClick(String placementId);

    void onAdFinish(String placementId, boolean rewarded);

    void onADFail(String code);
}
