/*
 * Holds the shared state of one waterfall item: its position, the request id and start time used
 * for log timing, and two volatile flags read across threads. isReady needs a load and no failure
 * since that load. markLoaded clears a failure, but markFailed leaves loaded set, so a later
 * failure wins. The timedOut flag is only set here; subclasses clear and test it.
 */
package com.pelderix.ads;

import android.content.Context;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One source in a waterfall run by AdtLoader: its type code, its priority (a lower index wins)
 * and its load state.
 */
public abstract class AdItem {
    // Set when the item's window has expired; each load clears it, and a result that arrives
    // while it is set is dropped.
    protected final AtomicBoolean timedOut = new AtomicBoolean(false);
    private int index;
    private String requestId;
    private long startTime;
    private volatile boolean loaded;
    private volatile boolean failed;

    // The network type code; "0" is the SDK's own item.
    public abstract String getAdType();

    public boolean isReady() {
        return loaded && !failed;
    }

    public void markLoaded() {
        loaded = true;
        failed = false;
    }

    public void markFailed() {
        failed = true;
    }

    public void markTimeout() {
        timedOut.set(true);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Package-private, so only code in this package, such as AdItemFactory, assigns the position.
     */
    void setIndex(int index) {
        this.index = index;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Logs one event of this item. code: 0 success, 1 failed, 2 timeout, 3 other failed, 4 late
     * success, 5 show, 6 low priority success; loadType: 0 banner, 1 native, 2 video,
     * 3 interactive, 4 interstitial.
     */
    public void report(Context context, String event, int code, String placementId, int loadType) {
        // The elapsed time runs from the last setStartTime. If that was never called, startTime is
        // 0 and the figure is the full epoch time in milliseconds.
        DebugLogger.debug(String.format(Locale.US, "report pid %s type %d ad %s event %s code %d request %s after %d ms",
                placementId, loadType, getAdType(), event, code, requestId, System.currentTimeMillis() - startTime));
    }
}
