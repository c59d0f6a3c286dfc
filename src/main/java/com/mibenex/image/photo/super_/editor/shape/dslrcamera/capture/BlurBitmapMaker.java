/*
 * Provides two static helpers: a separable blur and an EXIF orientation reader. makeBlur scales
 * the picture, copies its pixels into an int array and runs boxBlurTransposed over rows and then
 * columns three times, writing the result into a new ARGB bitmap. readExifRotation turns the
 * orientation tag into degrees.
 */
package com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Full-image blur and EXIF rotation for the capture flow.
 */
public class BlurBitmapMaker {

    /**
     * Scales src by scale and blurs the result with a reach of radius pixels: three box passes of
     * radius / 3 along rows and columns, which is close to a Gaussian. Returns a new bitmap of the
     * scaled size; src is left untouched.
     */
    public static Bitmap makeBlur(Bitmap src, float scale, int radius) {
        // Each side is at least 1 px, so a tiny scale still yields a bitmap; 1000x800 at 0.25
        // becomes 250x200.
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
        int[] pixels = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Each pass gets a third of the reach, at least 1: radius 9 gives boxRadius 3, a 7-pixel
        // box, and three such passes reach about 9 px.
        int boxRadius = Math.max(1, radius / 3);
        // A radius of 0 or less skips the blur and returns only the scaled copy.
        for (int pass = 0; pass < 3 && radius > 0; pass++) {
            // The first call blurs rows and transposes them into tmp. The second blurs tmp's rows,
            // which are the original columns, and transposes back, so pixels is in its normal
            // layout after every pass.
            boxBlurTransposed(pixels, tmp, w, h, boxRadius);
            boxBlurTransposed(tmp, pixels, h, w, boxRadius);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    // Box-blurs each row of in (w x h), repeating the edge pixels, and writes the rows as columns
    // of out (h x w), so a second call with w and h swapped blurs the columns.
    private static void boxBlurTransposed(int[] in, int[] out, int w, int h, int radius) {
        int div = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            // Per-channel running sums, started with the window centred on x = 0.
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -radius; i <= radius; i++) {
                // Indexes before the row start repeat the first pixel, and those past the end
                // repeat the last.
                int c = in[row + Math.min(Math.max(i, 0), w - 1)];
                // >>> keeps alpha positive; >> would carry the sign bit into the sum.
                sa += c >>> 24;
                sr += (c >> 16) & 0xff;
                sg += (c >> 8) & 0xff;
                sb += c & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Integer division truncates each average, and writing to x * h + y turns row y
                // into column y of out.
                out[x * h + y] = (sa / div) << 24 | (sr / div) << 16 | (sg / div) << 8 | (sb / div);
                // Slides the window one step: the pixel entering on the right is added and the one
                // leaving on the left is removed, both clamped to the row.
                int add = in[row + Math.min(x + radius + 1, w - 1)];
                int sub = in[row + Math.max(x - radius, 0)];
                sa += (add >>> 24) - (sub >>> 24);
                sr += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                sb += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    /**
     * Returns the clockwise rotation in degrees (0, 90, 180 or 270) stored in the file's EXIF
     * orientation, or 0 for a null path or a file that cannot be read.
     */
    public static int readExifRotation(String path) {
        if (path == null)
            return 0;
        try {
            // A file without the tag counts as normal orientation.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations also give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
