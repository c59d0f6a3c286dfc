package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.shell.DownloadWorker;
import com.aiming.mdt.sdk.util.FileUtil;

import java.io.File;

/**
 * Saves the video in the root folder under digest2 of the plain url, the name fetchVideo checks
 * first. A null file or an exception reports onVideoError.
 */
class VideoDownloadTask implements Runnable {
    final Context context;
    final VideoLoader.VideoCallback callback;
    final VideoLoader videoLoader;
    final String url;

    VideoDownloadTask(VideoLoader videoLoader2, Context context2, String str, VideoLoader.VideoCallback videoCallback) {
        this.videoLoader = videoLoader2;
        this.context = context2;
        this.url = str;
        this.callback = videoCallback;
    }

    @Override
    public void run() {
        try {
            File download = DownloadWorker.getInstance().download(FileUtil.getRootFile(this.context), DigestUtil.digest2(this.url), this.url);
            if (download == null) {
                if (this.callback != null) {
                    this.callback.onVideoError("down load video error");
                }
                return;
            }
            if (this.callback != null) {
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
