/*
 * Loads a photo, scales it to fit the screen area below the toolbar and above the ads, and
 * computes five blurred or distorted versions of it in the background. The user then reveals one
 * version through a circle or rectangle drawer laid over the sharp image. onCreate wires the
 * views, restores the last chosen effect from yes/no flags in the "MY_PREFS_NAME" preferences and
 * loads a placeholder through loadImage, which starts BlurComputeTask. A gallery or camera pick
 * goes through CropActivity before it reaches loadImage. Saving snapshots the preview container to
 * a JPEG, runs a media scan, shows an interstitial and then opens DoneActivity.
 */
package com.mibenex.image.photo.super_.editor.shape.dslrcamera.blureffects;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mibenex.image.photo.super_.editor.CropActivity;
import com.mibenex.image.photo.super_.editor.DoneActivity;
import com.mibenex.image.photo.super_.editor.MediaScanListener;
import com.mibenex.image.photo.super_.editor.ads.InterstitialAdManager;
import com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture.BitmapUtils;
import com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture.BlurBitmapMaker;
import com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture.CameraHelper;
import com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture.FilterTools.FilterWrapper;
import com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture.NetworkUtils;
import com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture.PermissionDialog;
import com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture.ZoomBlurFilter;
import com.mibenex.img.photo.superpic.editor.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

public class EffectsActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Shows the sharp scaled source. overlayImage sits above it and holds the effect bitmap, whose
     * alpha the seek bars control.
     */
    ImageView mainImage;
    ImageView simpleThumb;
    ImageView lineThumb;
    ImageView glassThumb;
    ImageView boxThumb;
    ImageView pixelThumb;
    RelativeLayout blurTypeLayout;
    /**
     * Only one of the two drawers is visible at a time, and blurType decides which one. Both
     * drawers get the same size, bitmap, overlay and radius through configure.
     */
    DrawerCircleView circleDrawer;
    DrawerRectView rectDrawer;
    ImageView overlayImage;
    SharedPreferences defaultPrefs;
    /**
     * Opened on the "MY_PREFS_NAME" file, the same file prefsEditor writes. It holds one
     * "yes"/"no" flag per effect, keyed "simple", "line", "glass", "box" and "pixl".
     */
    SharedPreferences appPrefs;
    /**
     * Set in onCreate: 190dp is taken off the screen height when NetworkUtils reports a connection
     * and 140dp otherwise. canvasWidth is the full screen width. Every scaleBitmap call in this
     * class fits images into this box.
     */
    float canvasHeight;
    float canvasWidth;
    ImageView saveButton;
    ImageView pickImageButton;
    TextView circleTab;
    TextView linearTab;
    TextView blurTypeTab;
    /**
     * Built fresh for each save from the current time in milliseconds. The ad-closed callback
     * reads it later to pass the path to DoneActivity.
     */
    String savedImagePath;
    ProgressDialog progressDialog;
    private FrameLayout adFrame;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    /**
     * The input to every filter. loadImage replaces it with a copy scaled to the canvas box, so
     * the filters work at screen size.
     */
    Bitmap sourceBitmap;
    /**
     * These five effect bitmaps are filled only by BlurComputeTask. Until the first run finishes
     * they are null, and onClick can still hand them to setPreviewBitmap.
     */
    Bitmap simpleBitmap;
    Bitmap lineBitmap;
    Bitmap glassBitmap;
    Bitmap boxBitmap;
    Bitmap pixelBitmap;
    /**
     * The bitmap the drawers currently work from. It is reassigned on load, on each effect choice
     * and when a background result arrives.
     */
    Bitmap scaledBitmap;
    RelativeLayout previewLayout;
    SharedPreferences.Editor prefsEditor;
    /**
     * Starts at 60 and is replaced by computeBlurRadius on each load.
     */
    float blurRadius = 60;
    /**
     * loadImage sets this to alphaOffset + 1, which is 2, so the radius becomes half the shorter
     * bitmap side.
     */
    int sampleDivisor = 4;
    /**
     * True means that the effects which are not selected must also be recomputed. It starts true,
     * is set again after each crop, and is cleared once a task has built all five bitmaps.
     */
    boolean filtersDirty = true;
    int bitmapHeight = 0;
    private View[] unusedViews = new View[3];
    private TextView[] tabLabels = new TextView[3];
    /**
     * Added to seek-bar progress to get the overlay alpha. Progress 0..254 maps to alpha 1..255,
     * so the overlay never reaches alpha 0.
     */
    int alphaOffset = 1;
    /**
     * Replaced in onCreate by 65 converted through BitmapUtils.dpToPx.
     */
    int drawerSize = 2;
    private View[] seekBarViews = new View[5];
    String pendingState = "no";
    /**
     * Holds either "circle" or "Ract", the only two values ever assigned. It chooses the visible
     * drawer, gates the alpha changes and decides which drawer saveEditedImage shows again.
     */
    String blurType = "circle";
    /**
     * loadImage starts a task only while this is true. It clears the flag after starting one, and
     * applyBlurResult sets it back. An image loaded while a task is still running therefore does
     * not start a second computation.
     */
    boolean needsProcessing = true;
    /**
     * Index i here pairs with index i in seekBarViews. The pairs are line/seek_motion,
     * simple/seek_gausian, glass/seek_line, box/seek_box and pixl/seek_pixcel.
     */
    private View[] blurTypeViews = new View[5];
    int bitmapWidth = 0;
    /**
     * Saved images go to a "Blur Photo" folder under external storage, which onCreate and each save
     * create if missing.
     */
    String saveDirectory = Environment.getExternalStorageDirectory().getPath() + "/Blur Photo";
    /**
     * Allows one reload after the first interstitial load failure. The flag never resets, so later
     * failures within this activity are not retried.
     */
    private boolean interstitialFailed = false;

    // Resizes the preview container to the source bitmap and shows the image views
    class LayoutUpdateTask implements Runnable {
        /**
         * loadImage posts this to previewLayout, so it runs on the UI thread. It reads
         * sourceBitmap when it runs, not when it is posted.
         */
        @Override
        public void run() {
            EffectsActivity.this.previewLayout.getLayoutParams().width = EffectsActivity.this.sourceBitmap.getWidth();
            EffectsActivity.this.previewLayout.getLayoutParams().height = EffectsActivity.this.sourceBitmap.getHeight();
            EffectsActivity.this.previewLayout.requestLayout();
            EffectsActivity.this.previewLayout.postInvalidate();
            EffectsActivity.this.mainImage.setVisibility(View.VISIBLE);
            EffectsActivity.this.overlayImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is created once and reused for each task. It cannot be cancelled, so the user
     * waits until applyBlurResult hides it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.processing));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so onDestroy and
     * applyBlurResult can call it without checks.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_effects);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.drawerSize = BitmapUtils.dpToPx(this, 65);
        this.pickImageButton = (ImageView) findViewById(R.id.imgPickImage);
        this.pickImageButton.setOnClickListener(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.canvasWidth = (float) displayMetrics.widthPixels;
        // Example: on a 1920px-tall screen at density 2, a connected device gets 1920 - 380 = 1540
        // and an offline one gets 1920 - 280 = 1640.
        if (NetworkUtils.isNetworkConnected(this)) {
            this.canvasHeight = ((float) displayMetrics.heightPixels) - BitmapUtils.dpToPx(this, 190);
        } else {
            this.canvasHeight = ((float) displayMetrics.heightPixels) - BitmapUtils.dpToPx(this, 140);
        }
        this.overlayImage = (ImageView) findViewById(R.id.overlay_image);
        this.previewLayout = (RelativeLayout) findViewById(R.id.previewLayout);
        this.saveButton = (ImageView) findViewById(R.id.imgSave);
        this.saveButton.setOnClickListener(this);
        this.circleDrawer = (DrawerCircleView) findViewById(R.id.drawView);
        this.rectDrawer = (DrawerRectView) findViewById(R.id.drawRectView);
        this.mainImage = (ImageView) findViewById(R.id.imageView);
        this.blurTypeLayout = (RelativeLayout) findViewById(R.id.lay_blrType);
        setupBlurOptions();
        // If the drawable fails to decode, no image is loaded, no task starts and the circle tab
        // stays unselected.
        Bitmap placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.album);
        if (placeholderBitmap != null) {
            loadImage(placeholderBitmap);
            this.circleTab.setSelected(true);
        }
        setupAds();
        // Creates the save folder up front. saveEditedImage calls mkdirs again in case the folder
        // has since been removed.
        File saveDir = new File(this.saveDirectory);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
    }

    /**
     * A single AdRequest serves the banner, the first interstitial load and every reload. The ad
     * frame stays hidden until an interstitial has loaded, and tapping it shows that ad.
     */
    private void setupAds() {
        this.bannerAd = (AdView) findViewById(R.id.avBanner);
        // The two test-device strings are passed to the builder as they stand.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").addTestDevice("YOUR_TEST_DEVICE_ID_2").build();
        this.bannerAd.loadAd(adRequest);
        // The banner is requested in every case but only made visible when isNetworkAvailable
        // reports a connected active network.
        if (isNetworkAvailable()) {
            this.bannerAd.setVisibility(View.VISIBLE);
        }
        this.adFrame = (FrameLayout) findViewById(R.id.frAd);
        this.adFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EffectsActivity.this.interstitialAd != null && EffectsActivity.this.interstitialAd.isLoaded()) {
                    EffectsActivity.this.interstitialAd.show();
                }
            }
        });
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        this.interstitialAd.loadAd(adRequest);
        this.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                EffectsActivity.this.adFrame.setVisibility(View.GONE);
                EffectsActivity.this.interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                EffectsActivity.this.adFrame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (!EffectsActivity.this.interstitialFailed) {
                    EffectsActivity.this.interstitialFailed = true;
                    EffectsActivity.this.interstitialAd.loadAd(adRequest);
                }
            }
        });
    }

    /**
     * Returns false when there is no active network at all, since getActiveNetworkInfo returns
     * null in that case.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Each seek bar gets a range of 0..254 and starts at 254. The listeners are attached after
     * setProgress, so these initial values never reach updateOverlayAlpha.
     */
    private void setupBlurOptions() {
        this.circleTab = (TextView) findViewById(R.id.tvCircle);
        this.circleTab.setOnClickListener(this);
        this.linearTab = (TextView) findViewById(R.id.tvLinear);
        this.linearTab.setOnClickListener(this);
        this.blurTypeTab = (TextView) findViewById(R.id.tvBlurType);
        this.blurTypeTab.setOnClickListener(this);
        this.simpleThumb = (ImageView) findViewById(R.id.img11);
        this.lineThumb = (ImageView) findViewById(R.id.img22);
        this.glassThumb = (ImageView) findViewById(R.id.img33);
        this.boxThumb = (ImageView) findViewById(R.id.img44);
        this.pixelThumb = (ImageView) findViewById(R.id.img55);
        this.blurTypeViews[0] = findViewById(R.id.imag_blur_line);
        this.blurTypeViews[1] = findViewById(R.id.imag_blur_simple);
        this.blurTypeViews[2] = findViewById(R.id.imag_blur_glassrine);
        this.blurTypeViews[3] = findViewById(R.id.imag_blur_box);
        this.blurTypeViews[4] = findViewById(R.id.imag_blur_pixl);
        this.seekBarViews[0] = findViewById(R.id.seek_motion);
        this.seekBarViews[1] = findViewById(R.id.seek_gausian);
        this.seekBarViews[2] = findViewById(R.id.seek_line);
        this.seekBarViews[3] = findViewById(R.id.seek_box);
        this.seekBarViews[4] = findViewById(R.id.seek_pixcel);
        SeekBar motionSeek = (SeekBar) findViewById(R.id.seek_motion);
        SeekBar gausianSeek = (SeekBar) findViewById(R.id.seek_gausian);
        SeekBar lineSeek = (SeekBar) findViewById(R.id.seek_line);
        SeekBar boxSeek = (SeekBar) findViewById(R.id.seek_box);
        SeekBar pixelSeek = (SeekBar) findViewById(R.id.seek_pixcel);
        motionSeek.setMax(254);
        motionSeek.setProgress(254);
        gausianSeek.setMax(254);
        gausianSeek.setProgress(254);
        lineSeek.setMax(254);
        lineSeek.setProgress(254);
        boxSeek.setMax(254);
        boxSeek.setProgress(254);
        pixelSeek.setMax(254);
        pixelSeek.setProgress(254);
        motionSeek.setOnSeekBarChangeListener(this);
        gausianSeek.setOnSeekBarChangeListener(this);
        lineSeek.setOnSeekBarChangeListener(this);
        boxSeek.setOnSeekBarChangeListener(this);
        pixelSeek.setOnSeekBarChangeListener(this);
        // The editor and the reader point at the same preferences file. commit writes
        // synchronously, so the flags are in place before loadImage starts the background task.
        this.prefsEditor = getSharedPreferences("MY_PREFS_NAME", 0).edit();
        this.appPrefs = getSharedPreferences("MY_PREFS_NAME", 0);
        // Restores the last chosen effect from "yes" flags in this order: line, simple, glass,
        // box, pixl.
        if (this.appPrefs.getString("line", "").equals("yes")) {
            selectBlurOption(R.id.imag_blur_line);
        } else if (this.appPrefs.getString("simple", "").equals("yes")) {
            selectBlurOption(R.id.imag_blur_simple);
        } else if (this.appPrefs.getString("glass", "").equals("yes")) {
            selectBlurOption(R.id.imag_blur_glassrine);
        } else if (this.appPrefs.getString("box", "").equals("yes")) {
            selectBlurOption(R.id.imag_blur_box);
        } else if (this.appPrefs.getString("pixl", "").equals("yes")) {
            selectBlurOption(R.id.imag_blur_pixl);
        } else {
            // With no recognised flag, glass is selected and recorded.
            selectBlurOption(R.id.imag_blur_glassrine);
            this.prefsEditor.putString("glass", "yes");
            this.prefsEditor.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null result from scaleBitmap, for the source or for the second scale, shows the
     * R.string.picUpImg toast and leaves the previous image and drawers untouched. Until
     * BlurComputeTask finishes, the overlay shows the sharp scaledBitmap. applyBlurResult then
     * replaces it with the effect.
     */
    private void loadImage(Bitmap originalImage) {
        this.sourceBitmap = originalImage;
        this.sourceBitmap = BitmapUtils.scaleBitmap(this.sourceBitmap, (int) this.canvasWidth, (int) this.canvasHeight);
        if (this.sourceBitmap == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
            return;
        }
        // Fixes the divisor at 2 before the radius is computed, so the drawers receive half the
        // shorter side.
        this.sampleDivisor = this.alphaOffset + 1;
        this.blurRadius = computeBlurRadius();
        // Posted rather than run directly, so the preview container is resized on a later UI pass
        // to the scaled source size.
        this.previewLayout.post(new LayoutUpdateTask());
        this.scaledBitmap = this.sourceBitmap;
        this.scaledBitmap = BitmapUtils.scaleBitmap(this.scaledBitmap, (int) this.canvasWidth, (int) this.canvasHeight);
        if (this.scaledBitmap == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
            return;
        }
        this.overlayImage.setImageBitmap(this.scaledBitmap);
        this.mainImage.setImageBitmap(this.sourceBitmap);
        float halfHeight = (float) (this.scaledBitmap.getHeight() / 2);
        float halfWidth = (float) (this.scaledBitmap.getHeight() / 2);
        int comparison = halfHeight > halfWidth ? 1 : halfHeight == halfWidth ? 0 : -1;
        this.circleDrawer.configure(this.drawerSize, this.scaledBitmap, this.overlayImage, this.blurRadius, this.canvasWidth);
        this.rectDrawer.configure(this.drawerSize, this.scaledBitmap, this.overlayImage, this.blurRadius, this.canvasWidth);
        if (this.needsProcessing) {
            new BlurComputeTask().execute(new String[]{""});
            this.needsProcessing = false;
        }
    }

    /**
     * Takes the shorter side of sourceBitmap and divides it by sampleDivisor using integer
     * division, then converts the result to float. Example: 1080x810 with divisor 2 gives 810 / 2
     * = 405. A 601-wide, 801-high bitmap gives 601 / 2 = 300. Without a source, it uses the last
     * stored bitmapHeight, which is 0 before any load, so the radius is 0.
     */
    private float computeBlurRadius() {
        if (this.sourceBitmap != null) {
            this.bitmapWidth = this.sourceBitmap.getWidth();
            this.bitmapHeight = this.sourceBitmap.getHeight();
            if (this.bitmapWidth > this.bitmapHeight) {
                this.blurRadius = (float) (this.bitmapHeight / this.sampleDivisor);
            } else if (this.bitmapHeight > this.bitmapWidth) {
                this.blurRadius = (float) (this.bitmapWidth / this.sampleDivisor);
            } else if (this.bitmapHeight == this.bitmapWidth) {
                this.blurRadius = (float) (this.bitmapWidth / this.sampleDivisor);
            }
        } else {
            this.blurRadius = (float) (this.bitmapHeight / this.sampleDivisor);
            Log.e("complete else  <200 , w=" + this.bitmapWidth, "h=" + this.bitmapHeight);
        }
        return this.blurRadius;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imag_blur_box:
                selectBlurOption(R.id.imag_blur_box);
                this.prefsEditor.putString("simple", "no");
                this.prefsEditor.putString("line", "no");
                this.prefsEditor.putString("glass", "no");
                this.prefsEditor.putString("box", "yes");
                this.prefsEditor.putString("pixl", "no");
                this.prefsEditor.commit();
                setPreviewBitmap(this.boxBitmap);
                return;
            case R.id.imag_blur_glassrine:
                selectBlurOption(R.id.imag_blur_glassrine);
                this.prefsEditor.putString("simple", "no");
                this.prefsEditor.putString("line", "no");
                this.prefsEditor.putString("glass", "yes");
                this.prefsEditor.putString("box", "no");
                this.prefsEditor.putString("pixl", "no");
                this.prefsEditor.commit();
                setPreviewBitmap(this.glassBitmap);
                return;
            case R.id.imag_blur_line:
                selectBlurOption(R.id.imag_blur_line);
                this.prefsEditor.putString("simple", "no");
                this.prefsEditor.putString("line", "yes");
                this.prefsEditor.putString("glass", "no");
                this.prefsEditor.putString("box", "no");
                this.prefsEditor.putString("pixl", "no");
                this.prefsEditor.commit();
                setPreviewBitmap(this.lineBitmap);
                return;
            case R.id.imag_blur_pixl:
                selectBlurOption(R.id.imag_blur_pixl);
                this.prefsEditor.putString("simple", "no");
                this.prefsEditor.putString("line", "no");
                this.prefsEditor.putString("glass", "no");
                this.prefsEditor.putString("box", "no");
                this.prefsEditor.putString("pixl", "yes");
                this.prefsEditor.commit();
                setPreviewBitmap(this.pixelBitmap);
                return;
            case R.id.imag_blur_simple:
                selectBlurOption(R.id.imag_blur_simple);
                this.prefsEditor.putString("simple", "yes");
                this.prefsEditor.putString("line", "no");
                this.prefsEditor.putString("glass", "no");
                this.prefsEditor.putString("box", "no");
                this.prefsEditor.putString("pixl", "no");
                this.prefsEditor.commit();
                setPreviewBitmap(this.simpleBitmap);
                return;
            case R.id.imgPickImage:
                showImageSourceDialog();
                return;
            // Saving happens only after the user confirms. When the storage helper reports the
            // permission as already held, it saves at once. Otherwise onRequestPermissionsResult
            // saves when request code 102 comes back granted.
            case R.id.imgSave:
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(getString(R.string.confirm));
                alertDialog.setMessage(getString(R.string.save_question));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (CameraHelper.getInstance().requestWriteStoragePermission(EffectsActivity.this)) {
                            EffectsActivity.this.saveEditedImage();
                        }
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
                return;
            // Opens the effect panel without changing the shape. It shows whichever drawer
            // blurType names, with its three paints reset to full alpha and both fade animators
            // cancelled.
            case R.id.tvBlurType:
                this.circleTab.setSelected(false);
                this.linearTab.setSelected(false);
                this.blurTypeTab.setSelected(true);
                if (this.blurType.equals("circle")) {
                    if (this.rectDrawer.fadeAnimator != null) {
                        this.rectDrawer.fadeAnimator.cancel();
                    }
                    if (this.circleDrawer.fadeAnimator != null) {
                        this.circleDrawer.fadeAnimator.cancel();
                    }
                    this.circleDrawer.setVisibility(View.VISIBLE);
                    this.circleDrawer.strokePaint.setAlpha(255);
                    this.circleDrawer.fillPaint.setAlpha(255);
                    this.circleDrawer.dashedPaint.setAlpha(255);
                    this.circleDrawer.invalidate();
                    this.overlayImage.setVisibility(View.VISIBLE);
                    this.circleDrawer.setVisibility(View.VISIBLE);
                    this.rectDrawer.setVisibility(View.GONE);
                } else if (this.blurType.equals("Ract")) {
                    if (this.rectDrawer.fadeAnimator != null) {
                        this.rectDrawer.fadeAnimator.cancel();
                    }
                    if (this.circleDrawer.fadeAnimator != null) {
                        this.circleDrawer.fadeAnimator.cancel();
                    }
                    this.rectDrawer.fillPaint.setAlpha(255);
                    this.rectDrawer.dashedPaint.setAlpha(255);
                    this.rectDrawer.strokePaint.setAlpha(255);
                    this.rectDrawer.invalidate();
                    this.overlayImage.setVisibility(View.VISIBLE);
                    this.rectDrawer.setVisibility(View.VISIBLE);
                    this.circleDrawer.setVisibility(View.GONE);
                }
                // The type panel slides up only when it is hidden, so repeated
                // taps do not replay the animation.
                if (this.blurTypeLayout.getVisibility() == View.GONE) {
                    Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
                    this.blurTypeLayout.startAnimation(bottomUp);
                    this.blurTypeLayout.setVisibility(View.VISIBLE);
                }
                Log.e("s6", "" + this.appPrefs.getString("blurtype", ""));
                if (this.appPrefs.getString("blurtype", "").equals("")) {
                    return;
                }
                return;
            // Switches to the circle shape. It closes the effect panel if it is open, hides the
            // rectangle drawer and shows the circle drawer at full paint alpha.
            case R.id.tvCircle:
                this.blurType = "circle";
                this.pendingState = "no";
                // The panel slides down only if it was open.
                if (this.blurTypeLayout.getVisibility() == View.VISIBLE) {
                    Animation bottomDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
                    this.blurTypeLayout.startAnimation(bottomDown);
                    this.blurTypeLayout.setVisibility(View.GONE);
                }
                this.overlayImage.setVisibility(View.VISIBLE);
                this.circleTab.setSelected(true);
                this.linearTab.setSelected(false);
                this.blurTypeTab.setSelected(false);
                this.rectDrawer.setVisibility(View.GONE);
                if (this.rectDrawer.fadeAnimator != null) {
                    this.rectDrawer.fadeAnimator.cancel();
                }
                if (this.circleDrawer.fadeAnimator != null) {
                    this.circleDrawer.fadeAnimator.cancel();
                }
                this.circleDrawer.setVisibility(View.VISIBLE);
                this.circleDrawer.strokePaint.setAlpha(255);
                this.circleDrawer.fillPaint.setAlpha(255);
                this.circleDrawer.dashedPaint.setAlpha(255);
                this.circleDrawer.invalidate();
                Log.e("s1", "" + this.appPrefs.getString("circle", ""));
                return;
            // Switches to the rectangle shape, stored as "Ract", and closes the effect panel if it
            // is open. The circle drawer is hidden and the rectangle drawer is shown with its
            // paints at alpha 255.
            case R.id.tvLinear:
                this.blurType = "Ract";
                this.pendingState = "no";
                if (this.blurTypeLayout.getVisibility() == View.VISIBLE) {
                    Animation bottomDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
                    this.blurTypeLayout.startAnimation(bottomDown);
                    this.blurTypeLayout.setVisibility(View.GONE);
                }
                this.circleTab.setSelected(false);
                this.linearTab.setSelected(true);
                this.blurTypeTab.setSelected(false);
                if (this.rectDrawer.fadeAnimator != null) {
                    this.rectDrawer.fadeAnimator.cancel();
                }
                if (this.circleDrawer.fadeAnimator != null) {
                    this.circleDrawer.fadeAnimator.cancel();
                }
                this.overlayImage.setVisibility(View.VISIBLE);
                this.circleDrawer.setVisibility(View.GONE);
                this.rectDrawer.setVisibility(View.VISIBLE);
                this.rectDrawer.fillPaint.setAlpha(255);
                this.rectDrawer.dashedPaint.setAlpha(255);
                this.rectDrawer.strokePaint.setAlpha(255);
                this.rectDrawer.invalidate();
                Log.e("s2", "" + this.appPrefs.getString("ract", ""));
                return;
        }
    }

    /**
     * Changes only the overlay and the two drawers. mainImage keeps the sharp source, so the
     * drawers keep revealing the new effect over the same photo.
     */
    private void setPreviewBitmap(Bitmap resultBitmap) {
        this.scaledBitmap = resultBitmap;
        this.scaledBitmap = BitmapUtils.scaleBitmap(this.scaledBitmap, (int) this.canvasWidth, (int) this.canvasHeight);
        this.overlayImage.setImageBitmap(this.scaledBitmap);
        this.circleDrawer.setSourceBitmap(this.scaledBitmap);
        this.rectDrawer.setSourceBitmap(this.scaledBitmap);
    }

    /**
     * The drawers are hidden first so that their outlines are not part of the snapshot.
     * Bitmap.createBitmap copies the drawing cache, so the pixels remain after the cache is
     * disabled again. The drawer matching blurType is then shown again.
     */
    private void saveEditedImage() {
        this.circleDrawer.setVisibility(View.GONE);
        this.rectDrawer.setVisibility(View.GONE);
        this.previewLayout.setDrawingCacheEnabled(true);
        Bitmap finalBitmap = Bitmap.createBitmap(this.previewLayout.getDrawingCache());
        this.previewLayout.setDrawingCacheEnabled(false);
        if (this.blurType.equals("circle")) {
            this.circleDrawer.setVisibility(View.VISIBLE);
            this.rectDrawer.setVisibility(View.GONE);
        } else if (this.blurType.equals("Ract")) {
            this.circleDrawer.setVisibility(View.GONE);
            this.rectDrawer.setVisibility(View.VISIBLE);
        } else {
            this.circleDrawer.setVisibility(View.GONE);
            this.rectDrawer.setVisibility(View.GONE);
        }
        this.savedImagePath = this.saveDirectory + "/" + System.currentTimeMillis() + ".jpg";
        File picFile = new File(this.savedImagePath);
        new File(this.saveDirectory).mkdirs();
        // try-with-resources closes the stream on every path. A false return from compress is
        // turned into an IOException, so a failed encode follows the same delete path as a failed
        // write.
        try (FileOutputStream fos = new FileOutputStream(picFile)) {
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("JPEG not written");
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            picFile.delete();
        }
        // The media scan, the ad and the move to DoneActivity happen only if the file exists. A
        // failed write deletes the partial file, prints a stack trace and otherwise stays silent.
        if (picFile.exists()) {
            MediaScanListener mediaScanListener = new MediaScanListener(this.savedImagePath);
            MediaScannerConnection mediaScanner = new MediaScannerConnection(this, mediaScanListener);
            mediaScanListener.setConnection(mediaScanner);
            mediaScanner.connect();
            // DoneActivity opens only from the ad-closed callback, which reads savedImagePath when
            // it fires rather than when it was created.
            InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.AdClosedListener() {
                @Override
                public void onAdFinished() {
                    Intent intent = new Intent(EffectsActivity.this, DoneActivity.class);
                    intent.putExtra("imageSaveLocation", EffectsActivity.this.savedImagePath);
                    EffectsActivity.this.startActivity(intent);
                    Toast.makeText(EffectsActivity.this, EffectsActivity.this.getString(R.string.save_success_message), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Selects the option whose view id matches and shows only the seek bar at the same index,
     * hiding the other four. An id that is in none of the five views deselects every option and
     * hides every seek bar.
     */
    public void selectBlurOption(int id) {
        for (int i = 0; i < this.blurTypeViews.length; i++) {
            if (this.blurTypeViews[i].getId() == id) {
                this.blurTypeViews[i].setSelected(true);
                this.seekBarViews[i].setVisibility(View.VISIBLE);
            } else {
                this.blurTypeViews[i].setSelected(false);
                this.seekBarViews[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seek_box:
                updateOverlayAlpha(progress);
                return;
            case R.id.seek_gausian:
                updateOverlayAlpha(progress);
                return;
            case R.id.seek_line:
                updateOverlayAlpha(progress);
                return;
            case R.id.seek_motion:
                updateOverlayAlpha(progress);
                return;
            case R.id.seek_pixcel:
                updateOverlayAlpha(progress);
                return;
            default:
                return;
        }
    }

    /**
     * Example: progress 127 gives alpha 1 + 127 = 128, about half opaque. Progress 254 gives 255,
     * fully opaque. The visibility is also forced on, in case the overlay was hidden.
     */
    private void updateOverlayAlpha(int progress) {
        if (this.blurType.equals("circle")) {
            this.overlayImage.setVisibility(View.VISIBLE);
            this.overlayImage.setAlpha(this.alphaOffset + progress);
        } else if (this.blurType.equals("Ract")) {
            this.overlayImage.setVisibility(View.VISIBLE);
            this.overlayImage.setAlpha(this.alphaOffset + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Each filter method builds a new GPUImage, so filters do not share state. Each one renders
     * sourceBitmap through its filter and returns a new bitmap. The number in the method name is
     * the intensity passed to FilterWrapper. This one applies the glass-sphere filter.
     */
    private Bitmap applyFilter100() {
        GPUImage gpuImage = new GPUImage(this);
        GPUImageGlassSphereFilter filter = new GPUImageGlassSphereFilter();
        gpuImage.setFilter(filter);
        new FilterWrapper(filter).setIntensity(100);
        gpuImage.requestRender();
        return gpuImage.getBitmapWithFilterApplied(this.sourceBitmap);
    }

    /**
     * Renders sourceBitmap through the GPUImage box-blur filter at intensity 200.
     */
    private Bitmap applyFilter200() {
        GPUImage gpuImage = new GPUImage(this);
        GPUImageBoxBlurFilter filter = new GPUImageBoxBlurFilter();
        gpuImage.setFilter(filter);
        new FilterWrapper(filter).setIntensity(200);
        gpuImage.requestRender();
        return gpuImage.getBitmapWithFilterApplied(this.sourceBitmap);
    }

    /**
     * Renders sourceBitmap through the GPUImage pixelation filter at intensity 10.
     */
    private Bitmap applyFilter10() {
        GPUImage gpuImage = new GPUImage(this);
        GPUImagePixelationFilter filter = new GPUImagePixelationFilter();
        gpuImage.setFilter(filter);
        new FilterWrapper(filter).setIntensity(10);
        gpuImage.requestRender();
        return gpuImage.getBitmapWithFilterApplied(this.sourceBitmap);
    }

    /**
     * A raw AsyncTask. The single "" argument passed by loadImage is handed to computeBlurBitmap,
     * which does not use it. The worker stores its output in this field and in the activity's
     * effect fields, and onPostExecute reads them back on the UI thread.
     */
    private class BlurComputeTask extends AsyncTask {
        Bitmap resultBitmap;

        @Override
        protected Object doInBackground(Object[] params) {
            return computeBlurBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyBlurResult((Bitmap) result);
        }

        // Computes the selected effect first, then the remaining thumbnails once per new image
        protected Bitmap computeBlurBitmap(String... params) {
            String getSimpleValue = EffectsActivity.this.appPrefs.getString("simple", "");
            String getlineValue = EffectsActivity.this.appPrefs.getString("line", "");
            String getboxValue = EffectsActivity.this.appPrefs.getString("box", "");
            String getglassValue = EffectsActivity.this.appPrefs.getString("glass", "");
            if (getSimpleValue.equals("yes")) {
                EffectsActivity.this.simpleBitmap = BlurBitmapMaker.makeBlur(EffectsActivity.this.sourceBitmap, 1.0f, 60);
                this.resultBitmap = EffectsActivity.this.simpleBitmap;
                if (EffectsActivity.this.filtersDirty) {
                    // The zoom blur is centred on the middle of the source. Example: a 1080x810
                    // source gives a centre of 540, 405.
                    EffectsActivity.this.lineBitmap = ZoomBlurFilter.applyZoomBlur(EffectsActivity.this.sourceBitmap, EffectsActivity.this.sourceBitmap.getWidth() / 2, EffectsActivity.this.sourceBitmap.getHeight() / 2, 0.02f);
                    EffectsActivity.this.glassBitmap = EffectsActivity.this.applyFilter100();
                    EffectsActivity.this.boxBitmap = EffectsActivity.this.applyFilter200();
                    EffectsActivity.this.pixelBitmap = EffectsActivity.this.applyFilter10();
                    EffectsActivity.this.filtersDirty = false;
                }
            } else if (getlineValue.equals("yes")) {
                EffectsActivity.this.lineBitmap = ZoomBlurFilter.applyZoomBlur(EffectsActivity.this.sourceBitmap, EffectsActivity.this.sourceBitmap.getWidth() / 2, EffectsActivity.this.sourceBitmap.getHeight() / 2, 0.02f);
                this.resultBitmap = EffectsActivity.this.lineBitmap;
                if (EffectsActivity.this.filtersDirty) {
                    EffectsActivity.this.simpleBitmap = BlurBitmapMaker.makeBlur(EffectsActivity.this.sourceBitmap, 1.0f, 60);
                    EffectsActivity.this.glassBitmap = EffectsActivity.this.applyFilter100();
                    EffectsActivity.this.boxBitmap = EffectsActivity.this.applyFilter200();
                    EffectsActivity.this.pixelBitmap = EffectsActivity.this.applyFilter10();
                    EffectsActivity.this.filtersDirty = false;
                }
            } else if (getglassValue.equals("yes")) {
                EffectsActivity.this.glassBitmap = EffectsActivity.this.applyFilter100();
                this.resultBitmap = EffectsActivity.this.glassBitmap;
                if (EffectsActivity.this.filtersDirty) {
                    EffectsActivity.this.simpleBitmap = BlurBitmapMaker.makeBlur(EffectsActivity.this.sourceBitmap, 1.0f, 60);
                    EffectsActivity.this.lineBitmap = ZoomBlurFilter.applyZoomBlur(EffectsActivity.this.sourceBitmap, EffectsActivity.this.sourceBitmap.getWidth() / 2, EffectsActivity.this.sourceBitmap.getHeight() / 2, 0.02f);
                    EffectsActivity.this.boxBitmap = EffectsActivity.this.applyFilter200();
                    EffectsActivity.this.pixelBitmap = EffectsActivity.this.applyFilter10();
                    EffectsActivity.this.filtersDirty = false;
                }
            } else if (getboxValue.equals("yes")) {
                EffectsActivity.this.boxBitmap = EffectsActivity.this.applyFilter200();
                this.resultBitmap = EffectsActivity.this.boxBitmap;
                if (EffectsActivity.this.filtersDirty) {
                    EffectsActivity.this.simpleBitmap = BlurBitmapMaker.makeBlur(EffectsActivity.this.sourceBitmap, 1.0f, 60);
                    EffectsActivity.this.lineBitmap = ZoomBlurFilter.applyZoomBlur(EffectsActivity.this.sourceBitmap, EffectsActivity.this.sourceBitmap.getWidth() / 2, EffectsActivity.this.sourceBitmap.getHeight() / 2, 0.02f);
                    EffectsActivity.this.glassBitmap = EffectsActivity.this.applyFilter100();
                    EffectsActivity.this.pixelBitmap = EffectsActivity.this.applyFilter10();
                    EffectsActivity.this.filtersDirty = false;
                }
            } else {
                EffectsActivity.this.pixelBitmap = EffectsActivity.this.applyFilter10();
                this.resultBitmap = EffectsActivity.this.pixelBitmap;
                if (EffectsActivity.this.filtersDirty) {
                    EffectsActivity.this.simpleBitmap = BlurBitmapMaker.makeBlur(EffectsActivity.this.sourceBitmap, 1.0f, 60);
                    EffectsActivity.this.lineBitmap = ZoomBlurFilter.applyZoomBlur(EffectsActivity.this.sourceBitmap, EffectsActivity.this.sourceBitmap.getWidth() / 2, EffectsActivity.this.sourceBitmap.getHeight() / 2, 0.02f);
                    EffectsActivity.this.glassBitmap = EffectsActivity.this.applyFilter100();
                    EffectsActivity.this.boxBitmap = EffectsActivity.this.applyFilter200();
                    EffectsActivity.this.filtersDirty = false;
                }
            }
            return this.resultBitmap;
        }

        @Override
        protected void onPreExecute() {
            EffectsActivity.this.showProgressDialog();
        }

        /**
         * Skips all UI work when the activity is finishing or, on API 17 and later, already
         * destroyed, because its views may no longer be attached. Below API 17 isDestroyed does
         * not exist, so only isFinishing is checked.
         */
        protected void applyBlurResult(Bitmap outputBitmap) {
            if (!EffectsActivity.this.isFinishing()) {
                if (Build.VERSION.SDK_INT < 17 || !EffectsActivity.this.isDestroyed()) {
                    EffectsActivity.this.hideProgressDialog();
                    EffectsActivity.this.scaledBitmap = BitmapUtils.scaleBitmap(outputBitmap, (int) EffectsActivity.this.canvasWidth, (int) EffectsActivity.this.canvasHeight);
                    Log.e("width now 2", EffectsActivity.this.scaledBitmap.getWidth() + " ," + EffectsActivity.this.scaledBitmap.getHeight());
                    float halfHeight = (float) (EffectsActivity.this.scaledBitmap.getHeight() / 2);
                    float halfWidth = (float) (EffectsActivity.this.scaledBitmap.getHeight() / 2);
                    int comparison = halfHeight > halfWidth ? 1 : halfHeight == halfWidth ? 0 : -1;
                    // The container is resized to the scaled result. The overlay, however,
                    // receives the unscaled outputBitmap, while the drawers receive scaledBitmap.
                    EffectsActivity.this.previewLayout.getLayoutParams().width = EffectsActivity.this.scaledBitmap.getWidth();
                    EffectsActivity.this.previewLayout.getLayoutParams().height = EffectsActivity.this.scaledBitmap.getHeight();
                    EffectsActivity.this.previewLayout.requestLayout();
                    EffectsActivity.this.previewLayout.postInvalidate();
                    EffectsActivity.this.overlayImage.setImageBitmap(outputBitmap);
                    EffectsActivity.this.simpleThumb.setImageBitmap(EffectsActivity.this.simpleBitmap);
                    EffectsActivity.this.lineThumb.setImageBitmap(EffectsActivity.this.lineBitmap);
                    EffectsActivity.this.glassThumb.setImageBitmap(EffectsActivity.this.glassBitmap);
                    EffectsActivity.this.boxThumb.setImageBitmap(EffectsActivity.this.boxBitmap);
                    EffectsActivity.this.pixelThumb.setImageBitmap(EffectsActivity.this.pixelBitmap);
                    // Re-arms loadImage so the next picked image starts a new computation.
                    EffectsActivity.this.needsProcessing = true;
                    EffectsActivity.this.circleDrawer.configure(EffectsActivity.this.drawerSize, EffectsActivity.this.scaledBitmap, EffectsActivity.this.overlayImage, EffectsActivity.this.blurRadius, EffectsActivity.this.canvasWidth);
                    EffectsActivity.this.rectDrawer.configure(EffectsActivity.this.drawerSize, EffectsActivity.this.scaledBitmap, EffectsActivity.this.overlayImage, EffectsActivity.this.blurRadius, EffectsActivity.this.canvasWidth);
                    EffectsActivity.this.circleDrawer.invalidate();
                    EffectsActivity.this.rectDrawer.invalidate();
                }
            }
        }
    }

    /**
     * The choice is matched by comparing label text rather than by position, so the three string
     * resources must stay distinct.
     */
    private void showImageSourceDialog() {
        CharSequence[] items = new CharSequence[]{getString(R.string.pick_gallery), getString(R.string.pick_camera), getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The camera opens directly only when the helper reports its permissions as
                // already held. Otherwise the flow resumes in onRequestPermissionsResult with code
                // 104.
                if (items[item].equals(EffectsActivity.this.getString(R.string.pick_camera))) {
                    if (CameraHelper.getInstance().hasCameraPermissions(EffectsActivity.this)) {
                        CameraHelper.getInstance().openCamera(EffectsActivity.this);
                    }
                } else if (items[item].equals(EffectsActivity.this.getString(R.string.pick_gallery))) {
                    EffectsActivity.this.openGallery();
                } else if (items[item].equals(EffectsActivity.this.getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Request code 104, the camera, needs two grants: storage at index 0 and camera at index 1.
     * Code 105 is the gallery and code 102 is saving; each needs one grant. After a denial where
     * the system will no longer show its own prompt, a rationale dialog explains the missing
     * permission. Example: code 104 returning [GRANTED, DENIED], with no camera rationale, shows
     * the camera message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 104 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            CameraHelper.getInstance().openCamera(this);
        } else if (requestCode == 105 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CameraHelper.getInstance().openGallery(this, CameraHelper.getInstance().createPickImageIntent());
        } else if (requestCode == 102 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveEditedImage();
        }
        if (requestCode == 104 && grantResults.length > 1) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionDialog.showPermissionRationale(this, getString(R.string.external_storage_permission));
            } else if (grantResults[1] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                PermissionDialog.showPermissionRationale(this, getString(R.string.camera_permission));
            }
        } else if ((requestCode == 105 || requestCode == 102) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") || !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE"))) {
            PermissionDialog.showPermissionRationale(this, getString(R.string.external_storage_permission));
        }
    }

    /**
     * On API 19 and later it uses OPEN_DOCUMENT, launched through the helper once read permission
     * is held. Older versions use a GET_CONTENT chooser started with request code 101, which
     * onActivityResult sends on to cropping.
     */
    private void openGallery() {
        Intent pickImage = new Intent();
        pickImage.setType("image/*");
        pickImage.addCategory("android.intent.category.OPENABLE");
        if (Build.VERSION.SDK_INT >= 19) {
            pickImage.setAction("android.intent.action.OPEN_DOCUMENT");
            if (CameraHelper.getInstance().requestReadStoragePermission(this)) {
                CameraHelper.getInstance().openGallery(this, pickImage);
            }
        } else {
            pickImage.setAction("android.intent.action.GET_CONTENT");
            startActivityForResult(Intent.createChooser(pickImage, getString(R.string.select_image)), 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            Intent i;
            if (requestCode == 101) {
                i = new Intent(this, CropActivity.class);
                i.putExtra("from", false);
                i.putExtra("key_uri", intent.getData());
                startActivityForResult(i, 106);
            } else if (requestCode == 100) {
                i = new Intent(this, CropActivity.class);
                i.putExtra("from", true);
                i.putExtra("key_uri", CameraHelper.getInstance().getPhotoUri());
                startActivityForResult(i, 106);
            } else if (requestCode == 106 && CropActivity.croppedImage != null) {
                this.filtersDirty = true;
                this.sourceBitmap = CropActivity.croppedImage;
                loadImage(this.sourceBitmap);
            }
        }
    }

    @Override
    public void onPause() {
        if (this.bannerAd != null) {
            this.bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.bannerAd != null) {
            this.bannerAd.resume();
        }
    }

    @Override
    public void onDestroy() {
        hideProgressDialog();
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        super.onDestroy();
    }
}
