// Stand-in for the ad SDK core's init config, read once from the settings file assets/adt_settings.json.
package com.aiming.mdt.sdk.shell;

import android.content.Context;

import com.aiming.mdt.sdk.util.IOUtil;
import com.pelderix.ads.AdUnitConfig;
import com.pelderix.ads.AdCreative;
import com.pelderix.ads.ProfileSettings;
import com.pelderix.ads.SdkType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** The settings: app key, network keys, server hosts, placements with their weighted network creatives. */
public class AdConfigHelper {
    static final String SETTINGS = "adt_settings.json";
    private static ProfileSettings settings;
    private static String appKey;
    /** Placement id and every network unit id of a placement, to its AdUnitConfig. */
    private static final Map<String, AdUnitConfig> byId = new HashMap<>();

    /** The settings, read on first use; null when the file is missing or broken. */
    public static synchronized ProfileSettings getShellConfig(Context context) {
        if (settings == null && context != null) {
            try (InputStream in = context.getAssets().open(SETTINGS)) {
                load(new JSONObject(new String(IOUtil.readInputStream(in), "UTF-8")));
            } catch (Exception e) {
                android.util.Log.e("adt", "settings " + SETTINGS + " unreadable", e);
            }
        }
        return settings;
    }

    /** The base URL of the SDK's server ("sdk") or of its tracking server ("tk"). */
    public static String getHost(Context context, SdkType type) {
        ProfileSettings config = getShellConfig(context);
        return config == null ? null : config.getHost(type);
    }

    /** A placement by its own id or by the unit id of one of its network creatives. */
    public static synchronized AdUnitConfig getPById(String id) {
        return id == null ? null : byId.get(id);
    }

    public static String getAppKey(Context context) {
        getShellConfig(context);
        return appKey;
    }

    private static void load(JSONObject json) throws Exception {
        ProfileSettings config = new ProfileSettings();
        config.setVisible(json.optBoolean("visible", true));
        config.setMode(json.optInt("mode"));
        config.setTotal(json.optInt("total", 20));
        Map<String, String> values = new HashMap<>();
        JSONObject keys = json.getJSONObject("values");
        for (Iterator<String> it = keys.keys(); it.hasNext(); ) {
            String key = it.next();
            values.put(key, keys.getString(key));
        }
        config.setValues(values);
        Map<SdkType, String> hostsByType = new HashMap<>();
        JSONObject hosts = json.getJSONObject("hosts");
        for (Iterator<String> it = hosts.keys(); it.hasNext(); ) {
            String key = it.next();
            hostsByType.put(SdkType.valueOf(key), hosts.getString(key));
        }
        config.setHosts(hostsByType);
        Map<Integer, AdUnitConfig> placementsById = new LinkedHashMap<>();
        JSONArray placements = json.getJSONArray("placements");
        for (int i = 0; i < placements.length(); i++) {
            JSONObject p = placements.getJSONObject(i);
            AdUnitConfig placement = new AdUnitConfig();
            String id = p.getString("id");
            placement.setId(id);
            placement.setPopSpace(p.optInt("pop_space"));
            placement.setMaxImpr(p.optInt("max_impr"));
            placement.setImprInterval(p.optInt("impr_interval"));
            placement.setAdmuing(p.optBoolean("admuing"));
            placement.setAdMark(p.optInt("ad_mark"));
            placement.setVideoDuration(p.optInt("video_duration"));
            placement.setVideoSkip(p.optInt("video_skip"));
            Map<String, AdCreative> creatives = new LinkedHashMap<>();
            JSONArray list = p.getJSONArray("creatives");
            for (int j = 0; j < list.length(); j++) {
                JSONObject c = list.getJSONObject(j);
                AdCreative creative = new AdCreative();
                creative.setTypeCode(c.getString("type"));
                creative.setUnitId(c.optString("unit", id));
                creative.setWeight(c.optInt("weight", 1));
                creatives.put(creative.getTypeCode(), creative);
                byId.put(creative.getUnitId(), placement);
            }
            placement.setCreatives(creatives);
            placementsById.put(Integer.parseInt(id), placement);
            byId.put(id, placement);
        }
        config.setPlacements(placementsById);
        appKey = json.optString("app_key");
        settings = config;
    }
}
