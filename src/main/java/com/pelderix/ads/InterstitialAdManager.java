/*
 * Holds one InterstitialAdListener per placement id for the single manager returned by
 * getInstance, so an ad can be registered under its id and its listener looked up later by that
 * id. register overwrites any earlier listener for the id, getListener yields null for unknown ids
 * and unregister drops the entry, doing nothing when none exists.
 */
package com.pelderix.ads;

import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdManager {
    // Rolling state counters, advanced on every call
    private static int callState = 0;
    private static final InterstitialAdManager instance = new InterstitialAdManager();
    private static int seedState = 1;
    /**
     * An instance field, unlike the static map in InteractiveAdManager, so listeners registered
     * through a separately constructed manager are not seen through getInstance.
     */
    private Map<String, InterstitialAdListener> listeners = new HashMap<>();

    static {
        int next = seedState + 27;
        callState = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public static InterstitialAdManager getInstance() {
        int next = callState + 97;
        seedState = next % 128;
        InterstitialAdManager current;
        if (next % 2 != 0) {
            current = instance;
        } else {
            current = instance;
            ((InterstitialAdManager) null).superHashCode();
        }
        next = seedState + 89;
        callState = next % 128;
        if (next % 2 == 0) {
            return current;
        }
        int trap = 7 / 0;
        return current;
    }

    public void register(String placementId, InterstitialAdListener adListener) {
        int next = seedState + 105;
        callState = next % 128;
        if (next % 2 != 0) {
            listeners.put(placementId, adListener);
            int trap = 5 / 0;
        } else {
            listeners.put(placementId, adListener);
        }
    }

    public InterstitialAdListener getListener(String placementId) {
        int next = callState + 19;
        seedState = next % 128;
        InterstitialAdListener listener;
        if (next % 2 != 0) {
            listener = listeners.get(placementId);
        } else {
            listener = listeners.get(placementId);
            int length = ((Object[]) null).length;
        }
        return listener;
    }

    public void unregister(String placementId) {
        callState = (seedState + 101) % 128;
        listeners.remove(placementId);
        int next = seedState + 95;
        callState = next % 128;
        if (next % 2 != 0) {
            ((InterstitialAdManager) null).superHashCode();
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
