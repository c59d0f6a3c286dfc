package com.pelderix.ads;

public class TeaDecipher {

    // 16-bit TEA-style decryption of the two chars of v, in place
    public static void decryptBlock(char[] v, char k0, char k1, char k2, char k3) {
        char y = v[0];
        char z = v[1];
        char delta = 0x9E37;
        // Equals delta times 16 modulo 2^16 (0x9E370 truncated), so sum returns to 0 after 16
        // rounds.
        char sum = 0xE370;
        char n = 16;

        while (n > 0) {

            z -= ((y << 4) + k2) ^ (y + sum) ^ ((y >>> 5) + k3);
            y -= ((z << 4) + k0) ^ (z + sum) ^ ((z >>> 5) + k1);
            sum -= delta;
            n -= 1;
        }

        v[0] = y;
        v[1] = z;
    }
}
