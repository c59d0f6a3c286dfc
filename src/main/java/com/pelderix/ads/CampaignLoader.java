/*
 * Sends two kinds of request for a placement: a fire-and-forget lr request whose reply is ignored,
 * and a cl load carried out by LoadTask with a CacheCallback. Both use the same device fields from
 * DeviceParams and the same guards on settings, network and host, and both do their network work
 * on LoadExecutor. sendLoadRequest does the whole exchange in its own Runnable, while
 * loadPlacement only builds the URL and body and leaves the rest to LoadTask. gzipCompress shrinks
 * the lr body before CryptoUtil encrypts it.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.Constants;
import com.aiming.mdt.sdk.util.DeviceStatus;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton loader for the lr and cl requests. Both request bodies are built as JSON, gzipped and
 * encrypted, then sent on LoadExecutor instead of the caller's thread.
 */
public class CampaignLoader extends CampaignCache {

    private static final CampaignLoader instance;

    static {
        // Created eagerly in the static initializer, so getInstance never returns null and needs
        // no locking.
        instance = new CampaignLoader();
    }

    /**
     * 获取实例
     */
    public static CampaignLoader getInstance() {
        return instance;
    }

    /**
     * 异步发送 lr 请求，不处理返回内容
     *
     * @param context   上下文
     * @param placement 广告位
     * @param mapp      非空时作为 mapp 参数上报
     * @param t         拼接到请求地址的 t 参数
     */
    public void sendLoadRequest(final Context context, PlacementInfo placement, String mapp, String t) {
        // placement must be non-null, because toString is called before any check.
        DebugLogger.debug(String.format("callLR placement : %s", placement.toString()));
        // Each early return in this method drops the request silently, since there is no callback
        // to report to.
        if (AdConfigHelper.getShellConfig(context) == null) {
            DebugLogger.debug("initinfo is null return");
            return;
        }
        if (IOUtil.isNetworkUnavailable(context)) {
            DebugLogger.debug("network unavailable");
            return;
        }
        // The host is read only after the network check; unlike loadPlacement, no VPN check is
        // made here.
        String host = AdConfigHelper.getHost(context, SdkType.sdk);
        if (TextUtils.isEmpty(host)) {
            DebugLogger.debug("empty host");
            return;
        }
        // t is appended as given, without URL encoding, so callers must pass a value that is
        // already valid in a query string.
        final String url = host + "/lr?v=2&plat=1&mv=127&sdkv=4.6.0&t=" + t;
        DeviceParams deviceParams = DeviceParams.getInstance(context);

        // final because the Runnable below reads it after this method has returned.
        final Map params = new HashMap();
        params.put("pid", placement.getPlacementId());
        params.put("width", Integer.toString(placement.getWidth()));
        params.put("height", Integer.toString(placement.getHeight()));
        params.put("device_id", deviceParams.getParam("gaid"));
        params.put("con_type", DeviceParams.getConnectionType(context));
        params.put("maker", deviceParams.getParam("device_manufacturer"));
        params.put("model", deviceParams.getParam("model"));
        params.put("brand", deviceParams.getParam("brand"));
        params.put("osv", deviceParams.getParam("os_version"));
        // An empty or null mapp leaves the key out entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(mapp)) {
            params.put("mapp", mapp);
        }
        // Runs on a LoadExecutor worker; context and url are final so this class can capture them.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    // 请求体：JSON -> gzip -> 加密
                    byte[] requestData = CryptoUtil.encryptBytes(CampaignLoader.gzipCompress(new JSONObject(params).toString().getBytes(Constants.UTF_8)));
                    // A null result means the body could not be built, so nothing is sent.
                    if (requestData == null) {
                        DebugLogger.debug("build req data error");
                        return;
                    }
                    // The connection is opened only after the body is built, so a build failure
                    // leaves it null for the finally block.
                    httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestProperty("Connection", "close");
                    httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
                    httpURLConnection.setRequestProperty("User-Agent", DeviceParams.getInstance(context).getParam("ua"));
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(60000);
                    httpURLConnection.connect();
                    // Closing the output stream completes the body before getResponseCode waits
                    // for the reply.
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    outputStream.write(requestData);
                    outputStream.flush();
                    outputStream.close();
                    // The response body is never read here; a non-200 status is only logged.
                    if (httpURLConnection.getResponseCode() != 200) {
                        // Example: a 500 reply logs callLR : 500 followed by its message, and
                        // nothing else happens.
                        String status = httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage();
                        DebugLogger.debug("callLR : " + status);
                    }
                } catch (Throwable th) {
                    DebugLogger.error("callLR error :", th);
                } finally {
                    // Runs on every path, including the early return above, where the connection
                    // is still null and only IOUtil.close is reached.
                    if (httpURLConnection != null) {
                        try {
                            // On an error status getInputStream throws an IOException, which is
                            // only printed before IOUtil.close runs.
                            httpURLConnection.getInputStream().close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    IOUtil.close(httpURLConnection);
                }
            }
        };
        // A task the executor refuses is only logged, and the request is lost.
        try {
            LoadExecutor.execute(task);
        } catch (Throwable th) {
            DebugLogger.error("m load execute error :", th);
        }
    }

    /**
     * Loads one campaign for the placement. cacheCallback may be null; when set, it gets onError
     * for every early exit here, and later a result from LoadTask.
     */
    public void loadPlacement(Context context, PlacementInfo placement, CacheCallback cacheCallback) {
        // placement must be non-null, since toString is called on it before any check.
        DebugLogger.debug(String.format("load placement : %s", placement.toString()));
        ProfileSettings shellConfig = AdConfigHelper.getShellConfig(context);
        if (shellConfig == null) {
            if (cacheCallback != null) {
                cacheCallback.onError("empty init info");
            }
            DebugLogger.debug("initinfo is null return");
            return;
        }
        // The VPN check applies only when the config's visible flag is false.
        if (!shellConfig.getVisible()) {
            if (DeviceStatus.isVpnUsed()) {
                if (cacheCallback != null) {
                    cacheCallback.onError("vpn not allowed");
                }
                return;
            }
        }
        // Checked after the VPN check, so with visible false, a VPN on and no network, the
        // callback gets vpn not allowed.
        if (IOUtil.isNetworkUnavailable(context)) {
            if (cacheCallback != null) {
                cacheCallback.onError("network unavailable");
            }
            return;
        }
        // The host is read only after the settings, VPN and network checks have passed.
        String host = AdConfigHelper.getHost(context, SdkType.sdk);
        if (TextUtils.isEmpty(host)) {
            DebugLogger.debug("empty host");
            if (cacheCallback != null) {
                cacheCallback.onError("empty host");
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append("/cl?");
        // Unlike the lr request, this URL has no t parameter and uses v=7.
        sb.append("v=7&plat=1&mv=127&sdkv=4.6.0");
        String url = sb.toString();
        DeviceParams deviceParams = DeviceParams.getInstance(context);
        Map params = new HashMap();
        String placementId = placement.getPlacementId();
        params.put("pid", placementId);
        params.put("width", Integer.toString(placement.getWidth()));
        params.put("height", Integer.toString(placement.getHeight()));
        params.put("device_id", deviceParams.getParam("gaid"));
        params.put("con_type", DeviceParams.getConnectionType(context));
        params.put("maker", deviceParams.getParam("device_manufacturer"));
        params.put("model", deviceParams.getParam("model"));
        params.put("brand", deviceParams.getParam("brand"));
        params.put("osv", deviceParams.getParam("os_version"));
        // The map is wrapped in a JSONObject first so that cids can be added as a non-string
        // value.
        JSONObject jSONObject = new JSONObject(params);
        try {
            // Only a JSONException is caught here; the request then goes out without cids.
            AdUnitConfig page = shellConfig.findPlacement(placementId);
            int maxImpr = page.getMaxImpr();
            // A maxImpr of 0 leaves cids out; any other value sends the ids from getCampaignIds
            // for this page.
            if (maxImpr != 0) {
                jSONObject.put("cids", getCampaignIds(context, page));
            }
        } catch (JSONException e) {
            DebugLogger.debug("cids error");
        }
        // Read on the caller's thread and handed to LoadTask together with the URL and body.
        String userAgent = deviceParams.getParam("ua");
        LoadTask task = new LoadTask(this, jSONObject, cacheCallback, url, userAgent);
        try {
            LoadExecutor.execute(task);
        } catch (Throwable th) {
            // A refused task is still reported through onError here, unlike sendLoadRequest, where
            // it is only logged.
            DebugLogger.error("load execute error :", th);
            if (cacheCallback != null) {
                cacheCallback.onError("load execute error");
            }
        }
    }

    /**
     * Never returns null. On IOException it returns whatever was written so far, which may be
     * empty or incomplete.
     */
    static byte[] gzipCompress(byte[] data) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Example: an empty input still gives the gzip header and trailer, so a successful
            // result is never empty.
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(data);
            // close must come before toByteArray because it finishes the gzip stream; without it
            // the output is incomplete.
            gZIPOutputStream.close();
        } catch (IOException e) {
            DebugLogger.error("gzip compress error.", e);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
