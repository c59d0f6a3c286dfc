/*
 * A process-wide singleton drives one download run: callers reset, add URL sets, set a ready
 * callback, then call startTask. startTask takes URLs off the queue while fewer than five
 * downloads run, and it skips those that FileUtil already has a cache path for. Each download's
 * success or error callback lowers the counter and calls startTask again to refill the free slots.
 * All shared state is guarded by the instance monitor, and the ready callback is invoked outside
 * it.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.util.FileUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Downloads one queue of page resources that are not cached yet, at most five at a time, then
 * hands every URL of the run to the callback. PreloadManager does the same per placement.
 */
public class PreCacheManager implements FileDownloader.DownloadCallback {
    private static final PreCacheManager INSTANCE = new PreCacheManager();
    /**
     * queue holds URLs still to check; urls keeps every URL added since the last reset, cached or
     * not, for the callback.
     */
    private final LinkedList<URL> queue = new LinkedList<>();
    private final List<URL> urls = new ArrayList<>();
    private ReadyCallback callback;
    private Context appContext;
    private int running;

    private PreCacheManager() {
    }

    public static PreCacheManager getInstance() {
        return INSTANCE;
    }

    // True while resources are queued or downloading.
    public synchronized boolean hasPending() {
        return !queue.isEmpty() || running > 0;
    }

    // Drops the queue, the URLs and the callback of an earlier run.
    public synchronized void reset() {
        queue.clear();
        urls.clear();
        callback = null;
    }

    public synchronized void addUrls(Set<URL> set) {
        // Duplicates are not removed across calls, so urls can list the same URL more than once.
        queue.addAll(set);
        urls.addAll(set);
    }

    public synchronized void setCallback(ReadyCallback callback) {
        this.callback = callback;
    }

    public void startTask(Context context, String placementId) {
        ReadyCallback ready = null;
        List<URL> all = null;
        synchronized (this) {
            if (context != null) {
                // Completion calls pass null, so the context kept from an earlier call is reused.
                appContext = context.getApplicationContext();
            }
            while (running < 5 && !queue.isEmpty()) {
                URL url = queue.poll();
                // Already cached URLs are dropped without taking a slot, so one pass can drain
                // many queued URLs.
                if (TextUtils.isEmpty(FileUtil.getCachePath(appContext, url.toString()))) {
                    running++;
                    FileDownloader.getInstance().download(appContext, placementId, url, this);
                }
            }
            // The callback fires once, when the last download of the run has ended.
            if (queue.isEmpty() && running == 0 && callback != null) {
                ready = callback;
                callback = null;
                all = new ArrayList<>(urls);
            }
        }
        // Invoked after leaving the lock, so the callback can call back into this manager without
        // holding the monitor.
        if (ready != null) {
            ready.onUrlsReady(all);
        }
    }

    @Override
    public void onSuccess(String placementId, URL url) {
        finished(placementId);
    }

    @Override
    public void onError(String placementId, String msg) {
        DebugLogger.debug("precache " + placementId + " : " + msg);
        finished(placementId);
    }

    private void finished(String placementId) {
        synchronized (this) {
            running--;
        }
        startTask(null, placementId);
    }

    public interface ReadyCallback {
        void onUrlsReady(List<URL> urls);
    }
}
