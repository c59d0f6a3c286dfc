/*
 * Static accessors for three flags and a timestamp kept in the SharedPreferences file "BlurPhoto",
 * opened with mode 0 (MODE_PRIVATE). Each flag reads false and the timestamp 0 until its setter
 * runs, and setters only ever write true. apply() writes to disk in the background, while later
 * reads in the same process see the new value at once.
 */
package com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture;

import android.content.Context;

public final class AppPrefs {
    public static void setRated(Context context) {
        context.getSharedPreferences("BlurPhoto", 0).edit().putBoolean("hasRated", true).apply();
    }

    public static boolean isRated(Context context) {
        return context.getSharedPreferences("BlurPhoto", 0).getBoolean("hasRated", false);
    }

    public static void setInstalled(Context context) {
        context.getSharedPreferences("BlurPhoto", 0).edit().putBoolean("installed", true).apply();
    }

    public static boolean isInstalled(Context context) {
        return context.getSharedPreferences("BlurPhoto", 0).getBoolean("installed", false);
    }

    public static void setTutorialShown(Context context) {
        context.getSharedPreferences("BlurPhoto", 0).edit().putBoolean("tutorial", true).apply();
    }

    public static boolean isTutorialShown(Context context) {
        return context.getSharedPreferences("BlurPhoto", 0).getBoolean("tutorial", false);
    }

    public static void setTimestamp(Context context, long time) {
        context.getSharedPreferences("BlurPhoto", 0).edit().putLong("time", time).apply();
    }

    public static long getTimestamp(Context context) {
        return context.getSharedPreferences("BlurPhoto", 0).getLong("time", 0);
    }
}
