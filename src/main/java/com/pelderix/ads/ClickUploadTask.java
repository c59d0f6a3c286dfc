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

    ClickUploadTask(Context paramContext, String paramString1, String paramString2, int paramInt1, String paramString3, int paramInt2, long paramLong, String paramString4, int paramInt3) {
        this.context = paramContext;
        this.placementId = paramString1;
        this.campaignId = paramString2;
        this.clickType = paramInt1;
        this.packageName = paramString3;
        this.actionCode = paramInt2;
        this.clickTime = paramLong;
        this.extraData = paramString4;
        this.sourceCode = paramInt3;
    }

    @Override
    public void run() {
        int i = uploadState + 35 - 1 - 1;
        uploadIndex = i % 128;
        String str3 = AdConfigHelper.getHost(this.context, SdkType.sdk);
        if (TextUtils.isEmpty(str3)) {
            i = uploadIndex + 0x2F;
            uploadState = i % 128;
            DebugLogger.debug("host empty");
            i = uploadState + 17 - 1 - 1;
            uploadIndex = i % 128;
            if (i % 2 == 0)
                return;
        } else {
            String str2 = AdtAds.getAppKey(this.context);
            if (!TextUtils.isEmpty(str2)) {
                DeviceParams deviceParams = DeviceParams.getInstance(this.context);
                try {
                    QueryStringParser queryStringParser = new QueryStringParser();
                    queryStringParser.add("k", str2).add("sdkv", "4.6.0").add("mn", "core").add("mv", Integer.valueOf(127)).add("v", "2").add("t", "mr").add("ts", Long.toString(System.currentTimeMillis()));
                    String str = str3 + "/xr?" + queryStringParser.encodeUtf8();
                    NetworkInfo networkInfo = NetworkInfo.buildPostInfo(str, deviceParams.getBinaryHeaders(this.context), null);
                    str3 = TextUtils.join("\u0001", new Object[] { this.placementId, this.campaignId, Integer.valueOf(this.clickType), this.packageName, Integer.valueOf(this.actionCode), Long.valueOf(this.clickTime), this.extraData, Integer.valueOf(this.sourceCode), DeviceParams.getInstance(this.context).getParam("gaid"), DeviceParams.getConnectionType(this.context), Build.MANUFACTURER, Build.MODEL, Build.BRAND, Integer.valueOf(Build.VERSION.SDK_INT) });
                    networkInfo.setReqContent(ClickManager.compressGzip(str3));
                    DebugLogger.debug(str);
                    DebugLogger.debug(str3);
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
