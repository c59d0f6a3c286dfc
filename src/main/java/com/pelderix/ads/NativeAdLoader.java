/*
 * Loads native ads for one placement and passes results to the app's listener. load sends a
 * campaign request and starts loading, and the overridden hooks route each holder to display,
 * ready or click notification. getNativeViewEvent builds a view from the loaded holder, and
 * destroy releases the selected holder and each non-null item.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.nativead.INativeEvent;
import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;

import java.util.Iterator;
import java.util.List;

public class NativeAdLoader
        extends AdtLoader implements INativeEvent {
    private NativeAdListener listener;

    public NativeAdLoader(Context context, AdUnitConfig config, NativeAdListener listener) {
        this.listener = listener;
        init(context, config, 1);
    }

    @Override
    protected List<NativeAdHolder> buildItems(Context context, AdUnitConfig config) {
        return AdItemFactory.getInstance().buildNativeItems(context, config, this);
    }

    @Override
    protected void prepareItem(AdItem item) {
        startAd((NativeAdHolder) item);
    }

    @Override
    public void destroy() {
        // The selected holder is released before the item list is checked, so it is released even
        // when items is null.
        if (this.selected != null) {
            ((NativeAdHolder) this.selected).release();
        }
        if (this.items == null) {
            return;
        }
        Iterator<NativeAdHolder> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            NativeAdHolder holder = iterator.next();
            if (holder != null) {
                holder.release();
            }
        }
    }

    @Override
    public INativeViewEvent getNativeViewEvent(Context context) {
        // The context is checked before loaded, so a null context yields its own failure code even
        // when no ad is loaded.
        if (context == null) {
            if (this.listener != null) {
                this.listener.onADFail("2008");
            }
            return null;
        }
        if (this.loaded == null) {
            if (this.listener != null) {
                this.listener.onADFail("2007");
            }
            return null;
        }
        ((NativeAdHolder) this.loaded).report(context, "getNativeAdview", 5, this.config.getPlacementId(), 1);
        return ((NativeAdHolder) this.loaded).createViewEvent(context);
    }

    public void notifyClick(NativeAdHolder holder) {
        if (this.listener == null) {
            return;
        }
        // When ad info is missing, a click becomes a failure callback rather than passing null on.
        if (holder.getAdInfo() != null) {
            this.listener.onADClick(holder.getAdInfo());
        } else {
            this.listener.onADFail("2013");
        }
    }

    protected void notifyReady(NativeAdHolder holder) {
        // The campaign request goes out before the listener check, so it is sent even when no
        // listener is set.
        CampaignLoader.getInstance().sendLoadRequest(this.context, this.placementInfo, "0", "4");
        if (this.listener == null) {
            return;
        }
        if (holder.getAdInfo() == null) {
            this.listener.onADFail("2013");
            return;
        }
        this.listener.onADReady(holder.getAdInfo());
    }

    @Override
    protected void notifySuccess(AdItem item) {
        notifyReady((NativeAdHolder) item);
    }

    @Override
    public void requestItem(AdItem item) {
        notifyClick((NativeAdHolder) item);
    }

    @Override
    public void load() {
        CampaignLoader.getInstance().sendLoadRequest(this.context, this.placementInfo, "0", "3");
        // The campaign request is sent first, then loading starts.
        startLoad();
    }

    protected void startAd(NativeAdHolder holder) {
        // A null holder is neither reported nor shown.
        if (holder == null) {
            return;
        }
        // Only holders other than the currently selected one report a result
        if (holder != this.selected) {
            CampaignLoader.getInstance().sendLoadRequest(this.context, this.placementInfo, holder.getAdType(), "1");
        }
        holder.show();
    }

    @Override
    protected void reportError(String error) {
        // The error string goes straight to the failure callback and is dropped when there is no
        // listener.
        if (this.listener != null) {
            this.listener.onADFail(error);
        }
    }
}
