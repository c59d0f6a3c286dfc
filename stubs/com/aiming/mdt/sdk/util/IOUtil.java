// Stand-in for the ad SDK core's I/O helpers: quiet close, stream copy, whole-file read and write, network check.
package com.aiming.mdt.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class IOUtil {
    public static void close(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void close(HttpURLConnection connection) {
        if (connection != null) connection.disconnect();
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    public static byte[] readInputStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /** The whole file, or null when it is missing or unreadable. */
    public static byte[] toBytes(File file) {
        if (file == null || !file.isFile()) return null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return readInputStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public static String toString(File file, String charset) {
        byte[] bytes = toBytes(file);
        try {
            return bytes == null ? null : new String(bytes, charset);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the bytes to the file (parent dirs created); false on failure. */
    public static boolean cacheFile(File file, byte[] bytes) {
        if (file == null || bytes == null) return false;
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
