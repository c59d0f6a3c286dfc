/*
 * Computes the effect in plain Java on the CPU. The whole bitmap is read into an int array, each
 * output pixel is averaged from SAMPLES points along its line to the centre, and the result is
 * written to a new bitmap of the same size.
 */
package com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture;

import android.graphics.Bitmap;

/**
 * Radial zoom blur: streaks that point away from a centre, longer further out.
 */
public class ZoomBlurFilter {

    /**
     * More samples give smoother streaks at linear cost: the work is width × height × SAMPLES
     * reads.
     */
    private static final int SAMPLES = 16;

    /**
     * Each pixel averages SAMPLES points on the line towards (cx, cy), the k-th at 1 - k * amount
     * of the pixel's distance from the centre. For example, amount 0.02 lets a pixel 500 px from
     * the centre gather from 500 px down to 350 px. Returns a new bitmap; src is left untouched.
     */
    public static Bitmap applyZoomBlur(Bitmap src, int cx, int cy, float amount) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            float dy = y - cy;
            for (int x = 0; x < w; x++) {
                float dx = x - cx;
                int sa = 0, sr = 0, sg = 0, sb = 0;
                for (int k = 0; k < SAMPLES; k++) {
                    // k = 0 gives s = 1, the pixel itself. With amount above 1/15, the later
                    // samples pass through the centre to the opposite side.
                    float s = 1f - k * amount;
                    // Sample points are rounded and clamped to the picture, so points off the edge
                    // reuse border pixels.
                    int sx = Math.min(Math.max(Math.round(cx + dx * s), 0), w - 1);
                    int sy = Math.min(Math.max(Math.round(cy + dy * s), 0), h - 1);
                    int c = in[sy * w + sx];
                    // Sums of 16 values of at most 255 stay far within int range.
                    sa += c >>> 24;
                    sr += (c >> 16) & 0xff;
                    sg += (c >> 8) & 0xff;
                    sb += c & 0xff;
                }
                // Each channel, alpha included, is the truncated average.
                out[y * w + x] = (sa / SAMPLES) << 24 | (sr / SAMPLES) << 16 | (sg / SAMPLES) << 8 | (sb / SAMPLES);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
