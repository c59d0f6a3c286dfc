/*
 * Abstract base for an ad unit that keeps an InterstitialAdWrapper for subclasses and requires
 * them to implement loading, readiness, showing and destroying.
 */
package com.pelderix.ads;

import android.content.Context;

public abstract class AdController extends AdItem {
    protected InterstitialAdWrapper wrapper;

    public AdController(InterstitialAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public abstract void loadAd(Context context);

    public abstract boolean isReady();

    public abstract void destroy();

    public abstract void showAd(Context context);
}
