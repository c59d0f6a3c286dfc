/*
 * Runs each download as a LoadExecutor task and reports to the DownloadCallback from that worker
 * thread, or from the caller's thread when the executor refuses the task.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.shell.DownloadWorker;
import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.FileUtil;

import java.net.URL;

/**
 * Downloads a URL in the background into the SDK's cache, under the name FileUtil.getCachePath
 * looks up, and reports the result.
 */
public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void download(final Context context, final String placementId, final URL url, final DownloadCallback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    // A null result from DownloadWorker counts as a failure, the same as a thrown
                    // error.
                    saved = DownloadWorker.getInstance().download(FileUtil.getRootFile(context), DigestUtil.md5Hex(url.toString()), url.toString()) != null;
                } catch (Throwable t) {
                    DebugLogger.error("download error " + url, t);
                }
                // callback must be non-null; it gets exactly one of onSuccess or onError for each
                // task that runs.
                if (saved) {
                    callback.onSuccess(placementId, url);
                } else {
                    callback.onError(placementId, "download failed " + url);
                }
            }
        };
        try {
            LoadExecutor.execute(task);
        } catch (Exception e) {
            // Only an Exception from execute is caught here; the task then never runs.
            callback.onError(placementId, "execute error");
        }
    }

    public interface DownloadCallback {
        void onSuccess(String placementId, URL url);

        void onError(String placementId, String msg);
    }
}
