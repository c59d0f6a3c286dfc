/*
 * Stores the campaign data for each placement as a file named "P-<pid>" under FileUtil's root
 * directory, and can delete that file again. It also reads the file back, parses it into a
 * PlacementConfig and returns the first campaign. saveCampaigns, getCachedCampaign and
 * deleteCampaigns all build the same path, so a read finds nothing until a save for that pid has
 * run. getCampaignIds works on its own: it uses the "c_cache" shared preferences to list campaign
 * ids that must be left out today, and prunes entries from earlier days. CacheCallback is declared
 * here but not called in this class.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.aiming.mdt.sdk.util.FileUtil;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CampaignCache {

	public interface CacheCallback {
		void onError(String err);
		void onCampaignReady(CampaignAd ad);
	}

	void saveCampaigns(Context context, String pid, ByteArrayOutputStream bytes) {
		DebugLogger.debug("save campaigns");
		// An empty pid or null bytes means nothing is written. A write failure is only logged, and
		// the finally block still closes the stream.
		if (!TextUtils.isEmpty(pid) && bytes != null) {
			File file = new File(FileUtil.getRootFile(context), String.format("P-%s", pid));
			FileOutputStream stream = null;

			try {
				stream = new FileOutputStream(file);
				bytes.writeTo(stream);
			} catch (IOException e) {
				DebugLogger.error("write bytes error", e);
			} finally {
				IOUtil.close(stream);
			}
		}
	}

	public void deleteCampaigns(Context context, String pid) {
		DebugLogger.debug("delete campaigns");
		if (context != null && !TextUtils.isEmpty(pid)) {
			File file = new File(FileUtil.getRootFile(context), String.format("P-%s", pid));
			// The result of delete() is logged but not returned. A missing file is skipped without
			// any log.
			if (file.exists()) DebugLogger.debug(String.format("delete cache campaigns %s", file.delete()));
		}
	}

	CampaignAd getCachedCampaign(Context context, String pid) {
		DebugLogger.debug("get cached campaigns");

		String content = IOUtil.toString(
				new File(FileUtil.getRootFile(context), String.format("P-%s", pid)), "UTF-8");
		// If IOUtil.toString gives null, no parse is attempted.
		if (content == null) return null;

		PlacementConfig config = null;
		try {
			config = parseCampaignList(content);
		} catch (Exception e) {
			DebugLogger.error("convertCampaignList error ", e);
		}

		CampaignAd ad = null;
		if (config != null && config.getCampaigns().size() > 0) {
			// pop removes the head of the parsed list, which is the first entry in the JSON array.
			// The file is not rewritten, so every call reads and returns that same first entry.
			ad = config.getCampaigns().pop();
			if (ad != null) {
				DebugLogger.debug("cached campaign:" + ad.getCampaignId());
			}
		}
		return ad;
	}

	PlacementConfig parseCampaignList(String content) throws Exception {
		JSONObject j = new JSONObject(content);
		PlacementConfig config = new PlacementConfig();

		LinkedList<CampaignAd> campaigns = new LinkedList<>();
		JSONArray jcampaigns = j.optJSONArray("campaigns");
		if (jcampaigns != null) {
			for (int i = 0, len = jcampaigns.length(); i < len; i++) {
				JSONObject jc = jcampaigns.optJSONObject(i);

				CampaignAd ad = new CampaignAd();
				// The name field holds the whole raw JSON text of the entry. Missing keys fall
				// back to the opt defaults: "" for strings, 0 for ints and longs, false for the
				// booleans and NaN for rating.
				ad.setName(jc.toString());
				ad.setCampaignId(jc.optString("campaign_id"));
				ad.setAdId(jc.optString("ad_id"));
				ad.setApkUrl(jc.optString("apk_url"));
				ad.setTitle(jc.optString("title"));
				ad.setDescription(jc.optString("description"));
				ad.setAdUrl(jc.optString("ad_url"));
				ad.setCacheVideo(jc.optBoolean("cache_video", false));
				ad.setIconUrl(jc.optString("icon_url"));
				ad.setCid(jc.optString("cid"));
				ad.setSc(jc.optInt("sc"));
				ad.setVideoUrl(jc.optString("video_url"));
				ad.setPlayUrl(jc.optString("play_url"));
				ad.setPackageName(jc.optString("app_id"));
				ad.setWebview(jc.optBoolean("is_webview", false));
				ad.setMainImgUrl(jc.optString("mainimg_url"));
				ad.setResourceMd5(jc.optString("resource_md5"));
				ad.setGooglePlayId(jc.optString("google_store_id"));
				ad.setRating(jc.optDouble("rating"));
				ad.setAdType(jc.optString("ad_type"));
				ad.setAction(jc.optInt("action"));
				ad.setExpireAt(jc.optLong("expire_at"));

				ArrayList<String> imptrackers = new ArrayList<>();
				JSONArray jimptrackers = jc.optJSONArray("imptrackers");
				if (jimptrackers != null) {
					for (int ji = 0, len2 = jimptrackers.length(); ji < len2; ji++) {
						String imp = jimptrackers.optString(ji);
						// Blank tracker strings are dropped, so a tracker array of ["", "u"]
						// stores only "u".
						if (!TextUtils.isEmpty(imp)) {
							imptrackers.add(imp);
						}
					}
				}
				ad.setImpTrackers(imptrackers);

				ArrayList<String> clktrackers = new ArrayList<>();
				JSONArray jclktrackers = jc.optJSONArray("clktrackers");
				if (jclktrackers != null) {
					for (int ci = 0, len3 = jclktrackers.length(); ci < len3; ci++) {
						String clk = jclktrackers.optString(ci);
						if (!TextUtils.isEmpty(clk)) {
							clktrackers.add(clk);
						}
					}
				}
				ad.setClkTrackers(clktrackers);

				ArrayList<String> resources = new ArrayList<>();
				JSONArray jresources = jc.optJSONArray("resources");
				if (jresources != null) {
					for (int ci = 0, len3 = jresources.length(); ci < len3; ci++) {
						String resource = jresources.optString(ci);
						if (!TextUtils.isEmpty(resource)) {
							resources.add(resource);
						}
					}
				}
				ad.setResources(resources);
				campaigns.add(ad);
			}
		}
		config.setCampaigns(campaigns);
		// Without a "campaigns" array the config still comes back, holding an empty list and this
		// value, which is 0 if the key is missing.
		config.setPlacementConfAllowSkipSeconds(j.optInt("placement_conf_allow_skip_seconds"));
		return config;
	}

	JSONArray getCampaignIds(Context context, AdUnitConfig config) {
		JSONArray ids = new JSONArray();
		try {
			SharedPreferences pref = context.getSharedPreferences("c_cache", Context.MODE_PRIVATE);
			// Keys begin with today's date as yyyyMMdd. Any key without today's date is queued for
			// removal, which limits the store to today's records.
			String todayStr = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
			String campaignPre = todayStr + "_" + config.getIdStr();
			Map<String, ?> all = pref.getAll();
			List<String> ignores = new ArrayList<>();
			for (Iterator<? extends Map.Entry<String, ?>> iter = all.entrySet().iterator(); iter.hasNext(); ) {
				Map.Entry<String, ?> e = iter.next();
				String key = e.getKey();
				if (TextUtils.isEmpty(key)) {
					continue;
				}
				if (!key.startsWith(todayStr)) {
					ignores.add(key);
					continue;
				}
				if (key.startsWith(campaignPre)) {
					String value = (String) e.getValue();
					JSONObject jvalue = new JSONObject(value);
					int imprCount = jvalue.optInt("impr_count");
					long lastimpr = jvalue.optLong("last_impr");
					// collected when the impression cap is reached or the interval has not yet passed
					if (imprCount < config.getMaxImpr()) {
						// The interval is multiplied by 1000, so it counts as seconds against the
						// millisecond clock. Example with max 3 and interval 30: a count of 1 with
						// the last impression 10 s ago gives 10000 < 30000, so the cid is kept. At
						// 40 s ago the entry is skipped. A count of 3 is kept whatever the time.
						if (System.currentTimeMillis() - lastimpr >= config.getImprInterval() * 1000) {
							continue;
						}
					}
					ids.put(jvalue.optLong("cid"));
				}
			}

			SharedPreferences.Editor editor = pref.edit();
			// Stale keys are removed in a single editor, and apply() saves them without waiting.
			for (Iterator<String> i = ignores.iterator(); i.hasNext(); editor.remove(i.next())) {
			}
			editor.apply();
		} catch (Throwable e) {
			DebugLogger.error("getCidsByPid error", e);
		}
		return ids;
	}
}
