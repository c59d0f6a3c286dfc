/*
 * Keeps a single shared preloader that queues URLs per placement and downloads those with no
 * cached file. addUrls fills both a work queue and a full list for the placement, and putListener
 * registers who hears about it. startTask drains the queue until the download limit is reached,
 * and each download callback frees a slot and calls startTask again. Once the queue is empty, the
 * listener gets the placement's whole URL list once, and the listener and list are removed.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.util.FileUtil;
import com.aiming.mdt.sdk.util.IOUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads the URLs queued per placement unless they are already cached.
 */
public class PreloadManager implements FileDownloader.DownloadCallback {

    private static final String TAG = PreloadManager.class.getSimpleName();

    @SuppressLint("StaticFieldLeak")
    private static final PreloadManager INSTANCE = new PreloadManager();
    private Context appContext;
    /**
     * Counts downloads started here whose onSuccess or onError has not yet arrived.
     */
    private AtomicInteger requestCount = new AtomicInteger(0);


    private Map<String, ConcurrentLinkedQueue<URL>> urlQueues = new HashMap<>();


    private Map<String, UrlListener> listeners = new HashMap<>();

    /**
     * Every URL added for a placement, including ones served from cache or that failed, delivered
     * whole to the listener.
     */
    private Map<String, List<URL>> pendingUrls = new HashMap<>();

    private PreloadManager() {
    }

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the application context so the download callbacks can resume work; stops when the
     * limit is hit, the network is down, or the placement has no queue.
     */
    public synchronized void startTask(Context context, final String placementId) {
        if (context == null) {
            return;
        }
        try {
            appContext = context.getApplicationContext();
            while (true) {
                // no new download while more than four are running
                if (requestCount.get() > 4) {
                    return;
                }
                if (IOUtil.isNetworkUnavailable(appContext)) {
                    return;
                }
                if (urlQueues.get(placementId) == null) {
                    return;
                }
                if (urlQueues.get(placementId).size() == 0) {
                    // queue drained: hand all URLs of the placement to its listener once
                    if (listeners.get(placementId) != null) {
                        listeners.get(placementId).onUrlsReady(pendingUrls.get(placementId));
                        listeners.remove(placementId);
                        pendingUrls.remove(placementId);
                    }
                    return;
                }
                URL url = urlQueues.get(placementId).poll();
                if (url == null) {
                    return;
                }
                // A non-empty cache path means the file is already stored, so no download starts
                // and the count is unchanged while the recursion keeps draining.
                if (!TextUtils.isEmpty(FileUtil.getCachePath(context, url.toString()))) {
                    DebugLogger.debug(" placementId is" + placementId + " " + url.toString() + " file exits use cahce");
                    startTask(context, placementId);
                } else {
                    FileDownloader.getInstance().download(appContext, placementId, url, this);
                    requestCount.incrementAndGet();
                }
            }
        } catch (Exception e) {
            DebugLogger.error("startTask error", e);
        }
    }

    /**
     * Only the first listener per placement is kept; later ones are ignored until delivery or
     * removePlacement clears it.
     */
    public void putListener(String placementId, UrlListener listener) {
        if (listeners.get(placementId) == null) {
            listeners.put(placementId, listener);
        }
    }

    /**
     * Merges into any existing queue and list, so URLs added before an earlier batch finishes are
     * delivered in the same notification.
     */
    public void addUrls(String placementId, Set<URL> urls) {
        ConcurrentLinkedQueue<URL> concurrentLinkedQueue = urlQueues.get(placementId);
        if (concurrentLinkedQueue == null) {
            concurrentLinkedQueue = new ConcurrentLinkedQueue<>();
        }
        concurrentLinkedQueue.addAll(urls);
        urlQueues.put(placementId, concurrentLinkedQueue);
        List<URL> list = pendingUrls.get(placementId);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(urls);
        pendingUrls.put(placementId, list);
    }

    /**
     * A download already in flight still calls back; startTask then finds no queue and returns.
     */
    public void removePlacement(String placementId) {
        if (urlQueues.get(placementId) != null) {
            urlQueues.remove(placementId);
        }
        if (pendingUrls.get(placementId) != null) {
            pendingUrls.remove(placementId);
        }
        if (listeners.get(placementId) != null) {
            listeners.remove(placementId);
        }
    }

    @Override
    public void onSuccess(final String placementId, URL url) {
        requestCount.decrementAndGet();
        DebugLogger.debug("placementId is" + placementId + " req_count:" + requestCount.get());
        startTask(appContext, placementId);
    }

    @Override
    public void onError(String placementId, String msg) {
        DebugLogger.debugTagged(TAG, "placementId is" + placementId + " onTaskError : " + msg);
        requestCount.decrementAndGet();
        DebugLogger.debug("req_count:" + requestCount.get());
        startTask(appContext, placementId);
    }

    public interface UrlListener {
        void onUrlsReady(List<URL> urls);
    }
}
