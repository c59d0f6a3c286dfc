/*
 * Sets up the start screen. It initializes the shared interstitial manager with this activity and
 * wires two buttons, one to the effects editor and one to the ads screen. On a fresh start it
 * shows the tutorial dialog while the stored flag is unset. enablePointBlur writes that flag,
 * which both this check and EventTracker.shouldOpenMain read.
 */
package com.mibenex.image.photo.super_.editor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mibenex.image.photo.super_.editor.ads.AdsActivity;
import com.mibenex.image.photo.super_.editor.ads.InterstitialAdManager;
import com.mibenex.image.photo.super_.editor.shape.dslrcamera.blureffects.EffectsActivity;
import com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture.AppPrefs;
import com.mibenex.image.photo.super_.editor.tutorial.TutorialDialogFragment;
import com.mibenex.img.photo.superpic.editor.R;

/**
 * The launcher. It prepares the interstitial, opens the editor or the "more apps" screen, and
 * shows the point blur tutorial until it has been dismissed once.
 */
public class LandingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        // Runs on every creation of the activity, including recreation after a rotation.
        InterstitialAdManager.getInstance().initialize(this);
        findViewById(R.id.btnEditor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LandingActivity.this, EffectsActivity.class));
            }
        });
        findViewById(R.id.btnMoreApps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LandingActivity.this, AdsActivity.class));
            }
        });
        // A non-null savedInstanceState means a recreation, where the fragment manager brings back
        // a dialog that was already showing; the check keeps a second copy from being added.
        if (savedInstanceState == null && !AppPrefs.isTutorialShown(this)) {
            TutorialDialogFragment.newInstance().show(getSupportFragmentManager(), "tutorial");
        }
    }

    /**
     * Called when the tutorial is dismissed: the point blur is introduced, so the tutorial is not
     * shown again and the editor may open.
     */
    public void enablePointBlur() {
        // Persists the flag, so the check in onCreate skips the tutorial on later launches.
        AppPrefs.setTutorialShown(this);
    }
}
