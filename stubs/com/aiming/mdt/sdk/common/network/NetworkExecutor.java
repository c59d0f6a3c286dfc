// Stand-in for the ad SDK core's asynchronous HTTP: runs a NetworkRequest off the calling thread, then the callback.
package com.aiming.mdt.sdk.common.network;

import android.content.Context;

import com.aiming.mdt.sdk.shell.LoadExecutor;

public class NetworkExecutor {
    private static final NetworkExecutor INSTANCE = new NetworkExecutor();

    public static NetworkExecutor getInstance() {
        return INSTANCE;
    }

    public void doNetRequest(final Context context, final NetworkInfo info, final NetCallback callback) {
        LoadExecutor.execute(() -> {
            try {
                new NetworkRequest(info).makeRequest(context);
            } catch (Exception e) {
                if (callback != null) callback.onFail(info, e);
                return;
            }
            if (callback != null) callback.onResp(info);
        });
    }
}
