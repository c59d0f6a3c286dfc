package com.pelderix.ads;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.common.network.NetworkInfo;
import com.aiming.mdt.sdk.common.network.NetworkRequest;
import com.aiming.mdt.sdk.shell.AdConfigHelper;

final class ClickUploadTask implements Runnable {
    final int actionCode;

    final String campaignId;

    final int clickType;

    final long clickTime;

    final Context context;

    final String extraData;

    final String packageName;

    final String placementId;

    final int sourceCode;

    private static int uploadIndex = 0;

    private static int uploadState = 1;

    ClickUploadTask(Context context, String placementId, String campaignId, int clickType, String packageName, int actionCode, long clickTime, String extraData, int sourceCode) {
        this.context = context;
        this.placementId = placementId;
        this.campaignId = campaignId;
        this.clickType = clickType;
        this.packageName = packageName;
        this.actionCode = actionCode;
        this.clickTime = clickTime;
        this.extraData = extraData;
        this.sourceCode = sourceCode;
    }

    @Override
    public void run() {
        int i = uploadState + 35 - 1 - 1;
        uploadIndex = i % 128;
        String host = AdConfigHelper.getHost(this.context, SdkType.sdk);
        if (TextUtils.isEmpty(host)) {
            i = uploadIndex + 0x2F;
            uploadState = i % 128;
            DebugLogger.debug("host empty");
            i = uploadState + 17 - 1 - 1;
            uploadIndex = i % 128;
            if (i % 2 == 0)
                return;
        } else {
            String appKey = AdtAds.getAppKey(this.context);
            if (!TextUtils.isEmpty(appKey)) {
                DeviceParams deviceParams = DeviceParams.getInstance(this.context);
                try {
                    QueryStringParser queryStringParser = new QueryStringParser();
                    queryStringParser.add("k", appKey).add("sdkv", "4.6.0").add("mn", "core").add("mv", 127).add("v", "2").add("t", "mr").add("ts", Long.toString(System.currentTimeMillis()));
                    String url = host + "/xr?" + queryStringParser.encodeUtf8();
                    NetworkInfo networkInfo = NetworkInfo.buildPostInfo(url, deviceParams.getBinaryHeaders(this.context), null);
                    String body = TextUtils.join("\u0001", new Object[] { this.placementId, this.campaignId, this.clickType, this.packageName, this.actionCode, this.clickTime, this.extraData, this.sourceCode, DeviceParams.getInstance(this.context).getParam("gaid"), DeviceParams.getConnectionType(this.context), Build.MANUFACTURER, Build.MODEL, Build.BRAND, Build.VERSION.SDK_INT });
                    networkInfo.setReqContent(ClickManager.compressGzip(body));
                    DebugLogger.debug(url);
                    DebugLogger.debug(body);
                    (new NetworkRequest(networkInfo)).makeRequest(this.context);
                    DebugLogger.debug("RespMsg:" + networkInfo.getRespMsg());
                } catch (Throwable throwable) {
                    DebugLogger.error("upload error fail", throwable);
                    i = uploadState + 40 - 1;
                    uploadIndex = i % 128;
                    return;
                }
                i = uploadState + 0x27;
                uploadIndex = i % 128;
                i = uploadState + 40 - 1;
                uploadIndex = i % 128;
                return;
            }
            i = uploadIndex + 0x45;
            uploadState = i % 128;
            DebugLogger.debug("appkey empty");
            i = uploadIndex + 0x31;
            uploadState = i % 128;
            if (i % 2 != 0)
                return;
        }
        int length = ((Object[]) null).length;
    }
}
