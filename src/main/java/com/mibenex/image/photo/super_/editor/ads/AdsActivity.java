/*
 * Screen that lists shuffled promo tiles and hosts a banner ad and an interstitial ad. onCreate
 * builds the list first, then the ads, then the toolbar. Tapping a tile logs its package name
 * through AnalyticsHelper and opens that app's store page. The banner and the interstitial share
 * one AdRequest. The interstitial's listener shows the frAd container once an ad has loaded and
 * hides it after the ad is closed, and a tap on the container shows the ad. The lifecycle
 * callbacks forward pause, resume and destroy to the banner.
 */
package com.mibenex.image.photo.super_.editor.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.mibenex.img.photo.superpic.editor.R;
import com.mibenex.image.photo.super_.editor.analytics.AnalyticsHelper;
import com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture.NetworkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsActivity extends AppCompatActivity {

    private FrameLayout adContainer;
    private InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Set on the first interstitial load failure so that only one retry is made; nothing in this
     * class clears it, so later failures are not retried.
     */
    private boolean adFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        setupRecycler();
        setupAds();
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(com.mibenex.img.photo.superpic.editor.R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first, or getSupportActionBar has no toolbar to return
        // here.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setupAds() {
        adView = (AdView) findViewById(com.mibenex.img.photo.superpic.editor.R.id.avBanner);
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .addTestDevice("")
                .build();
        adView.loadAd(adRequest);
        // The banner request is made whether or not a network is present, but the view is only
        // made visible when one is.
        if (NetworkUtils.isNetworkConnected(this)) {
            adView.setVisibility(View.VISIBLE);
        }
        adContainer = (FrameLayout) findViewById(com.mibenex.img.photo.superpic.editor.R.id.frAd);
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing until an interstitial has loaded; the listener below shows
                // the container only at that point.
                if (interstitialAd != null && interstitialAd.isLoaded())
                    interstitialAd.show();
            }
        });
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("");
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adContainer.setVisibility(View.GONE);
                // The next ad is requested right after closing, so onAdLoaded can make the
                // container reappear.
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Retry once: the first failure requests again, and every later failure returns
                // here.
                if (adFailed) return;
                adFailed = true;
                interstitialAd.loadAd(adRequest);
            }
        });
    }

    private void setupRecycler() {
        RecyclerView recycler = (RecyclerView) findViewById(com.mibenex.img.photo.superpic.editor.R.id.recyclerAds);
        AdsAdapter adapter = new AdsAdapter(new AdsAdapter.OnAdClickListener() {
            @Override
            public void onAdSelected(String packageName) {
                AnalyticsHelper.logSelectContent(AdsActivity.this, packageName);
                try {
                    // The Play Store app scheme is tried first; if no activity handles it,
                    // ActivityNotFoundException falls through to the web URL with the same package
                    // id.
                    Intent market = new Intent(Intent.ACTION_VIEW).setData(
                            Uri.parse("market://details?id=" + packageName)
                    );
                    startActivity(market);
                } catch (ActivityNotFoundException e) {
                    Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    startActivity(market);
                }
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, resumed after super.onResume and destroyed
        // before super.onDestroy, so it only runs while the activity is in the foreground.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
