/*
 * Holds at most one AppLovin ad per zone id in a thread-safe map. getAd removes the entry as it
 * returns it, so a second call for the same zone gets null until another ad is stored.
 */
package com.pelderix.ads;

import com.applovin.sdk.AppLovinAd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AppLovin ads already delivered for a zone, each handed out once.
 */
public class AdCache {
    static final Map<String, AppLovinAd> ads = new ConcurrentHashMap<>();

    public static AppLovinAd getAd(String zoneId) {
        // ConcurrentHashMap does not accept a null key, so a null zone is answered here without
        // touching the map.
        return zoneId == null ? null : ads.remove(zoneId);
    }
}
