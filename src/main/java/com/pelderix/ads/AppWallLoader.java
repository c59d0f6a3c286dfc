/*
 * Loads app wall campaigns for a placement, either answering from the CampaignCache or sending a
 * request to the host's cl endpoint. loadPlacement checks settings, VPN, network and host through
 * cannotLoad, then builds a v=7 body and hands it to LoadRunnable on LoadExecutor. preload picks
 * the placement whose pop space is 3, refreshes its cached campaign through the blocking
 * requestCampaign and saveCampaigns when the cache has expired, then passes the campaign's first
 * resource to CssPreloader. Both paths read the same cached campaigns, so a preload refreshes what
 * a later loadPlacement can answer from the cache.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.DeviceStatus;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton. The constructor is private and the only instance lives in InstanceHolder. Loading and
 * saving campaigns go through the inherited CampaignCache.
 */
public class AppWallLoader extends CampaignCache {

    public static AppWallLoader getInstance() {
        return InstanceHolder.instance;
    }

    private AppWallLoader() {
    }

    /**
     * The JVM creates the instance when this holder class is first initialised, on the first
     * getInstance call. Class initialisation makes that creation thread-safe without locking.
     */
    private static final class InstanceHolder {
        private static AppWallLoader instance = new AppWallLoader();
    }


    /**
     * A fresh cached campaign is handed to the callback synchronously on the caller's thread.
     * Otherwise the request runs on LoadExecutor and the callback fires from that worker. The
     * callback may be null.
     */
    public void loadPlacement(final Context context, final PlacementInfo placementInfo, final CacheCallback callback) {
        // placementInfo must be non-null, since toString is called on it before any check.
        DebugLogger.debug(String.format("load placement : %s", placementInfo.toString()));

        // Settings and host are looked up on every call, before the cache is consulted, so a
        // refused load never reaches the cache.
        ProfileSettings profileSettings = AdConfigHelper.getShellConfig(context);
        String host = AdConfigHelper.getHost(context, SdkType.sdk);
        if (cannotLoad(context, profileSettings, host, callback)) {
            return;
        }
        // The cache is keyed by placement id only, so width and height play no part in choosing a
        // cached campaign.
        CampaignAd campaign = getCachedCampaign(context, placementInfo.getPlacementId());

        if (campaign != null) {
            // The cache is used only while now is strictly before expireAt. preload treats now ==
            // expireAt as still valid.
            if (System.currentTimeMillis() < campaign.getExpireAt()) {
                DebugLogger.debug("use cache campaign :" + campaign.getCampaignId());
                if (callback != null) {
                    callback.onCampaignReady(campaign);
                }
                return;
            }
        }

        // This v=7 request body is gzipped and then encrypted by LoadRunnable. The v=6 request in
        // requestCampaign is sent through encryptString without gzip.
        String loadUrl = host + "/cl?v=7&plat=1&mv=127&sdkv=4.6.0";
        DeviceParams deviceParams = DeviceParams.getInstance(context);
        // The same nine fields that requestCampaign sends; width and height are turned into
        // strings like the rest.
        Map params = new HashMap();
        String pid = placementInfo.getPlacementId();
        params.put("pid", pid);
        params.put("width", Integer.toString(placementInfo.getWidth()));
        params.put("height", Integer.toString(placementInfo.getHeight()));
        params.put("device_id", deviceParams.getParam("gaid"));
        params.put("con_type", DeviceParams.getConnectionType(context));
        params.put("maker", deviceParams.getParam("device_manufacturer"));
        params.put("model", deviceParams.getParam("model"));
        params.put("brand", deviceParams.getParam("brand"));
        params.put("osv", deviceParams.getParam("os_version"));

        // Wrapping the map in a JSONObject lets cids be added below as a JSON value rather than a
        // string.
        final JSONObject reqData = new JSONObject(params);
        try {
            // The settings must hold a page for pid. Only the JSONException from put is caught
            // here.
            AdUnitConfig adConfig = profileSettings.findPlacement(pid);
            // cids is sent only when a max impression count is set. If building it fails, the
            // request still goes out without cids.
            if (adConfig.getMaxImpr() != 0) {
                reqData.put("cids", getCampaignIds(context, adConfig));
            }
        } catch (JSONException e) {
            DebugLogger.debug("cids error");
        }
        // The user agent is read here on the caller's thread and passed to LoadRunnable, which
        // runs later on a worker.
        final String ua = deviceParams.getParam("ua");
        Runnable task = new LoadRunnable(this, reqData, callback, loadUrl, ua);
        try {
            // If the executor refuses the task, no request is sent and the callback gets the error
            // instead.
            LoadExecutor.execute(task);
        } catch (Throwable e) {
            DebugLogger.error("load execute error :", e);
            if (callback != null) {
                callback.onError("load execute error");
            }
        }
    }


    /**
     * Returns true when loading must stop, not when it may proceed. Checks run in order: missing
     * settings, VPN when not visible, no network, empty host. The first failure is reported, and a
     * null callback (preload) suppresses the report.
     */
    private boolean cannotLoad(Context context, ProfileSettings profileSettings, String host, CacheCallback callback) {
        // With no settings nothing else is checked; the callback gets empty init info.
        if (profileSettings == null) {
            if (callback != null) {
                callback.onError("empty init info");
            }
            DebugLogger.debug("initinfo is null return");
            return true;
        }
        // When visible is true the VPN check is skipped altogether.
        if (!profileSettings.getVisible()) {
            if (DeviceStatus.isVpnUsed()) {
                if (callback != null) {
                    callback.onError("vpn not allowed");
                }
                return true;
            }
        }
        if (IOUtil.isNetworkUnavailable(context)) {
            if (callback != null) {
                callback.onError("network unavailable");
            }
            return true;
        }
        // Example: a null or "" host fails this test and falls through to the empty host error.
        if (!TextUtils.isEmpty(host)) {
            return false;
        }
        DebugLogger.debug("empty host");
        if (callback != null) {
            callback.onError("empty host");
        }
        return true;
    }

    /**
     * Blocking call. Returns the raw body only when it parses into at least one non-null campaign,
     * and null on any failure. The popped campaign only validates the body. The caller stores the
     * raw bytes.
     */
    private ByteArrayOutputStream
    requestCampaign(Context context, PlacementInfo placementInfo, String host) {

        // Unlike loadPlacement, this runs on the caller's thread and builds a v=6 body.
        DebugLogger.debug(String.format("loadCampaign : %s", placementInfo.toString()));

        String loadUrl = host + "/cl?v=6&plat=1&mv=127&sdkv=4.6.0";
        DeviceParams deviceParams = DeviceParams.getInstance(context);
        Map params = new HashMap();
        String pid = placementInfo.getPlacementId();
        params.put("pid", pid);
        params.put("width", Integer.toString(placementInfo.getWidth()));
        params.put("height", Integer.toString(placementInfo.getHeight()));
        params.put("device_id", deviceParams.getParam("gaid"));
        params.put("con_type", DeviceParams.getConnectionType(context));
        params.put("maker", deviceParams.getParam("device_manufacturer"));
        params.put("model", deviceParams.getParam("model"));
        params.put("brand", deviceParams.getParam("brand"));
        params.put("osv", deviceParams.getParam("os_version"));

        JSONObject reqData = new JSONObject(params);
        try {
            // Here the page comes from AdConfigHelper.getPById, and a null page simply leaves cids
            // out.
            AdUnitConfig adConfig = AdConfigHelper.getPById(pid);
            if (adConfig != null) {
                if (adConfig.getMaxImpr() != 0) {
                    reqData.put("cids", getCampaignIds(context, adConfig));
                }
            }
        } catch (JSONException e) {
            DebugLogger.debug("cids error");
        }


        HttpURLConnection conn = null;
        try {
            // Encrypted without gzip; a null result means no connection is opened, and the method
            // logs and returns null.
            byte[] data = CryptoUtil.encryptString(reqData.toString());
            DebugLogger.debug(reqData.toString());
            if (data != null) {
                URL url = new URL(loadUrl);
                conn = (HttpURLConnection) url.openConnection();

                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setRequestProperty("User-Agent", DeviceParams.getInstance(context).getParam("ua"));
                // The connect and read timeouts are separate, so a stalled server can hold this
                // thread for at least 30 s plus 60 s.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(60000);
                conn.connect();

                // The body is written in one piece and the stream closed before getResponseCode
                // waits for the reply.
                OutputStream os = conn.getOutputStream();
                os.write(data);
                os.flush();
                os.close();
                // Only 200 is accepted. Any other status, including other 2xx codes, yields null.
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    // 1024 is only the starting capacity; the stream grows to hold the whole body.
                    ByteArrayOutputStream raw = new ByteArrayOutputStream(1024);
                    IOUtil.copy(is, raw);

                    is.close();
                    conn.disconnect();

                    // Decoded as UTF-8 only to check the content; the bytes in raw are what is
                    // returned.
                    String json = raw.toString("UTF-8");
                    if (!TextUtils.isEmpty(json)) {
                        final PlacementConfig placementConfig = parseCampaignList(json);
                        if (placementConfig != null) {
                            if (placementConfig.getCampaigns().size() > 0) {
                                // pop takes a campaign off the parsed list, which is then
                                // discarded, so the caller sees no change.
                                final CampaignAd campaign = placementConfig.getCampaigns().pop();

                                if (campaign != null) {
                                    DebugLogger.debug("campaign:" + campaign.getCampaignId());
                                    return raw;
                                }
                            }
                        }
                        DebugLogger.debug("empty campaign");
                    } else {
                        DebugLogger.debug("empty body");
                    }
                } else {
                    // Example: a 204 reply is logged as cl : 204 followed by its message, and null
                    // is returned.
                    String msg = conn.getResponseCode() + " " + conn.getResponseMessage();
                    DebugLogger.debug("cl : " + msg);
                }
            } else {
                DebugLogger.debug("build req data error");
            }
        } catch (Throwable e) {
            DebugLogger.error("cl error:", e);
        } finally {
            // The finally block also runs on the success return, after raw has already been
            // filled.
            if (conn != null) {
                try {
                    conn.getInputStream().close();
                } catch (IOException e) {
                    DebugLogger.error(" interactive loadAd: ", e);
                }
            }

            IOUtil.close(conn);
        }
        // Reached on every failure: no body, a non-200 status, empty text, no campaign, or a
        // thrown error.
        return null;

    }


    /**
     * An IOException is logged, not thrown. Whatever bytes reached the stream by then are
     * returned, so callers get no error signal.
     */
    static byte[] gzipCompress(byte[] raw) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(stream);
            gzip.write(raw);
            // Closing before toByteArray is what writes the gzip trailer into the stream.
            gzip.close();
        } catch (IOException e) {
            DebugLogger.error("gzip compress error.", e);
        }

        return stream.toByteArray();
    }

    /**
     * 预加载
     */
    public void preload(final Context context) throws Exception {
        // Unlike loadPlacement, the network request in requestCampaign runs on the calling thread.
        DebugLogger.debug("InterActiveAdService start dopreload-----------");
        // Skips entirely while PreCacheManager reports pending work.
        if (PreCacheManager.getInstance().hasPending()) {
            return;
        }

        ProfileSettings profileSettings
                = AdConfigHelper.getShellConfig(context);
        String host = AdConfigHelper.getHost(context, SdkType.sdk);
        // The null callback makes every refusal silent.
        if (cannotLoad(context, profileSettings, host, null)) {
            return;
        }

        // Example: with pages A (3), B (1), C (3) in the order values() yields them, C is chosen.
        Iterator<AdUnitConfig> configs = profileSettings.getPlacements().values().iterator();
        AdUnitConfig appWallConfig = null;
        // the last config with pop space 3 is the app wall
        while (configs.hasNext()) {
            AdUnitConfig config = configs.next();
            if (config.getPopSpace() == 3) {
                appWallConfig = config;
            }
        }

        // With no pop space 3 page, preload does nothing.
        if (appWallConfig != null) {
            DebugLogger.debug("preload appwall" + appWallConfig.getIdStr());
            String pid = appWallConfig.getIdStr();
            // Only the id is set, so width and height are sent as whatever PlacementInfo holds by
            // default.
            PlacementInfo placementInfo = new PlacementInfo();
            placementInfo.setPlacementId(pid);

            DebugLogger.debug(String.format("preload placement : %s", placementInfo.toString()));

            CampaignAd campaign = getCachedCampaign(context, pid);
            // Breaking out skips the network fetch when the cache is still valid. Both paths then
            // continue to the resource step.
            expBlock:
            {
                if (campaign != null) {
                    long now = System.currentTimeMillis();
                    // Example: expireAt 1000 and now 1000 give 0, which is not greater than 0, so
                    // the cache is used.
                    if (!(now - campaign.getExpireAt() > 0)) {
                        DebugLogger.debug("preload use cache campaign :" + campaign.toString());
                        break expBlock;
                    }
                }

                // A failed fetch leaves campaign as the expired cached one, which still goes on to
                // the resource step.
                ByteArrayOutputStream raw = requestCampaign(context, placementInfo, host);
                if (raw != null) {
                    saveCampaigns(context, pid, raw);
                    // Re-reads from the cache, so the campaign used below is the one saveCampaigns
                    // stored rather than the one parsed earlier.
                    campaign = getCachedCampaign(context, pid);
                }
            }

            // Null here means both the cache and the fetch gave nothing. Only the first resource
            // is preloaded.
            if (campaign != null) {
                if (campaign.getResources() != null) {
                    if (!campaign.getResources().isEmpty()) {
                        String resource = campaign.getResources().get(0);
                        // Returning here means the debug line below runs only for a null or empty
                        // resource list.
                        resolveResource(context, pid, resource);
                        return;
                    }
                }

                DebugLogger.debug("empty resources stop preload");
                return;
            }

            DebugLogger.debug("preload loadCampaign error");
        }
    }


    private void resolveResource(final Context context, final String id, String resource) throws Exception {
        // The null last argument is passed straight to CssPreloader.preloadCss, and any exception
        // it throws propagates out of preload.
        CssPreloader.preloadCss(context, id, resource, null);
    }
}
