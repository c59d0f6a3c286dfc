/*
 * Shares the bookkeeping of video units: the list position set by AdItemFactory, a token naming
 * the current load round, the round's start time for log timing, and two volatile flags. A round
 * starts with setToken, which resets both flags. markLoaded clears a failure, but markFailed
 * leaves loaded set, so isLoaded and isFailed can both be true at once.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

import java.util.Locale;

/**
 * Base for one video ad source managed by VideoAdManager: its type code, list index, the token
 * of its load round and its load state.
 */
public abstract class AdProvider {
    private int index;
    private long timestamp;
    private String token;
    private volatile boolean loaded;
    private volatile boolean failed;

    // The network type code; "0" is the SDK's own video.
    public abstract String getAdType();

    public abstract void loadAd(Activity activity);

    public abstract void show(Activity activity);

    public abstract boolean isReady(String placementId);

    public abstract void destroy(Context context);

    public int getIndex() {
        return index;
    }

    /**
     * Package-private, so the position is assigned only from this package, as AdItemFactory does
     * after skipping unsupported codes.
     */
    void setIndex(int index) {
        this.index = index;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getToken() {
        return token;
    }

    // A new token starts a new load round, so the state of the previous round is cleared.
    public void setToken(String token) {
        this.token = token;
        loaded = false;
        failed = false;
    }

    // Marks the unit loaded for this round.
    public void markLoaded() {
        loaded = true;
        failed = false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void markFailed() {
        failed = true;
    }

    // True once the unit has failed in this round.
    public boolean isFailed() {
        return failed;
    }

    // Logs one event of this unit; the codes are those of AdItem.report.
    public void report(Context context, String event, int code, String placementId, int loadType) {
        // As in AdItem.report, the elapsed milliseconds run from the last setTimestamp, and the
        // round token appears where AdItem logs its request id.
        DebugLogger.debug(String.format(Locale.US, "report pid %s type %d ad %s event %s code %d round %s after %d ms",
                placementId, loadType, getAdType(), event, code, token, System.currentTimeMillis() - timestamp));
    }
}
