/*
 * Names cache files by hashing a URL with MD5 and writing the 16-byte digest as 32 lower-case hex
 * digits.
 */
package com.pelderix.ads;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cache file names.
 */
public class DigestUtil {

    // The cache file name of a URL: the lower-case hex MD5 of its UTF-8 bytes.
    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xf drops the sign bits, so a byte of -1 gives ff rather than a
                // negative digit.
                name.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
