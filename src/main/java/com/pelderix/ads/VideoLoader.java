/*
 * A single shared loader fetches ad campaigns and their videos for the SDK. load checks the shell
 * config, VPN rule, network and cache. It then queues a LoadCampaignTask, which calls back into
 * loadCampaign to post an encrypted JSON request and pop one campaign from the parsed reply.
 * preload runs the same steps synchronously for the selected placements, stores each reply and
 * downloads videos under a "preload" cache name. fetchVideo looks up the plain-url cache, then the
 * preload cache, and only then queues a VideoDownloadTask. requestVideoAd and addVideoEvent send
 * separate requests through NetworkExecutor.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.common.network.NetworkExecutor;
import com.aiming.mdt.sdk.common.network.NetworkInfo;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.shell.DownloadWorker;
import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.DeviceStatus;
import com.aiming.mdt.sdk.util.FileUtil;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLoader extends CampaignCache {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one object.
     */
    private static final VideoLoader INSTANCE = new VideoLoader();

    public static VideoLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Checks run in this order: shell config, VPN rule, network, cache, host. Every early exit
     * reports a reason through onError, but the callback may be null. A fresh cached campaign
     * is delivered on the calling thread. A network load delivers from the LoadExecutor thread.
     */
    public void load(Context context, PlacementInfo placementInfo, CacheCallback cacheCallback) {
        // A null placementInfo throws a NullPointerException here, before any check, and the
        // callback is never called.
        DebugLogger.debug(String.format("load placement : %s", placementInfo.toString()));
        ProfileSettings shellConfig = AdConfigHelper.getShellConfig(context);
        if (shellConfig == null) {
            if (cacheCallback != null) {
                cacheCallback.onError("empty init info");
            }
            DebugLogger.debug("initinfo is null return");
            return;
        }
        // The VPN check applies only when the config's visible flag is false; with visible true,
        // loading goes ahead even when a VPN is in use.
        if (!shellConfig.getVisible() && DeviceStatus.isVpnUsed()) {
            if (cacheCallback != null) {
                cacheCallback.onError("vpn not allowed");
            }
            return;
        }
        if (IOUtil.isNetworkUnavailable(context)) {
            if (cacheCallback != null) {
                cacheCallback.onError("network unavailable");
            }
            return;
        }
        CampaignAd cachedCampaign = getCachedCampaign(context, placementInfo.getPlacementId());
        // A cached campaign counts as fresh only while the current time is strictly below
        // expireAt: with expireAt 1000, a call at 999 uses the cache and a call at 1000 loads
        // again.
        if (cachedCampaign != null && System.currentTimeMillis() < cachedCampaign.getExpireAt()) {
            DebugLogger.debug("use cache campaign :" + cachedCampaign.getCampaignId());
            if (cacheCallback != null) {
                cacheCallback.onCampaignReady(cachedCampaign);
            }
            return;
        }
        String host = AdConfigHelper.getHost(context, SdkType.sdk);
        if (!TextUtils.isEmpty(host)) {
            try {
                // If the executor rejects the task, the caller still gets onError("execute
                // error").
                LoadExecutor.execute(new LoadCampaignTask(this, context, placementInfo, host, cacheCallback));
            } catch (Exception e) {
                DebugLogger.debug("load execute error " + e.toString());
                if (cacheCallback != null) {
                    cacheCallback.onError("execute error");
                }
            }
            return;
        }
        DebugLogger.debug("empty host");
        if (cacheCallback != null) {
            cacheCallback.onError("empty host");
        }
    }

    /**
     * Every network step and download runs on the calling thread, so this blocks until all
     * selected placements are handled, and failures are only logged.
     */
    public void preload(Context context) throws MalformedURLException {
        DebugLogger.debug("VideoService start dopreload-----------");
        ProfileSettings shellConfig = AdConfigHelper.getShellConfig(context);
        if (shellConfig == null) {
            DebugLogger.debug("initinfo is null return");
            return;
        }
        if (!shellConfig.getVisible() && DeviceStatus.isVpnUsed()) {
            DebugLogger.debug("dopreload vpn not allowed");
            return;
        }
        if (IOUtil.isNetworkUnavailable(context)) {
            DebugLogger.debug("dopreload network unavailable");
            return;
        }
        String host = AdConfigHelper.getHost(context, SdkType.sdk);
        if (TextUtils.isEmpty(host)) {
            DebugLogger.debug("dopreload empty host");
            return;
        }
        // only placements of type 2 are preloaded
        ArrayList<String> idList = new ArrayList<>();
        for (AdUnitConfig adConfig : shellConfig.getPlacements().values()) {
            if (adConfig.getPopSpace() == 2) {
                idList.add(adConfig.getIdStr());
            }
        }
        DebugLogger.debug("preload idList size:" + idList.size());
        for (String placementId : idList) {
            PlacementInfo placementInfo = new PlacementInfo();
            placementInfo.setPlacementId(placementId);
            DebugLogger.debug(String.format("preload placement : %s", placementInfo.toString()));
            CampaignAd campaignAd = getCachedCampaign(context, placementId);
            // The test reads now - expireAt <= 0, so a campaign still counts as fresh at exactly
            // expireAt: with expireAt 1000 and now 1000, 0 <= 0 keeps the cache here, while load
            // would fetch again.
            if (campaignAd != null && System.currentTimeMillis() - campaignAd.getExpireAt() <= 0L) {
                DebugLogger.debug("preload use cache campaign :" + campaignAd.getCampaignId());
            } else {
                // With a null callback, a failure shows only as a null stream. The body is saved
                // and then read back, so campaignAd reflects what saveCampaigns stored.
                ByteArrayOutputStream stream = loadCampaign(context, placementInfo, host, null);
                if (stream != null) {
                    saveCampaigns(context, placementId, stream);
                    campaignAd = getCachedCampaign(context, placementId);
                }
            }
            if (campaignAd != null) {
                // Image and icon caching runs for both a cached campaign and a newly fetched one,
                // before the video is checked.
                cacheCampaignAssets(context, campaignAd);
                String videoUrl = campaignAd.getVideoUrl();
                // A copy saved by VideoDownloadTask under the plain url also satisfies preload, so
                // the video is not downloaded a second time.
                String cachePath = FileUtil.getCachePath(context, videoUrl);
                if (!TextUtils.isEmpty(cachePath)) {
                    DebugLogger.debug("use old Video path :" + cachePath);
                    continue;
                }
                // preloaded videos are stored under the url with a "preload" suffix
                String preloadPath = FileUtil.getCachePath(context, videoUrl + "preload");
                if (!TextUtils.isEmpty(preloadPath)) {
                    DebugLogger.debug("use old preloadVideo path :" + preloadPath);
                    continue;
                }
                // The file is named md5Hex(url + "preload"), while VideoDownloadTask uses
                // md5Hex(url), so the two copies never share a name.
                if (DownloadWorker.getInstance()
                        .download(FileUtil.getRootFile(context), DigestUtil.md5Hex(videoUrl + "preload"), videoUrl) != null) {
                    DebugLogger.debug("download preloadVideo file success");
                } else {
                    DebugLogger.debug("download preloadVideo file error");
                }
            } else {
                DebugLogger.debug("preload loadCampaign error");
            }
        }
    }

    /**
     * A null campaign or an empty image or icon url is skipped, and FileCache is given no
     * callback, so its results are not checked here.
     */
    private void cacheCampaignAssets(Context context, CampaignAd campaignAd) {
        if (campaignAd == null) {
            return;
        }
        String imageUrl = campaignAd.getMainImgUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            FileCache.getInstance().load(context, imageUrl, null);
        }
        String iconUrl = campaignAd.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            FileCache.getInstance().load(context, iconUrl, null);
        }
    }

    /**
     * Shared by LoadCampaignTask, which passes the caller's callback, and preload, which passes
     * null. On success it calls onCampaignReady with one popped campaign and returns the whole raw
     * response, not only that campaign. Each failure calls onError, if there is a callback, and
     * returns null. str is the host, and the fixed query string is appended to it.
     */
    final ByteArrayOutputStream loadCampaign(Context context, PlacementInfo placementInfo, String str, CacheCallback cacheCallback) {
        DebugLogger.debug(String.format("loadCampaign : %s", placementInfo.toString()));
        String str3 = str + "/cl?v=6&plat=1&mv=127&sdkv=4.6.0";
        DeviceParams deviceParams = DeviceParams.getInstance(context);
        Map<String, String> hashMap = new HashMap<>();
        String placementId = placementInfo.getPlacementId();
        hashMap.put("pid", placementId);
        hashMap.put("width", Integer.toString(placementInfo.getWidth()));
        hashMap.put("height", Integer.toString(placementInfo.getHeight()));
        // Device fields come from DeviceParams under the keys named here, and the connection type
        // is read fresh for each request.
        hashMap.put("device_id", deviceParams.getParam("gaid"));
        hashMap.put("con_type", DeviceParams.getConnectionType(context));
        hashMap.put("maker", deviceParams.getParam("device_manufacturer"));
        hashMap.put("model", deviceParams.getParam("model"));
        hashMap.put("brand", deviceParams.getParam("brand"));
        hashMap.put("osv", deviceParams.getParam("os_version"));
        JSONObject jSONObject = new JSONObject(hashMap);
        try {
            AdUnitConfig pById = AdConfigHelper.getPById(placementId);
            // The cids list is added only when a config exists for the placement and its
            // getMaxImpr is nonzero. A JSONException is only logged, and the request goes on
            // without cids.
            if (pById != null && pById.getMaxImpr() != 0) {
                jSONObject.put("cids", getCampaignIds(context, pById));
            }
        } catch (JSONException e) {
            DebugLogger.debug("cids error");
        }
        HttpURLConnection httpURLConnection = null;
        try {
            // The request body is the encrypted JSON text. A null result stops here, before any
            // connection is opened.
            byte[] encryptString = CryptoUtil.encryptString(jSONObject.toString());
            DebugLogger.debug(jSONObject.toString());
            if (encryptString == null) {
                if (cacheCallback != null) {
                    cacheCallback.onError("build req data error");
                }
                DebugLogger.debug("build req data error");
                return null;
            }
            httpURLConnection = (HttpURLConnection) new URL(str3).openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestProperty("Connection", "close");
            httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
            httpURLConnection.setRequestProperty("User-Agent", DeviceParams.getInstance(context).getParam("ua"));
            // Allows 30 seconds to connect and 60 seconds for each read.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(60000);
            httpURLConnection.connect();
            // The output stream is written and closed before getResponseCode, which is the step
            // that waits for the server's reply.
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(encryptString);
            outputStream.flush();
            outputStream.close();
            // For a non-200 reply the error text joins code and message, for example "404 Not
            // Found", and is passed to onError.
            if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                String message = httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage();
                DebugLogger.debug("cl : " + message);
                if (cacheCallback != null) {
                    cacheCallback.onError(message);
                }
                return null;
            }
            InputStream inputStream = httpURLConnection.getInputStream();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
            IOUtil.copy(inputStream, byteArrayOutputStream);
            inputStream.close();
            httpURLConnection.disconnect();
            // The body is decoded as UTF-8 only for the empty check and for parsing; the stream
            // that is returned still holds the raw bytes.
            String body = byteArrayOutputStream.toString("UTF-8");
            if (TextUtils.isEmpty(body)) {
                if (cacheCallback != null) {
                    cacheCallback.onError("empty body");
                }
                DebugLogger.debug("empty body");
                return null;
            }
            PlacementConfig parseCampaignList = parseCampaignList(body);
            CampaignAd campaignAd = null;
            // A null parse result and an empty campaign list both end as "empty campaign".
            if (parseCampaignList != null && parseCampaignList.getCampaigns().size() > 0) {
                campaignAd = parseCampaignList.getCampaigns().pop();
            }
            if (campaignAd == null) {
                if (cacheCallback != null) {
                    cacheCallback.onError("empty campaign");
                }
                DebugLogger.debug("empty campaign");
                return null;
            }
            DebugLogger.debug("campaign:" + campaignAd.toString());
            if (cacheCallback != null) {
                // onCampaignReady runs on this thread before the method returns, so a caller in
                // load receives it on the LoadExecutor thread.
                cacheCallback.onCampaignReady(campaignAd);
            }
            return byteArrayOutputStream;
        } catch (Throwable th) {
            DebugLogger.error("cl error:", th);
            if (cacheCallback != null) {
                cacheCallback.onError("cl error");
            }
            return null;
        } finally {
            if (httpURLConnection != null) {
                try {
                    // This second close runs on every path. On a failed response getInputStream
                    // can throw, and that IOException is only printed.
                    httpURLConnection.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            IOUtil.close(httpURLConnection);
        }
    }

    /**
     * Lookup order is the plain-url cache, then the url with the "preload" suffix, then a
     * download. Cache hits reach the callback on the calling thread, and a download reports from
     * the LoadExecutor thread. Any Throwable is passed to onVideoError as th.getMessage(), which
     * can be null.
     */
    public void fetchVideo(Context context, String str, VideoCallback videoCallback) {
        DebugLogger.debug(String.format("check video url : %s", str));
        try {
            String str2 = FileUtil.getCachePath(context, str);
            if (!TextUtils.isEmpty(str2)) {
                DebugLogger.debug(String.format("use cache video path : %s", str2));
                if (videoCallback != null) {
                    videoCallback.onVideoReady(str2);
                }
                return;
            }
            String cachePath = FileUtil.getCachePath(context, str + "preload");
            if (TextUtils.isEmpty(cachePath)) {
                downloadVideo(context, str, videoCallback);
                return;
            }
            DebugLogger.debug(String.format("use cache preloadvideo path : %s", cachePath));
            if (videoCallback != null) {
                videoCallback.onVideoReady(cachePath);
            }
        } catch (Throwable th) {
            if (videoCallback != null) {
                videoCallback.onVideoError(th.getMessage());
            }
            DebugLogger.error("downloadVideo error", th);
        }
    }

    /**
     * If LoadExecutor rejects the task, the failure is only logged, and the callback receives
     * neither onVideoReady nor onVideoError.
     */
    private void downloadVideo(Context context, String str, VideoCallback videoCallback) {
        VideoDownloadTask videoDownloadTask = new VideoDownloadTask(this, context, str, videoCallback);
        try {
            LoadExecutor.execute(videoDownloadTask);
        } catch (Exception e) {
            DebugLogger.debug("execute error " + e);
        }
    }

    /**
     * Both placementId and tag must be non-empty. Every failure, local or network, reports the same
     * code "2016". isReward is passed on to AdRequestCallback.
     */
    public void requestVideoAd(Context context, String placementId, String tag, VideoAdListener videoAdListener, boolean isReward) {
        if (TextUtils.isEmpty(placementId)) {
            DebugLogger.debug("placementId is empty");
            if (videoAdListener != null) {
                videoAdListener.onADFail("2016");
            }
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            DebugLogger.debug("extId is empty");
            if (videoAdListener != null) {
                videoAdListener.onADFail("2016");
            }
            return;
        }
        // The payload holds the current time in milliseconds under "t", the placement id under "p"
        // and the tag under "content", and is encrypted before it is sent.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("t", Long.toString(System.currentTimeMillis()));
        hashMap.put("p", placementId);
        hashMap.put("content", tag);
        NetworkInfo buildPostInfo;
        try {
            String buildVpcUrl = buildVpcUrl(context);
            if (TextUtils.isEmpty(buildVpcUrl)) {
                DebugLogger.debug("empty url");
                if (videoAdListener != null) {
                    videoAdListener.onADFail("2016");
                }
                return;
            }
            // The post carries DeviceParams' binary headers. This step and encryption sit inside
            // the catch, so any failure while building the request also ends in onADFail.
            buildPostInfo = NetworkInfo.buildPostInfo(buildVpcUrl, DeviceParams.getInstance(context).getBinaryHeaders(context), null);
            buildPostInfo.setReqContent(CryptoUtil.encryptString(new JSONObject(hashMap).toString()));
        } catch (Throwable th) {
            DebugLogger.error("networkInfo build error", th);
            if (videoAdListener != null) {
                videoAdListener.onADFail("2016");
            }
            return;
        }
        // The result is delivered to AdRequestCallback, which calls onAdFinish on a 200 response
        // and onADFail otherwise.
        NetworkExecutor.getInstance().doNetRequest(context, buildPostInfo, new AdRequestCallback(this, videoAdListener, placementId, isReward));
    }

    /**
     * Returns an empty string when no host is configured, which requestVideoAd treats as a
     * failure. Otherwise the app key is appended to the query as it is, without escaping.
     */
    private String buildVpcUrl(Context context) {
        String host = AdConfigHelper.getHost(context, SdkType.sdk);
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        return host + "/vpc?v=4&plat=1&sdkv=4.6.0&k=" + AdtAds.getAppKey(context) + "&mv=127";
    }

    public void addVideoEvent(Context context, String str, String str2) {
        try {
            String host = AdConfigHelper.getHost(context, SdkType.tk);
            if (TextUtils.isEmpty(host)) {
                return;
            }
            // the tracking url reuses the query string of the given url
            if (!TextUtils.isEmpty(str2) && str2.contains("?")) {
                String str3 = host + "/videotr" + str2.substring(str2.indexOf("?")) + "&event=" + str;
                DebugLogger.debug(String.format("video event url %s", str3));
                NetworkInfo buildGetInfo = NetworkInfo.buildGetInfo(str3, null, null);
                NetworkExecutor.getInstance().doNetRequest(context, buildGetInfo, null);
            }
        } catch (Exception e) {
            DebugLogger.error("addVideoEvent error", e);
        }
    }

    /**
     * Each lookup through fetchVideo ends in onVideoReady with a local file path or onVideoError
     * with a message, unless queuing the download fails.
     */
    public interface VideoCallback {
        void onVideoError(String str);

        void onVideoReady(String str);
    }
}
