/*
 * Turns the result of the post sent by VideoLoader.requestVideoAd into one VideoAdListener call. A
 * 200 response reports onAdFinish with the stored placement id and reward flag. Any other status,
 * or a transport failure, logs the response message and reports onADFail with the same code that
 * requestVideoAd uses for local failures.
 */
package com.pelderix.ads;

import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.common.network.NetCallback;
import com.aiming.mdt.sdk.common.network.NetworkInfo;

class AdRequestCallback implements NetCallback {
    final VideoAdListener listener;
    final String placementId;
    final VideoLoader videoLoader;
    final boolean isReward;

    AdRequestCallback(VideoLoader videoLoader, VideoAdListener listener, String placementId, boolean isReward) {
        this.videoLoader = videoLoader;
        this.listener = listener;
        this.placementId = placementId;
        this.isReward = isReward;
    }

    @Override
    public void onResp(NetworkInfo networkInfo) {
        // Only exactly 200 counts as success, so other 2xx codes such as 204 take the failure
        // branch.
        if (networkInfo.getResponseCode() != 200) {
            DebugLogger.debug(networkInfo.getRespMsg());
            if (this.listener != null) {
                this.listener.onADFail("2016");
            }
        } else if (this.listener != null) {
            this.listener.onAdFinish(this.placementId, this.isReward);
        }
    }

    @Override
    public void onFail(NetworkInfo networkInfo, Exception exc) {
        DebugLogger.debug(networkInfo.getRespMsg());
        if (this.listener != null) {
            this.listener.onADFail("2016");
        }
    }
}
