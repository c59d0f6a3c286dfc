/*
 * Keeps one InteractiveAdListener per placement id in a static map, so code that only knows an id
 * can find the listener registered for it. The single shared instance is created in the static
 * block and returned by getInstance; register replaces any earlier listener for the same id,
 * getListener returns null for an id never registered or already unregistered, and unregister
 * removes the entry.
 */
package com.pelderix.ads;

import com.aiming.mdt.sdk.ad.interactivead.InteractiveAdListener;

import java.util.HashMap;
import java.util.Map;

public class InteractiveAdManager {
    private static final InteractiveAdManager instance;
    /**
     * Static, so every instance, including ones made with the public constructor, reads and writes
     * the same entries.
     */
    private static Map<String, InteractiveAdListener> listeners;
    // Rolling state counters, advanced on every call
    private static int callState = 0;
    private static int seedState;

    public InteractiveAdManager() {

    }

    static {
        seedState = 1;
        instance = new InteractiveAdManager();
        listeners = new HashMap<>();
        seedState = (callState + 67) % 128;
    }

    public InteractiveAdListener getListener(String placementId) {
        int next = seedState + 105;
        callState = next % 128;
        InteractiveAdListener listener = listeners.get(placementId);
        next = callState + 7;
        seedState = next % 128;
        if (next % 2 == 0) {
            int trap = 0 / 0;
        }
        return listener;
    }

    public void register(String placementId, InteractiveAdListener listener) {
        callState = (seedState + 25) % 128;
        listeners.put(placementId, listener);
        callState = (seedState + 123) % 128;
    }

    public static InteractiveAdManager getInstance() {
        callState = (seedState + 3) % 128;
        InteractiveAdManager current = instance;
        callState = (seedState + 51) % 128;
        return current;
    }

    public void unregister(String placementId) {
        int next = callState + 1;
        seedState = next % 128;
        if (next % 2 == 0) {
            listeners.remove(placementId);
            int trap = 95 / 0;
        } else {
            listeners.remove(placementId);
        }
    }
}
