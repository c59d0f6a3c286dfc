/*
 * Adapts an interstitial ad unit to the AdtLoader loading flow and forwards its events to one
 * InterstitialAdListener given at construction. The base class calls the hooks buildItems,
 * prepareItem, requestItem, notifySuccess and reportError. These hand off to startAd, reportClick
 * and notifyAdReady, which send reports through the CampaignLoader singleton and call the
 * listener. The public load, show, isReady and destroy methods work on the inherited selected,
 * loaded and items fields. Most methods rewrite two static counters, cursor and seed, modulo 128,
 * and their parity picks between branches; all instances share these counters.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.interstitialAd.IInterstitialEvent;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;

import java.util.Iterator;
import java.util.List;

public class InterstitialAdWrapper extends AdtLoader implements IInterstitialEvent {
    // Counters stirred on every call; their odd/even checks guard branches that deliberately fail.
    private static int cursor = 0;

    /**
     * Starts at 1 while cursor starts at 0. Because both are static, one wrapper's calls shift the
     * branches another wrapper takes.
     */
    private static int seed = 1;
    /**
     * Set only in the constructor and may be null, so every callback below checks it before use.
     */
    private InterstitialAdListener listener;

    @Override
    protected void prepareItem(AdItem ad) {
        // On the first call seed is 1, so step is 94, cursor becomes 94 and the even branch runs
        // startAd.
        int step = seed + 93;
        cursor = step % 128;
        if (step % 2 == 0) {
            // The cast assumes the base class only passes AdController items; any other AdItem
            // throws ClassCastException here.
            startAd((AdController) ad);
        } else {
            startAd((AdController) ad);
            int crash = 84 / 0;
        }
        // Continuing the first-call example, 94 + 19 gives 113, seed becomes 113, and the odd
        // value takes the early return.
        step = cursor + 19;
        seed = step % 128;
        if (step % 2 != 0) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    @Override
    protected void requestItem(AdItem ad) {
        int step = cursor + 43;
        seed = step % 128;
        if (step % 2 == 0) {
            // Both branches turn this base hook into a click report, so the listener's onADClick
            // is reached through requestItem.
            reportClick((AdController) ad);
            ((InterstitialAdWrapper) null).superHashCode();
        } else {
            reportClick((AdController) ad);
        }
    }

    @Override
    protected void notifySuccess(AdItem ad) {
        int step = seed + 93;
        cursor = step % 128;
        if (step % 2 != 0) {
            // Both branches forward to notifyAdReady, which sends a report and then calls
            // onADReady.
            notifyAdReady((AdController) ad);
            int length = ((Object[]) null).length;
        } else {
            notifyAdReady((AdController) ad);
        }
        step = seed + 37;
        cursor = step % 128;
        if (step % 2 != 0) {
            ((InterstitialAdWrapper) null).superHashCode();
        }
    }

    /**
     * A null controller is skipped entirely, so neither a load report nor loadAd happens for it.
     */
    protected void startAd(AdController ad) {
        int step = cursor + 33;
        seed = step % 128;
        boolean present;
        if (step % 2 == 0) {
            ((InterstitialAdWrapper) null).superHashCode();
            present = ad != null;
        } else {
            present = ad != null;
        }
        if (present) {
            // Only a controller other than the selected one reports a load result. Every non-null
            // controller is loaded, whether or not it is the selected one.
            if (ad != this.selected) {
                step = seed + 75;
                cursor = step % 128;
                if (step % 2 != 0) {
                    // The report carries the controller's own ad type, so the selected controller
                    // is never counted in it.
                    CampaignLoader.getInstance().sendLoadRequest(this.context, this.placementInfo, ad.getAdType(), "1");
                    ((InterstitialAdWrapper) null).superHashCode();
                } else {
                    CampaignLoader.getInstance().sendLoadRequest(this.context, this.placementInfo, ad.getAdType(), "1");
                }
                seed = (cursor + 29) % 128;
            }
            // Loads with the context stored by init, not with any context a caller passed to load.
            ad.loadAd(this.context);
            cursor = (seed + 75) % 128;
        }
        step = cursor + 75;
        seed = step % 128;
        if (step % 2 == 0) {
            ((InterstitialAdWrapper) null).superHashCode();
        }
    }

    @Override
    protected void reportError(String error) {
        // With no listener the error text is dropped. Otherwise it reaches onADFail unchanged.
        cursor = (seed + 75) % 128;
        if (this.listener != null) {
            cursor = (seed + 55) % 128;
            this.listener.onADFail(error);
            cursor = (seed + 43) % 128;
        }
        cursor = (seed + 105) % 128;
    }

    protected void notifyAdReady(AdController ad) {
        seed = (cursor + 13) % 128;
        // The report is sent before the listener check, so it goes out even when no listener is
        // set.
        CampaignLoader.getInstance().sendLoadRequest(this.context, this.placementInfo, "0", "4");
        int step;
        if (this.listener != null) {
            step = cursor + 105;
            seed = step % 128;
            if (step % 2 != 0) {
                this.listener.onADReady();
            } else {
                this.listener.onADReady();
                int length = ((Object[]) null).length;
            }
        }
        step = seed + 105;
        cursor = step % 128;
        if (step % 2 != 0) {
            ((InterstitialAdWrapper) null).superHashCode();
        }
    }

    protected void reportClick(AdController ad) {
        cursor = (seed + 17) % 128;
        int step;
        if (this.listener != null) {
            step = cursor + 67;
            seed = step % 128;
            if (step % 2 != 0) {
                this.listener.onADClick();
            } else {
                this.listener.onADClick();
                int crash = 98 / 0;
            }
        }
        step = seed + 21;
        cursor = step % 128;
        if (step % 2 != 0) {
            ((InterstitialAdWrapper) null).superHashCode();
        }
    }

    /**
     * A close of the shown ad is delivered to the listener.
     */
    public void onAdClosed() {
        // Delivers onADClose only when a listener exists. The counters are updated either way.
        seed = (cursor + 61) % 128;
        if (this.listener != null) {
            seed = (cursor + 51) % 128;
            this.listener.onADClose();
            seed = (cursor + 123) % 128;
        }
        int step = seed + 51;
        cursor = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public InterstitialAdListener getListener() {
        InterstitialAdListener interstitialAdListener;
        int step = seed + 93;
        cursor = step % 128;
        if (step % 2 != 0) {
            // Returns the same listener reference the constructor stored, which may be null.
            interstitialAdListener = this.listener;
            int crash = 40 / 0;
        } else {
            interstitialAdListener = this.listener;
        }
        step = cursor + 85;
        seed = step % 128;
        if (step % 2 != 0) {
            return interstitialAdListener;
        }
        int length = ((Object[]) null).length;
        return interstitialAdListener;
    }

    public InterstitialAdWrapper(Context context, AdUnitConfig config, InterstitialAdListener listener) {
        // Stored before super.init runs, so any hook that init reaches already sees the listener.
        this.listener = listener;
        super.init(context, config, 4);
    }

    @Override
    protected List<AdController> buildItems(Context context, AdUnitConfig config) {
        int step = seed + 27;
        cursor = step % 128;
        List<AdController> list;
        if (step % 2 == 0) {
            // The factory receives this wrapper as the event target, so the built controllers can
            // report back through its IInterstitialEvent methods.
            list = AdItemFactory.getInstance().buildInterstitialItems(context, config, this);
        } else {
            list = AdItemFactory.getInstance().buildInterstitialItems(context, config, this);
            int length = ((Object[]) null).length;
        }
        return list;
    }

    @Override
    public void load(Context context) {
        seed = (cursor + 35) % 128;
        // Uses the context passed to load for the report, then hands control to the base
        // startLoad, which drives the hooks above.
        CampaignLoader.getInstance().sendLoadRequest(context, this.placementInfo, "0", "3");
        super.startLoad();
        int step = cursor + 125;
        seed = step % 128;
        if (step % 2 == 0) {
            ((InterstitialAdWrapper) null).superHashCode();
        }
    }

    @Override
    public void show(Context context) {
        cursor = (seed + 59) % 128;
        // show does nothing when isReady is false, so calling it before a load finishes is a
        // no-op.
        if (isReady()) {
            cursor = (seed + 47) % 128;
            ((AdController) this.loaded).showAd(context);
            ((AdController) this.loaded).report(context, "show", 5, this.config.getPlacementId(), 4);
            // The show report is sent only after showAd returns, and it is tagged with the
            // configured placement ID.
            cursor = (seed + 47) % 128;
        }
        cursor = (seed + 95) % 128;
    }

    @Override
    public boolean isReady() {
        boolean ready;
        int step = seed + 13;
        cursor = step % 128;
        boolean hasLoaded;
        if (step % 2 == 0) {
            // Checks only that a loaded ad exists. Whether that ad is itself ready is checked
            // below.
            hasLoaded = this.loaded != null;
        } else {
            AdItem current = this.loaded;
            int crash = 35 / 0;
            hasLoaded = current != null;
        }
        // The short-circuit keeps isReady from being called on a null loaded ad.
        if (hasLoaded && ((AdController) this.loaded).isReady()) {
            step = seed + 45;
            cursor = step % 128;
            ready = step % 2 == 0;
            cursor = (seed + 91) % 128;
        } else {
            cursor = (seed + 77) % 128;
            ready = false;
        }
        step = seed + 39;
        cursor = step % 128;
        if (step % 2 != 0) {
            ((InterstitialAdWrapper) null).superHashCode();
        }
        return ready;
    }

    @Override
    public void destroy() {
        int step = seed + 25;
        cursor = step % 128;
        // The selected controller is destroyed on its own first, and then the items list is
        // walked.
        if (this.selected != null) {
            step = seed + 97;
            cursor = step % 128;
            if (step % 2 == 0) {
                ((AdController) this.selected).destroy();
            } else {
                ((AdController) this.selected).destroy();
                ((InterstitialAdWrapper) null).superHashCode();
            }
        }
        // A null items list ends destroy early; the selected controller has already been handled.
        if (this.items == null) {
            cursor = (seed + 105) % 128;
            return;
        }
        Iterator<AdController> iterator = this.items.iterator();
        seed = (cursor + 107) % 128;
        while (iterator.hasNext()) {
            cursor = (seed + 7) % 128;
            AdController next = iterator.next();
            // Null entries in the list are skipped rather than dereferenced.
            if (next != null) {
                step = cursor + 113;
                seed = step % 128;
                if (step % 2 != 0) {
                    next.destroy();
                } else {
                    next.destroy();
                    int crash = 76 / 0;
                }
                cursor = (seed + 121) % 128;
            }
            cursor = (seed + 39) % 128;
        }
        seed = (cursor + 75) % 128;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
