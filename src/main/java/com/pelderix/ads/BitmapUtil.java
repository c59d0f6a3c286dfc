/*
 * Turns downloaded image bytes into a Bitmap through BitmapFactory, passing a null array through
 * as null.
 */
package com.pelderix.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Pictures from downloaded bytes.
 */
public class BitmapUtil {

    // The picture in data; null when there is none.
    public static Bitmap decodeBytes(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
