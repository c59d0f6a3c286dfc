/*
 * Abstract base for one native ad source, keeping its ad info, its owning loader and a view event,
 * with subclasses supplying view creation, display and release.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;

public abstract class NativeAdHolder
        extends AdItem {
    /**
     * Null until a subclass sets it, and the loader then sends failure callbacks instead of ready
     * or click ones.
     */
    protected AdInfo adInfo;
    protected NativeAdLoader owner;
    protected INativeViewEvent viewEvent;

    public NativeAdHolder(NativeAdLoader owner) {
        this.owner = owner;
    }

    public AdInfo getAdInfo() {
        return this.adInfo;
    }

    public abstract INativeViewEvent createViewEvent(Context context);

    public abstract void release();

    public abstract void show();
}
