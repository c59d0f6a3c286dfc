/*
 * Gives interactive sources the waterfall state of AdItem plus a reference to the InteractiveAd
 * that receives their results. AdItemFactory creates InteractiveAdLoader as the interactive item.
 */
package com.pelderix.ads;

import android.content.Context;

/**
 * Base for one interactive ad source; results go to the InteractiveAd that built it.
 */
public abstract class AdUnit extends AdItem {
    protected InteractiveAd loader;

    public AdUnit(InteractiveAd loader) {
        this.loader = loader;
    }

    // Loads the ad.
    public abstract void load(Context context);

    public abstract void show(Context context);

    public abstract void destroy();
}
