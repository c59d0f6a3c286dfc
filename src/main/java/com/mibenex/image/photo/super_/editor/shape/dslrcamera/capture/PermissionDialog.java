/*
 * Builds and shows an AlertDialog with the caller's message. The positive button opens this app's
 * page in the system settings, where permissions can be granted by hand, and the negative button
 * only closes the dialog.
 */
package com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.mibenex.img.photo.superpic.editor.R;

/**
 * Shown after a permanent permission denial: explains the need and offers the app's settings page.
 */
public class PermissionDialog {

    public static void showPermissionRationale(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package Uri names this app, so the settings screen opens on this
                        // app's entry.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
