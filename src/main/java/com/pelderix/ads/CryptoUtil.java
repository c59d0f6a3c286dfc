/*
 * Encodes request bodies for the SDK's server and decodes them again, using the 16-bit TEA rounds
 * in encryptBlock with the fixed keys K0 to K3. encryptString and encryptBytes produce the
 * length-prefixed block format. decryptBytes reads the length, deciphers every full 4-byte block
 * with TeaDecipher.decryptBlock and uses that length to cut off the zero padding. The loaders call
 * encryptString for the plain v=6 body and encryptBytes for gzipped bodies.
 */
package com.pelderix.ads;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The request-body encoding shared with the SDK's server: the body length (4 bytes, big-endian),
 * then the body padded with zeros to whole blocks, each block two chars enciphered with the
 * 16-bit TEA that TeaDecipher reverses.
 */
public class CryptoUtil {
    private static final char K0 = 0x7065, K1 = 0x6c64, K2 = 0x6572, K3 = 0x6978;
    private static final char DELTA = 0x9E37;

    public static byte[] encryptString(String text) {
        return text == null ? null : encryptBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    // null for a null body.
    public static byte[] encryptBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        // Example: 5 bytes give (5 + 3) / 4 = 2 blocks, so 8 bytes are enciphered, 3 of them zero
        // padding.
        int blocks = (data.length + 3) / 4;
        ByteBuffer in = ByteBuffer.wrap(Arrays.copyOf(data, blocks * 4));
        // Example: 5 input bytes give an output of 4 + 8 = 12 bytes, starting with the length 5.
        ByteBuffer out = ByteBuffer.allocate(4 + blocks * 4).putInt(data.length);
        char[] v = new char[2];
        for (int i = 0; i < blocks; i++) {
            // getChar reads big-endian, so bytes 0 and 1 form v[0] and bytes 2 and 3 form v[1].
            v[0] = in.getChar();
            v[1] = in.getChar();
            encryptBlock(v);
            out.putChar(v[0]).putChar(v[1]);
        }
        return out.array();
    }

    // The body that encryptBytes encoded (for the server side); null for a malformed one.
    public static byte[] decryptBytes(byte[] data) {
        try {
            ByteBuffer in = ByteBuffer.wrap(data);
            int length = in.getInt();
            ByteBuffer out = ByteBuffer.allocate(in.remaining());
            char[] v = new char[2];
            // A trailing group of fewer than 4 bytes is not deciphered.
            while (in.remaining() >= 4) {
                v[0] = in.getChar();
                v[1] = in.getChar();
                TeaDecipher.decryptBlock(v, K0, K1, K2, K3);
                out.putChar(v[0]).putChar(v[1]);
            }
            // Example: length 5 with 8 deciphered bytes returns the first 5; a larger length gives
            // null, and a negative one makes copyOf throw, which the catch turns into null.
            return length <= out.capacity() ? Arrays.copyOf(out.array(), length) : null;
        } catch (RuntimeException e) {
            // Also covers a null array or one shorter than 4 bytes, where wrap or getInt throws.
            return null;
        }
    }

    private static void encryptBlock(char[] v) {
        char y = v[0];
        char z = v[1];
        char sum = 0;
        // char arithmetic wraps at 16 bits, so sum and both halves stay within 0 to 65535 after
        // every step.
        for (int n = 0; n < 16; n++) {
            sum += DELTA;
            // y is updated first and z then uses the new y, so the order of these two lines is
            // part of the cipher.
            y += ((z << 4) + K0) ^ (z + sum) ^ ((z >>> 5) + K1);
            z += ((y << 4) + K2) ^ (y + sum) ^ ((y >>> 5) + K3);
        }
        v[0] = y;
        v[1] = z;
    }
}
