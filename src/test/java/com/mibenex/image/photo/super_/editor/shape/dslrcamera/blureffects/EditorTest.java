/*
 * Robolectric tests of the blur editor. Each test opens EffectsActivity and waits for its
 * background effect build, then drives clicks, touches and activity results and checks the visible
 * state, the stored prefs and the bitmaps. The helpers work together: openEditor checks the
 * progress dialog around the build, waitForEffects polls the needsProcessing flag while idling the
 * looper, and overlayAfterDraw forces a measure, layout and draw so the focus drawers update the
 * overlay image. Activity results are injected through the shadow with receiveResult. Permission
 * answers are given by calling onRequestPermissionsResult directly with the grant codes 0 and -1.
 */
package com.mibenex.image.photo.super_.editor.shape.dslrcamera.blureffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture.CameraHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mibenex.image.photo.super_.editor.CropActivity;
import com.mibenex.image.photo.super_.editor.DoneActivity;
import com.mibenex.img.photo.superpic.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The editor, driven as a user does: effects, strength, focus drawers, pick and crop, save. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Runs due main-looper tasks, including the results the background build posts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the editor and waits for the background task to fill the five thumbnails. */
    static EffectsActivity openEditor() throws InterruptedException {
        EffectsActivity activity = Robolectric.buildActivity(EffectsActivity.class).setup().get();
        // The first dialog shown since setup must be the progress dialog of the effect build.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof ProgressDialog);
        waitForEffects(activity);
        assertFalse(progress.isShowing());
        return activity;
    }

    static void waitForEffects(EffectsActivity activity) throws InterruptedException {
        // Polls for up to 60 s of uptime, sleeping 20 ms and idling each round, because the build
        // runs on another thread and posts its result to the main looper.
        long end = SystemClock.uptimeMillis() + 60000;
        while (!activity.needsProcessing && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        // Fails with "effects built" if the flag never turned true within the limit.
        assertTrue("effects built", activity.needsProcessing);
        // One more idle runs anything posted together with the flag.
        idle();
    }

    static Bitmap bitmapOf(ImageView view) {
        // Throws ClassCastException if the view holds a drawable that is not a BitmapDrawable, and
        // NullPointerException if it holds none.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Draws the window so that the drawers push their masked copies into the overlay. */
    static Bitmap overlayAfterDraw(EffectsActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures at the current size with EXACTLY specs and lays out at the same bounds, so the
        // draw below keeps the existing geometry.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // The drawn bitmap is discarded; only the side effect on overlayImage matters.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return bitmapOf(activity.overlayImage);
    }

    static void touch(View view, int action, float x, float y) {
        // Down time 0 and meta state 0; each event goes straight to view, not through the window.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void editorOpensBuildsFiveEffectsAndRestoresLastChoice() throws Exception {
        // Stores pixl as the last choice before opening, so the editor should restore the pixel
        // effect.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS_NAME", 0).edit().putString("pixl", "yes").commit();
        EffectsActivity activity = openEditor();
        Bitmap source = activity.sourceBitmap;
        // The loaded picture is scaled to fit within the canvas size.
        assertTrue(source.getWidth() <= activity.canvasWidth && source.getHeight() <= activity.canvasHeight);
        assertTrue(activity.findViewById(R.id.imag_blur_pixl).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seek_pixcel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.seek_line).getVisibility());
        // The overlay must show the pixel bitmap object itself, not a copy.
        assertSame(activity.pixelBitmap, bitmapOf(activity.overlayImage));
        // Restoring a choice writes nothing under the other keys, so glass is still unset.
        assertEquals("", activity.appPrefs.getString("glass", ""));
        Bitmap[] thumbs = {bitmapOf(activity.simpleThumb), bitmapOf(activity.lineThumb), bitmapOf(activity.glassThumb),
                bitmapOf(activity.boxThumb), bitmapOf(activity.pixelThumb)};
        // Each of the five thumbnails must differ from the source and from each of the other four,
        // which makes 10 pair checks.
        for (int i = 0; i < thumbs.length; i++) {
            assertFalse("effect " + i + " changes the picture", thumbs[i].sameAs(source));
            for (int j = i + 1; j < thumbs.length; j++) {
                assertFalse("effects " + i + " and " + j + " differ", thumbs[i].sameAs(thumbs[j]));
            }
        }
    }

    @Test
    public void choosingAnEffectShowsItsSeekBarStoresItAndTheSeekBarSetsTheStrength() throws Exception {
        EffectsActivity activity = openEditor();
        // The three arrays are index-aligned: option i shows seekBars[i] and stores yes under
        // keys[i].
        int[] options = {R.id.imag_blur_line, R.id.imag_blur_simple, R.id.imag_blur_glassrine, R.id.imag_blur_box, R.id.imag_blur_pixl};
        int[] seekBars = {R.id.seek_motion, R.id.seek_gausian, R.id.seek_line, R.id.seek_box, R.id.seek_pixcel};
        String[] keys = {"line", "simple", "glass", "box", "pixl"};
        Bitmap[] effects = {activity.lineBitmap, activity.simpleBitmap, activity.glassBitmap, activity.boxBitmap, activity.pixelBitmap};
        for (int i = 0; i < options.length; i++) {
            activity.findViewById(options[i]).performClick();
            for (int j = 0; j < options.length; j++) {
                // After each click exactly one option is selected, one seek bar is visible and one
                // key is yes, while the others are no.
                assertEquals(i == j, activity.findViewById(options[j]).isSelected());
                assertEquals(i == j ? View.VISIBLE : View.GONE, activity.findViewById(seekBars[j]).getVisibility());
                assertEquals(i == j ? "yes" : "no", activity.appPrefs.getString(keys[j], ""));
            }
            Bitmap shown = activity.circleDrawer.sourceBitmap;
            // Compares one pixel, a third of the way across and 5 px down, of the chosen effect
            // and of the circle drawer's source, to show that the drawer now works on that effect.
            assertEquals(effects[i].getPixel(effects[i].getWidth() / 3, 5), shown.getPixel(shown.getWidth() / 3, 5));
        }
        ((SeekBar) activity.findViewById(R.id.seek_pixcel)).setProgress(100);
        // Progress 100 gives overlay alpha 101, so the alpha is the progress plus one.
        assertEquals(101, activity.overlayImage.getImageAlpha());
    }

    @Test
    public void circleFocusIsSharpInsideBlurredOutsideAndFollowsTheFinger() throws Exception {
        EffectsActivity activity = openEditor();
        DrawerCircleView drawer = activity.circleDrawer;
        Bitmap overlay = overlayAfterDraw(activity);
        int cx = (int) drawer.centerX, cy = (int) drawer.centerY;
        // Before any touch the centre is fully clear (alpha 0) and the pixel at (2, 2) fully
        // covered (alpha 255).
        assertEquals(0, Color.alpha(overlay.getPixel(cx, cy)));
        assertEquals(255, Color.alpha(overlay.getPixel(2, 2)));

        // Grab the centre grip (25 px out at this density) and drag it 60 px down.
        cx += 25;
        touch(drawer, MotionEvent.ACTION_DOWN, cx, cy);
        // Moves in 10 px steps up to 60 px, then repeats the final position before lifting, so the
        // drawer only sees small deltas.
        for (int dy = 10; dy <= 60; dy += 10) touch(drawer, MotionEvent.ACTION_MOVE, cx, cy + dy);
        touch(drawer, MotionEvent.ACTION_MOVE, cx, cy + 60);
        touch(drawer, MotionEvent.ACTION_UP, cx, cy + 60);
        overlay = overlayAfterDraw(activity);
        // cx now holds the grip's x, the old centre plus 25, so the drag must leave the centre
        // under the finger, not just shifted 60 px down.
        assertEquals(cx, drawer.centerX, 1);
        assertEquals(cy + 60, drawer.centerY, 1);
        assertEquals(0, Color.alpha(overlay.getPixel(cx, cy + 60)));

        // Pull the outer ring out, then the inner ring, which stays 30 px inside the outer.
        int outer = drawer.outerRadius;
        // A touch exactly on the outer ring, level with the centre, grabs it; a 20 px move
        // outwards widens the radius by 20.
        touch(drawer, MotionEvent.ACTION_DOWN, cx + outer, cy + 60);
        touch(drawer, MotionEvent.ACTION_MOVE, cx + outer + 20, cy + 60);
        touch(drawer, MotionEvent.ACTION_UP, cx + outer + 20, cy + 60);
        assertEquals(outer + 20, drawer.outerRadius);
        int inner = drawer.innerRadius;
        touch(drawer, MotionEvent.ACTION_DOWN, cx + inner, cy + 60);
        // A drag onto the outer ring is rejected outright and leaves innerRadius as it was; a 10
        // px move outwards is then accepted.
        touch(drawer, MotionEvent.ACTION_MOVE, cx + drawer.outerRadius, cy + 60);
        assertEquals(inner, drawer.innerRadius);
        touch(drawer, MotionEvent.ACTION_MOVE, cx + inner + 10, cy + 60);
        assertEquals(inner + 10, drawer.innerRadius);
    }

    @Test
    public void linearFocusBandAndTabsAndBlurTypePanel() throws Exception {
        EffectsActivity activity = openEditor();
        activity.findViewById(R.id.tvLinear).performClick();
        DrawerRectView band = activity.rectDrawer;
        assertEquals(View.VISIBLE, band.getVisibility());
        assertEquals(View.GONE, activity.circleDrawer.getVisibility());
        assertTrue(activity.findViewById(R.id.tvLinear).isSelected());
        Bitmap overlay = overlayAfterDraw(activity);
        // x is the overlay's middle column and mid the band view's middle row; the band starts
        // centred, so that point is clear and row 2 is mostly covered (alpha over 200).
        int x = overlay.getWidth() / 2, mid = band.getHeight() / 2;
        assertEquals(0, Color.alpha(overlay.getPixel(x, mid)));
        assertTrue(Color.alpha(overlay.getPixel(x, 2)) > 200);

        touch(band, MotionEvent.ACTION_DOWN, x, mid);
        // An 80 px drag in 10 px steps moves the band, so the clear spot follows to mid+80 and
        // mid-80 becomes covered.
        for (int dy = 10; dy <= 80; dy += 10) touch(band, MotionEvent.ACTION_MOVE, x, mid + dy);
        touch(band, MotionEvent.ACTION_UP, x, mid + 80);
        overlay = overlayAfterDraw(activity);
        assertEquals(0, Color.alpha(overlay.getPixel(x, mid + 80)));
        assertTrue(Color.alpha(overlay.getPixel(x, mid - 80)) > 200);

        View panel = activity.findViewById(R.id.lay_blrType);
        // Opening the blur type panel keeps the band drawer visible; choosing circle then closes
        // the panel and swaps the drawers.
        activity.findViewById(R.id.tvBlurType).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, band.getVisibility());
        activity.findViewById(R.id.tvCircle).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, activity.circleDrawer.getVisibility());
        assertEquals(View.GONE, band.getVisibility());
    }

    @Test
    public void pickFromGalleryAsksPermissionThenCropsAndReloadsTheEditor() throws Exception {
        EffectsActivity activity = openEditor();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.imgPickImage).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The source chooser offers three items; item 0 is the gallery.
        assertEquals(3, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(0);
        // The gallery first requests permission with code 105; answering 0 (granted) leads to the
        // picker, started with code 101 and ACTION_OPEN_DOCUMENT.
        assertEquals(105, shadow.getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(105, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{0});
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(101, pick.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());

        // Writes a 200x100 solid red PNG into the cache dir and returns its file Uri as the picker
        // result.
        File picked = new File(activity.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(106, crop.requestCode);
        // from false marks a gallery pick; the camera path sends true.
        assertFalse(crop.intent.getBooleanExtra("from", true));

        // The crop screen is built from the forwarded intent; tapping done must finish it with
        // RESULT_OK and leave a red centre in the static croppedImage.
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropActivity.findViewById(R.id.btnCropDone).performClick();
        assertTrue(cropActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        assertEquals(Color.RED, CropActivity.croppedImage.getPixel(CropActivity.croppedImage.getWidth() / 2, CropActivity.croppedImage.getHeight() / 2));

        Bitmap before = activity.simpleBitmap;
        // Returning the crop result with no data rebuilds the effects, so simpleBitmap is replaced
        // and the source's centre is red.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitForEffects(activity);
        assertNotSame(before, activity.simpleBitmap);
        assertEquals(Color.RED, activity.sourceBitmap.getPixel(activity.sourceBitmap.getWidth() / 2, activity.sourceBitmap.getHeight() / 2));
    }

    @Test
    public void cameraAsksBothPermissionsAndPermanentDenialsExplain() throws Exception {
        EffectsActivity activity = openEditor();
        activity.findViewById(R.id.imgPickImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The camera option asks for storage and camera together under code 104, in that order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(104, request.requestCode);
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", request.requestedPermissions[0]);
        assertEquals("android.permission.CAMERA", request.requestedPermissions[1]);

        // Grant codes line up with the permissions: storage granted and camera denied (-1) must
        // show the camera message.
        activity.onRequestPermissionsResult(104, request.requestedPermissions, new int[]{0, -1});
        assertMessage(activity.getString(R.string.camera_permission));
        // Granted: the camera opens with an output file, whose Uri the crop screen later gets.
        Robolectric.setupContentProvider(NoMediaProvider.class, "media");
        activity.onRequestPermissionsResult(104, request.requestedPermissions, new int[]{0, 0});
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // CameraHelper keeps the output path and Uri as state shared between the launch and the
        // result.
        assertTrue(CameraHelper.getInstance().getPhotoPath().endsWith(".jpg"));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // from true marks the camera as the source for the crop screen, which gets the photo Uri
        // as key_uri.
        assertTrue(crop.getBooleanExtra("from", false));
        assertEquals(CameraHelper.getInstance().getPhotoUri(), crop.getParcelableExtra("key_uri"));
        // A denial for code 102, storage alone, shows the storage explanation.
        activity.onRequestPermissionsResult(102, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        assertMessage(activity.getString(R.string.external_storage_permission));
    }

    /** The media provider that Android asks about a camera output file; it has nothing to say. */
    public static class NoMediaProvider extends ContentProvider {
        /**
         * Every query returns null and every call returns an empty Bundle, so lookups find no row.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void assertMessage(String message) {
        // The dialog is dismissed after the check, so a later call fails on isShowing unless a new
        // dialog was shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
    }

    @Test
    public void saveWritesJpegAndOpensTheResultScreen() throws Exception {
        // Storage is granted before the editor opens, so the save does not stop for a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        EffectsActivity activity = openEditor();
        overlayAfterDraw(activity);
        assertTrue(new File(activity.saveDirectory).delete()); // as when onCreate ran before the storage grant
        activity.findViewById(R.id.imgSave).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog starts the save; the write has finished by the next idle.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        File saved = new File(activity.savedImagePath);
        // The JPEG lands in a folder named Blur Photo, recreated by the save after the delete
        // above, and must not be empty.
        assertTrue(saved.getParentFile().getName().equals("Blur Photo") && saved.length() > 0);
        // The circle drawer is visible again after saving.
        assertEquals(View.VISIBLE, activity.circleDrawer.getVisibility());

        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(activity.getString(R.string.save_success_message), ShadowToast.getTextOfLatestToast());
        Activity result = Robolectric.buildActivity(DoneActivity.class, done).setup().get();
        Bitmap shown = bitmapOf(result.findViewById(R.id.imgDone));
        // The result screen shows the saved image at the preview layout's width.
        assertEquals(activity.previewLayout.getWidth(), shown.getWidth());
    }

    @Test
    public void editorAdsShowBannerAndFrameAndFollowTheLifecycle() throws Exception {
        // Built with a controller so that the lifecycle can be stepped afterwards.
        ActivityController<EffectsActivity> controller = Robolectric.buildActivity(EffectsActivity.class).setup();
        EffectsActivity activity = controller.get();
        waitForEffects(activity);
        View banner = activity.findViewById(R.id.avBanner);
        View frame = activity.findViewById(R.id.frAd);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, frame.getVisibility());
        frame.performClick();
        idle();
        assertEquals(View.VISIBLE, frame.getVisibility());
        // After pause, resume, pause, stop and destroy, the banner must have no child views left.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(0, ((android.view.ViewGroup) banner).getChildCount());
    }
}
