/*
 * Runs one campaign request on whatever thread executes it, and reports exactly one outcome to the
 * callback when the callback is non-null. The JSON body is gzip-compressed and encrypted, then
 * posted as raw bytes to the URL. A 200 response is read whole as UTF-8 and parsed by the loader.
 * One campaign is taken from the parsed list and handed to onCampaignReady. Every other path ends
 * in onError, and the connection is released in the finally block.
 */
package com.pelderix.ads;

import android.text.TextUtils;

import com.aiming.mdt.sdk.util.Constants;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

class LoadTask implements Runnable {

    final CampaignLoader adLoader;
    final JSONObject body;
    /**
     * May be null; every use below is guarded, so a null callback just makes the request silent.
     */
    final CampaignCache.CacheCallback callback;
    final String url;
    final String userAgent;

    LoadTask(CampaignLoader adLoader, JSONObject body, CampaignCache.CacheCallback callback, String url, String userAgent) {
        this.adLoader = adLoader;
        this.body = body;
        this.callback = callback;
        this.url = url;
        this.userAgent = userAgent;
    }

    @Override
    public void run() {
        HttpURLConnection httpURLConnection = null;
        try {
            // 请求体：JSON -> gzip -> 加密
            byte[] requestData = CryptoUtil.encryptBytes(CampaignLoader.gzipCompress(body.toString().getBytes(Constants.UTF_8)));
            DebugLogger.debug(body.toString());
            // Null from the compress-and-encrypt step aborts before any connection is opened, so
            // the finally block has nothing to close.
            if (requestData == null) {
                if (callback != null) {
                    callback.onError("build req data error");
                }
                return;
            }
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestProperty("Connection", "close");
            httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
            httpURLConnection.setRequestProperty("User-Agent", userAgent);
            // Connect timeout is 30 seconds and read timeout is 60 seconds; a timeout surfaces as
            // an exception in the catch below.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(60000);
            httpURLConnection.connect();
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(requestData);
            outputStream.flush();
            outputStream.close();
            // Only status 200 counts as success; any other code, including other 2xx, goes to the
            // else branch.
            if (httpURLConnection.getResponseCode() == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
                IOUtil.copy(inputStream, byteArrayOutputStream);
                inputStream.close();
                httpURLConnection.disconnect();
                String response = byteArrayOutputStream.toString("UTF-8");
                // isEmpty is true for both null and zero-length text, so a 200 with no body is
                // reported as an error rather than parsed.
                if (TextUtils.isEmpty(response)) {
                    if (callback != null) {
                        callback.onError("empty body");
                    }
                    return;
                }
                PlacementConfig campaignList = adLoader.parseCampaignList(response);
                // Only one campaign is delivered per request; pop takes it from the list, and any
                // others are left unused.
                if (campaignList != null && campaignList.getCampaigns().size() > 0) {
                    CampaignAd campaignAd = campaignList.getCampaigns().pop();
                    if (campaignAd != null) {
                        DebugLogger.debug("campaign:" + campaignAd.getCampaignId());
                        if (callback != null) {
                            callback.onCampaignReady(campaignAd);
                        }
                        return;
                    }
                }
                // Reached when parsing returned null, the list was empty, or the popped entry was
                // null.
                if (callback != null) {
                    callback.onError("empty campaign");
                }
            } else {
                // The status is only logged; the callback gets the same message as an empty
                // result.
                String status = httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage();
                DebugLogger.debug("cl : " + status);
                if (callback != null) {
                    callback.onError("empty campaign");
                }
            }
        } catch (Throwable th) {
            // Catching Throwable means network failures, parse failures and runtime errors all end
            // in onError.
            DebugLogger.error("cl error:", th);
            if (callback != null) {
                callback.onError("empty campaign");
            }
        } finally {
            if (httpURLConnection != null) {
                try {
                    // On a non-200 or failed connection getInputStream can itself throw an
                    // IOException; it is caught here so the close below still runs.
                    httpURLConnection.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            IOUtil.close(httpURLConnection);
        }
    }
}
