package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.aiming.mdt.sdk.util.IOUtil;
import com.unity3d.ads.properties.SdkProperties;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * Receives a Unity campaign JSON string and records its store id under this placement id, both on
 * disk and in two in-memory maps.
 */
public class UnityPackageNameCallback implements ValueCallback {
    private Context context;
    private String placementId;

    @Override
    public void onReceiveValue(Object obj) {
        // The value must be a String; this cast sits outside the try block in parsePackageName, so
        // any other type throws here.
        parsePackageName((String) obj);
    }

    public UnityPackageNameCallback(String placementId, Context context) {
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Reads the store id from the campaign JSON returned by the Unity web view
     * and stores it under the web view file hash plus the placement id.
     */
    public void parsePackageName(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            // evaluateJavascript reports a null or undefined script result as the literal text
            // "null".
            if ("null".equals(str)) {
                return;
            }
            // If "_data" is absent, optJSONObject yields null and the call throws; the catch below
            // logs it and nothing is stored.
            String packageName = new JSONObject(str).optJSONObject("_data").optString("appStoreId");
            DebugLogger.debug(String.format("ready packageName : %s", packageName));
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            // The saved key is the web view file's MD5 hex followed by the placement id.
            EventTracker.getInstance().saveValue(context, getLocalWebViewMd5() + this.placementId, packageName);
            UnityAdsProvider.packageNames.put(this.placementId, packageName);
        } catch (Exception e) {
            DebugLogger.error("getUnityPackageName error", e);
        }
    }

    public static String getLocalWebViewMd5() {
        String md5 = fileMd5(new File(SdkProperties.getLocalWebViewFile()));
        DebugLogger.debug("umd5:" + md5);
        return md5;
    }

    /**
     * Returns an empty string on any read or digest failure, so callers never see an exception.
     */
    private static String fileMd5(File file) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            MappedByteBuffer map = fileInputStream.getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(map);
            return toHexString(instance.digest());
        } catch (Exception e) {
            Log.d("error", e.toString());
            return "";
        } finally {
            IOUtil.close(fileInputStream);
        }
    }

    private static String toHexString(byte[] bArr) {
        // An MD5 digest is 16 bytes, giving 32 hex characters.
        StringBuilder stringBuilder = new StringBuilder(bArr.length * 2);
        int length = bArr.length;
        for (int i = 0; i < length; i++) {
            // Masking turns the signed byte into 0..255, so -1 becomes "ff" rather than a negative
            // value.
            String hexString = Integer.toHexString(bArr[i] & 0xff);
            // Pad single-digit values to two hex characters
            if (hexString.length() == 1) {
                stringBuilder.append("0");
            }
            stringBuilder.append(hexString);
        }
        return stringBuilder.toString();
    }
}
