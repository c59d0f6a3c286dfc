/*
 * Gathers a small device description at construction: a fixed platform string, two optional hashed
 * identifiers and a label for the screen's long-layout bits. Both hashers share one digest helper
 * that hex-encodes the result and gives null on any failure. The constructor passes null to both
 * hashers, so sha1Hash and macHash stay null.
 */
package com.pelderix.ads;

import android.content.Context;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

 public class DeviceInfo {

    public  DeviceInfo(Context context) {
        super();
        this.platform = this.platformName();
        this.sha1Hash = this.hashSha1(null);
        this.macHash = this.hashMac(null);
        // Only the screenLayout bits of the current resource configuration are read.
        this.screenSize = this.screenSizeLabel(context.getResources().getConfiguration().screenLayout);
    }

    private String screenSizeLabel(int screenLayout) {
        // 0b110000 is 0x30, Android's long-layout mask; 16 and 32 are its "not long" and "long"
        // values, and an undefined layout (0) falls through to null.
        int longMask = screenLayout & 0b110000;
        if(longMask == 16) {
            return "normal";
        }
        else if(longMask == 32) {
            return "long";
        }

        return null;
    }

    private String platformName() {
        return "android";
    }

    private static String sha1Hex(String text) {
        String result = DeviceInfo.digestHex(text, "SHA-1");
        return result;
    }

    private static String md5Hex(String value) {
        String result = DeviceInfo.digestHex(value, "MD5");
        return result;
    }

    private String hashSha1(String sha1) {
        if(sha1 == null) {
            return null;
        }

        String sha1Hex = DeviceInfo.sha1Hex(sha1);
        return sha1Hex;
    }

    private static String digestHex(String text, String method) {
        String result = null;

        // Any failure, such as a null text or an unknown algorithm name, is logged and becomes a
        // null result rather than an exception.
        try {
            byte[] data = text.getBytes("UTF-8");
            MessageDigest messageDigest = MessageDigest.getInstance(method);
            messageDigest.update(data, 0, data.length);
            result = DeviceInfo.toHex(messageDigest.digest());
        }
        catch(Exception exception) {
            DebugLogger.debug(exception.getMessage());
        }

        return result;
    }

    private static String toHex(byte[] array) {
        BigInteger bigInt = new BigInteger(1, array);
        // Two hex digits per byte, so a 20-byte SHA-1 gives "%040x", keeping the leading zeros
        // that BigInteger alone would drop.
        String formatting = "%0" + (array.length << 1) + "x";
        String result = String.format(Locale.US, formatting, bigInt);
        return result;
    }

    private String hashMac(String macAddr) {
        String macHex;
        if(macAddr != null) {
            // Colons are removed before hashing, so "aa:bb" and "aabb" give the same MD5 hex.
            macHex = macAddr.replaceAll(":", "");
            macHex = DeviceInfo.md5Hex(macHex);
            return macHex;
        }

        macHex = null;
        return macHex;
    }
    //디바이스 OS
    public String platform;

    public String sha1Hash;
    public String macHash;
    public String screenSize;
}
