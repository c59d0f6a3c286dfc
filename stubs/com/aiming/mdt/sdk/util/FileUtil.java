// Stand-in for the ad SDK core's cache-file helper: the cache root and the cached file of a URL.
package com.aiming.mdt.sdk.util;

import android.content.Context;

import com.pelderix.ads.DigestUtil;

import java.io.File;

public class FileUtil {
    /** <cache dir>/adt: campaign files "P-<pid>" and downloads named DigestUtil.md5Hex(url). */
    public static File getRootFile(Context context) {
        File root = new File(context.getCacheDir(), "adt");
        root.mkdirs();
        return root;
    }

    /** The absolute path of the cached file for url, or "" when it has not been saved. */
    public static String getCachePath(Context context, String url) {
        if (url == null || url.isEmpty()) return "";
        File file = new File(getRootFile(context), DigestUtil.md5Hex(url));
        return file.isFile() ? file.getAbsolutePath() : "";
    }
}
