/*
 * Returns the flag that LandingActivity.enablePointBlur sets through AppPrefs.setTutorialShown, so
 * it reads true once the tutorial has been dismissed.
 */
package com.mibenex.image.photo.super_.editor;

import android.content.Context;

import com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture.AppPrefs;

/**
 * Decides where the tutorial leads: into the editor once the point blur has been enabled.
 */
public final class EventTracker {
    public static boolean shouldOpenMain(Context context) {
        return AppPrefs.isTutorialShown(context);
    }
}
