// Stand-in for the ad SDK core's HTTP result callback.
package com.aiming.mdt.sdk.common.network;

public interface NetCallback {
    void onResp(NetworkInfo info);

    void onFail(NetworkInfo info, Exception e);
}
