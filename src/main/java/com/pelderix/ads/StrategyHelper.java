/*
 * Sends one fire-and-forget POST: the body is extended in place, encrypted with CryptoUtil and
 * sent with the device's binary headers.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.common.network.NetworkExecutor;
import com.aiming.mdt.sdk.common.network.NetworkInfo;
import com.aiming.mdt.sdk.shell.AdConfigHelper;

import org.json.JSONObject;

/**
 * Reports to the SDK's server in the background; the answer is not used.
 */
public class StrategyHelper {

    // Posts body, with the package, the type code and the placement added, to path on the SDK's host.
    public static void sendReport(Context context, JSONObject body, String path, String packageName, String typeCode, String placementId) {
        try {
            String host = AdConfigHelper.getHost(context, SdkType.sdk);
            // Without a configured host nothing is sent, and body is left unchanged.
            if (TextUtils.isEmpty(host)) {
                DebugLogger.debug("empty host");
                return;
            }
            // put changes the caller's JSONObject, so these keys stay on it after the call; a null
            // value removes the key.
            body.put("pkg", packageName).put("mapp", typeCode).put("pid", placementId);
            NetworkInfo info = NetworkInfo.buildPostInfo(host + path + "?plat=1&mv=127&sdkv=4.6.0",
                    DeviceParams.getInstance(context).getBinaryHeaders(context), CryptoUtil.encryptString(body.toString()));
            // The callback is null, so the response is never read.
            NetworkExecutor.getInstance().doNetRequest(context, info, null);
        } catch (Exception e) {
            // Any failure, whether a JSON error or a request setup error, is logged and swallowed.
            DebugLogger.error("sendReport error", e);
        }
    }
}
