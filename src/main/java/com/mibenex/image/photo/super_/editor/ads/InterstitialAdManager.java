/*
 * Lazily created singleton that keeps one interstitial ad loaded and shows it at most once per
 * remotely configured interval. initialize must be called first, because it creates the ad,
 * attaches its listener and starts the first load. Before that, showAd finds no ad and reports
 * finished at once. showAd either shows the ad and hands the callback to the close listener, or
 * calls the callback immediately, so the caller continues through onAdFinished in both cases.
 */
package com.mibenex.image.photo.super_.editor.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class InterstitialAdManager {

    public static InterstitialAdManager getInstance() {
        if (instance == null)
            instance = new InterstitialAdManager();
        return instance;
    }

    private static InterstitialAdManager instance;

    private AdClosedListener callback;

    private long lastShownTime;

    private InterstitialAd interstitialAd;

    private boolean loadFailed = false;

    public void initialize(Context context) {
        MobileAds.initialize(context, "");
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (callback != null)
                    callback.onAdFinished();
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Only one automatic retry follows a failure; showAd clears the flag each time an
                // ad is shown.
                if (loadFailed) return;
                loadFailed = true;
                loadAd();
            }
        });
        loadAd();
    }

    public void showAd(AdClosedListener callback) {
        if (isAdReady()) {
            // Only show again once the remotely configured interval has passed
            long currentTime = System.currentTimeMillis();
            // lastShownTime starts at 0, so the first show passes. For example, with an interval
            // of 30000 ms, an ad shown at 100000 and a new request at 120000, the gap is 20000,
            // which is less than 30000, so the callback runs without an ad.
            if (currentTime - lastShownTime >= getIntervalMillis()) {
                lastShownTime = currentTime;
                loadFailed = false;
                this.callback = callback;
                interstitialAd.show();
                return;
            }
        } else {
            loadAd();
        }
        callback.onAdFinished();
    }

    private boolean isAdReady() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    private void loadAd() {
        // Skipped when the ad is not initialized, a request is in flight, or an ad is already
        // waiting, so requests never overlap.
        if (interstitialAd == null || interstitialAd.isLoading()) return;
        if (interstitialAd.isLoaded()) return;
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .addTestDevice("").build();
        interstitialAd.loadAd(adRequest);
    }

    private long getIntervalMillis() {
        return FirebaseRemoteConfig.getInstance().getLong("interstitial_interval");
    }

    public interface AdClosedListener {
        void onAdFinished();
    }

}
