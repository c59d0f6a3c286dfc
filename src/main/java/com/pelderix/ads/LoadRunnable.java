/*
 * Posts a campaign request for the app wall and reports the result through a cache callback. The
 * request JSON is gzip-compressed by the loader, then encrypted, then sent as an octet-stream POST
 * to the given URL. A 200 reply is read fully as UTF-8 and parsed by the loader into a placement
 * config, and the first campaign popped from it goes to onCampaignReady. Every other outcome ends
 * in one onError call with a short reason, and each callback call is skipped when the callback is
 * null.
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

/**
 * Meant to run on a worker thread, since run blocks on network I/O for up to 30 seconds to connect
 * and 60 seconds per read.
 */
class LoadRunnable implements Runnable {
	LoadRunnable(AppWallLoader outer, JSONObject reqData, CampaignCache.CacheCallback callback, String loadUrl, String ua) {
		this.outer = outer;
		this.reqData = reqData;
		this.callback = callback;
		this.url = loadUrl;
		this.userAgent = ua;
	}

	final AppWallLoader outer;
	final JSONObject reqData;
	final CampaignCache.CacheCallback callback;
	final String url;
	final String userAgent;

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			byte[] data = AppWallLoader.gzipCompress(reqData.toString().getBytes(Constants.UTF_8));
			data = CryptoUtil.encryptBytes(data);
			DebugLogger.debug(reqData.toString());
			// A null result from the compress-then-encrypt chain means no request is sent and the
			// reason is "build req data error".
			if (data != null) {
				URL url = new URL(this.url);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestProperty("Connection", "close");
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				conn.setRequestProperty("User-Agent", userAgent);
				conn.addRequestProperty("Connection", "Keep-Alive");
				conn.setConnectTimeout(30 * 1000);
				conn.setReadTimeout(60 * 1000);
				conn.connect();
				OutputStream os = conn.getOutputStream();
				os.write(data);
				os.flush();
				os.close();

				// Only status 200 counts as success; any other code is logged with its message and
				// reported as "empty campaign".
				if (conn.getResponseCode() == 200) {
					InputStream is = conn.getInputStream();
					ByteArrayOutputStream raw = new ByteArrayOutputStream(1024);
					IOUtil.copy(is, raw);
					is.close();
					conn.disconnect();
					String json = raw.toString("UTF-8");

					if (!TextUtils.isEmpty(json)) {
						final PlacementConfig placementConfig = outer.parseCampaignList(json);
						if (placementConfig != null) {
							if (placementConfig.getCampaigns().size() > 0) {
								// Only the first campaign is delivered; any others left in the
								// config are not used here.
								final CampaignAd campaign = placementConfig.getCampaigns().pop();
								if (campaign != null) {
									DebugLogger.debug("campaign:" + campaign.getCampaignId());
									if (callback != null) {
										callback.onCampaignReady(campaign);
									}
									// Returning still runs the finally block, so the connection is
									// closed on success too.
									return;
								}
							}
						}
						if (callback != null) {
							callback.onError("empty campaign");
						}
					} else {
						if (callback != null) {
							callback.onError("empty body");
						}
					}
				} else {
					String msg = conn.getResponseCode() + " " + conn.getResponseMessage();
					DebugLogger.debug("cl : " + msg);
					if (callback != null) {
						callback.onError("empty campaign");
					}
				}

			} else {
				if (callback != null) {
					callback.onError("build req data error");
				}
			}
		} catch (Throwable e) {
			DebugLogger.error("cl error:", e);
			if (callback != null) {
				callback.onError("empty campaign");
			}
		} finally {
			if (conn != null) {
				try {
					conn.getInputStream().close();
				} catch (IOException e) {
					DebugLogger.error(" interactive loadAd: ", e);
				}
			}
			IOUtil.close(conn);
		}
	}
}
