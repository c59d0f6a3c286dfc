package com.pelderix.ads;

import android.content.Context;

/**
 * Base for ad controllers that operate on the interstitial wrapper passed to the constructor.
 */
public abstract class AdController extends AdItem {
    protected InterstitialAdWrapper adInfo;

    public AdController(InterstitialAdWrapper adInfo) {
        this.adInfo = adInfo;
    }

    public abstract void loadAd(Context context);

    public abstract boolean isReady();

    public abstract void destroy();

    public abstract void showAd(Context context);
}
