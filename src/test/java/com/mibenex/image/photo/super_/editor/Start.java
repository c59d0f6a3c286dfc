/*
 * Launches whatever activity the manifest marks as launcher and lets the main looper settle. It
 * then renders the activity window, and any dialog that is showing, to PNG files under target/.
 * For each file it prints the path and size, followed by the non-empty texts of the visible views.
 * It asserts nothing and fails only on an exception.
 */
package com.mibenex.image.photo.super_.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user does: the manifest's launcher activity in Robolectric, the app's host
 * here. Saves a PNG of each window under target/ and prints the texts they show.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is resolved from the manifest instead of being named, so the test follows
        // manifest changes; without a launcher, launch is null and this throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Lets posted work, such as a dialog shown from onCreate, run before capturing.
        shadowOf(Looper.getMainLooper()).idle();
        show("start", activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("start-dialog", dialog.getWindow().getDecorView());
        }
    }

    public static void show(String name, View root) throws Exception {
        // Math.max(1, ...) keeps createBitmap from throwing for a view not yet laid out, producing
        // a 1x1 image instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        // Creates target/ when absent; an existing file of the same name is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Skips a view and its whole subtree when it has no visible area on screen, which also
        // covers GONE views.
        if (!view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
