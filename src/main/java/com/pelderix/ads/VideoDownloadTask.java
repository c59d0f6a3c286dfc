/*
 * Downloads one video on the LoadExecutor thread, where VideoLoader.downloadVideo queues it after
 * fetchVideo finds no cached copy, and reports the outcome to the VideoCallback.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.shell.DownloadWorker;
import com.aiming.mdt.sdk.util.FileUtil;

import java.io.File;

/**
 * Saves the video in the root folder under md5Hex of the plain url, the name fetchVideo checks
 * first. A null file or an exception reports onVideoError.
 */
class VideoDownloadTask implements Runnable {
    final Context context;
    final VideoLoader.VideoCallback callback;
    final VideoLoader videoLoader;
    final String url;

    VideoDownloadTask(VideoLoader videoLoader, Context context, String url, VideoLoader.VideoCallback callback) {
        this.videoLoader = videoLoader;
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // getRootFile and md5Hex run inside the try, so a failure in either one reaches the
            // same onVideoError as a failed download.
            File download = DownloadWorker.getInstance().download(FileUtil.getRootFile(this.context), DigestUtil.md5Hex(this.url), this.url);
            if (download == null) {
                if (this.callback != null) {
                    this.callback.onVideoError("down load video error");
                }
                return;
            }
            if (this.callback != null) {
                // onVideoReady runs on this worker thread, not on the thread that called
                // fetchVideo.
                this.callback.onVideoReady(download.getAbsolutePath());
            }
        } catch (Exception e) {
            DebugLogger.error("downloadVideo error", e);
            if (this.callback != null) {
                this.callback.onVideoError("down load video error");
            }
        }
    }
}
