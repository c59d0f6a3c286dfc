// Stand-in for the ad SDK core's blocking downloader: an HTTP GET saved as dir/fileName.
package com.aiming.mdt.sdk.shell;

import com.aiming.mdt.sdk.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadWorker {
    private static final DownloadWorker INSTANCE = new DownloadWorker();

    public static DownloadWorker getInstance() {
        return INSTANCE;
    }

    public File download(File dir, String fileName, String url) {
        return download(dir.getPath(), fileName, url);
    }

    public File download(String dir, String fileName, String url) {
        try {
            return download(dir, fileName, new URL(url));
        } catch (Exception e) {
            return null;
        }
    }

    /** The saved file, or null on any failure or a status other than 200 (nothing is left behind). */
    public File download(String dir, String fileName, URL url) {
        File file = new File(dir, fileName);
        File part = new File(dir, fileName + ".part");
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            conn.setInstanceFollowRedirects(true);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            in = conn.getInputStream();
            out = new FileOutputStream(part);
            IOUtil.copy(in, out);
            out.close();
            return part.renameTo(file) ? file : null;
        } catch (Exception e) {
            return null;
        } finally {
            IOUtil.close(in);
            IOUtil.close(out);
            IOUtil.close(conn);
            part.delete();
        }
    }
}
