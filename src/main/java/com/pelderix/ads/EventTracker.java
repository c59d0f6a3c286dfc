/*
 * A single shared tracker that turns allowed ad clicks into ClickManager.uploadClick calls and
 * only logs ready events. The two short trackClick overloads fix the kind at 3 or 2 and forward to
 * the full one. saveValue stores strings in the adt_values preferences.
 */
package com.pelderix.ads;

import android.content.Context;

/**
 * Events of network ads: a click is uploaded to the SDK's server when the placement allows it,
 * a ready video is logged. Also keeps small values (such as the package a network ad promotes).
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    // A click on a network video.
    public void trackClick(Context context, String typeCode, String unitId, boolean allowed) {
        trackClick(context, typeCode, unitId, allowed, 3, null);
    }

    // A click on a network interstitial.
    public void trackClick(Context context, String typeCode, String unitId, boolean allowed, Object ad) {
        trackClick(context, typeCode, unitId, allowed, 2, ad);
    }

    /**
     * A click on the network ad ad of unit unitId; kind is 0 banner, 1 native, 2 interstitial,
     * 3 video.
     */
    public void trackClick(Context context, String typeCode, String unitId, boolean allowed, int kind, Object ad) {
        DebugLogger.debug("ad event click type " + typeCode + " unit " + unitId + " kind " + kind + " allowed " + allowed);
        // A click with allowed false is logged but never uploaded.
        if (!allowed) {
            return;
        }
        try {
            // typeCode must be a decimal integer; otherwise parseInt throws and the click is only
            // logged as an error.
            ClickManager.uploadClick(context, unitId, "", kind, "", 1, System.currentTimeMillis(), Integer.parseInt(typeCode), "");
        } catch (Exception e) {
            DebugLogger.error("trackClick error", e);
        }
    }

    // A network video of unit unitId is ready.
    public void trackReady(Context context, String typeCode, String unitId) {
        DebugLogger.debug("ad event ready type " + typeCode + " unit " + unitId);
    }

    public void saveValue(Context context, String key, String value) {
        // apply writes to disk asynchronously, but the new value is visible to reads in this
        // process at once.
        context.getSharedPreferences("adt_values", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
