/*
 * Shows an Audience Network banner inside a caller-supplied ViewGroup and relays the network's
 * callbacks to a BannerAdListener. loadAndShow records the placement id and requested size in
 * requestInfo, reports the request through CampaignLoader, builds and attaches an AdView on first
 * use and then asks it to load; later calls reuse that view until destroy clears it. The
 * AdListener built in the constructor turns load results and clicks into listener calls, further
 * CampaignLoader reports and an EventTracker click record. The static counters are stepped modulo
 * 128, so they stay in 0 to 127 and are shared by every BannerAd.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Banner placement backed by an Audience Network AdView. Results go to the BannerAdListener as
 * onADReady, onADClick or onADFail with a string code, and load progress is reported through
 * CampaignLoader.sendLoadRequest with requestInfo.
 */
public class BannerAd implements IBannerEvent {
    // Rolling state counters, advanced on every call
    static int callState = 0;
    static int seedState = 1;
    /**
     * A separate counter pair used only by the AdListener callbacks, kept in 0 to 127 by the same
     * modulo.
     */
    private static int listenerCallState = 0;
    private static int listenerSeedState = 1;
    /**
     * Built once per BannerAd in the constructor and attached to each AdView that loadAndShow
     * creates.
     */
    private AdListener adListener;
    /**
     * Null until loadAndShow builds it and again after destroy; when non-null the view has already
     * been added to container.
     */
    private AdView adView;
    private AdUnitConfig config;
    BannerAdListener listener;
    /**
     * Filled by loadAndShow before any report, and this same object goes to every CampaignLoader
     * call from this instance, so the reports sent on load carry the last requested id and size.
     */
    PlacementInfo requestInfo = new PlacementInfo();
    private String placementId;
    private ViewGroup container;

    /**
     * Only stores its arguments and builds the callback object; no view exists and nothing is
     * loaded until loadAndShow. A null container is accepted here and only reported later as 2011.
     */
    public BannerAd(ViewGroup container, AdUnitConfig config, String placementId, BannerAdListener listener) {
        this.listener = listener;
        this.placementId = placementId;
        this.config = config;
        this.container = container;
        this.adListener = new AdListener() {
            // A failed load tells the listener 2001 when one is set and logs the network's
            // message; unlike onAdLoaded it sends no CampaignLoader report.
            @Override
            public void onError(Ad ad, AdError adError) {
                int next = listenerSeedState + 87;
                listenerCallState = next % 128;
                boolean hasListener;
                if (next % 2 == 0) {
                    hasListener = BannerAd.this.listener != null;
                } else {
                    BannerAdListener current = BannerAd.this.listener;
                    int length = ((Object[]) null).length;
                    hasListener = current != null;
                }
                if (hasListener) {
                    listenerSeedState = (listenerCallState + 71) % 128;
                    BannerAd.this.listener.onADFail("2001");
                    listenerCallState = (listenerSeedState + 49) % 128;
                }
                DebugLogger.debug("facebook failed :" + adError.getErrorMessage());
                next = listenerCallState + 93;
                listenerSeedState = next % 128;
                if (next % 2 == 0) {
                    ((BannerAd) null).superHashCode();
                }
            }

            // On success the listener hears onADReady first; then, when a container exists, two
            // CampaignLoader reports follow in fixed order, codes 0/4 and then 2/2, using that
            // container's context.
            @Override
            public void onAdLoaded(Ad ad) {
                int next = listenerCallState + 95;
                listenerSeedState = next % 128;
                if (BannerAd.this.listener != null) {
                    listenerCallState = (listenerSeedState + 121) % 128;
                    BannerAd.this.listener.onADReady();
                    listenerSeedState = (listenerCallState + 15) % 128;
                }
                if (container != null) {
                    next = listenerCallState + 47;
                    listenerSeedState = next % 128;
                    if (next % 2 == 0) {
                        CampaignLoader.getInstance().sendLoadRequest(container.getContext(), BannerAd.this.requestInfo, "0", "4");
                        CampaignLoader.getInstance().sendLoadRequest(container.getContext(), BannerAd.this.requestInfo, "2", "2");
                        ((BannerAd) null).superHashCode();
                    } else {
                        CampaignLoader.getInstance().sendLoadRequest(container.getContext(), BannerAd.this.requestInfo, "0", "4");
                        CampaignLoader.getInstance().sendLoadRequest(container.getContext(), BannerAd.this.requestInfo, "2", "2");
                    }
                    listenerSeedState = (listenerCallState + 7) % 128;
                }
                next = listenerCallState + 29;
                listenerSeedState = next % 128;
                if (next % 2 != 0) {
                    return;
                }
                ((BannerAd) null).superHashCode();
            }

            // A click is passed to the listener first and then recorded with EventTracker under
            // type 2, this placement id and whether ClickManager allows the ad for config with
            // type 2.
            @Override
            public void onAdClicked(Ad ad) {
                int next = listenerSeedState + 9;
                listenerCallState = next % 128;
                if (BannerAd.this.listener != null) {
                    next = listenerSeedState + 5;
                    listenerCallState = next % 128;
                    if (next % 2 != 0) {
                        BannerAd.this.listener.onADClick();
                        ((BannerAd) null).superHashCode();
                    } else {
                        BannerAd.this.listener.onADClick();
                    }
                    listenerCallState = (listenerSeedState + 15) % 128;
                }
                EventTracker.getInstance().trackClick(container.getContext(), "2", placementId, ClickManager.isAdAllowed(config, 2), 0, ad);
                next = listenerCallState + 25;
                listenerSeedState = next % 128;
                if (next % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
            }

            // Impressions only step the callback counter; the listener has no impression callback.
            @Override
            public void onLoggingImpression(Ad ad) {
                listenerSeedState = (listenerCallState + 83) % 128;
            }
        };
    }

    /**
     * Each call starts with a request report, even when the view later cannot be built, so every
     * attempt is reported.
     */
    @Override
    public void loadAndShow(Context context, int width, int height) {
        // Starting from callState 0, seedState becomes (0 + 11) % 128 = 11.
        seedState = (callState + 11) % 128;
        requestInfo.setPlacementId(config.getIdStr());
        requestInfo.setHeight(height);
        requestInfo.setWidth(width);
        CampaignLoader.getInstance().sendLoadRequest(context, requestInfo, "2", "1");
        // The AdView is created once and then reused until destroy, so later calls go straight to loadAd.
        if (adView == null) {
            int next = callState + 121;
            seedState = next % 128;
            boolean noContainer;
            if (next % 2 == 0) {
                ViewGroup view = container;
                int trap = 36 / 0;
                noContainer = view == null;
            } else {
                noContainer = container == null;
            }
            // Without a container there is nowhere to attach the view, so the listener gets 2011
            // and nothing is loaded.
            if (noContainer) {
                if (listener != null) {
                    callState = (seedState + 33) % 128;
                    listener.onADFail("2011");
                    callState = (seedState + 115) % 128;
                }
                next = callState + 67;
                seedState = next % 128;
                if (next % 2 != 0) {
                    return;
                }
                int length = ((Object[]) null).length;
                return;
            }
            try {
                // BANNER_HEIGHT_50 is the default and only a 320 by 100 request switches to
                // BANNER_HEIGHT_90; for example 320x50 and 300x250 both stay at height 50, while
                // 320x100 ends as height 90.
                AdSize adSize = AdSize.BANNER_HEIGHT_50;
                if (width == 320) {
                    seedState = (callState + 3) % 128;
                    if (height == 50) {
                        next = seedState + 1;
                        callState = next % 128;
                        if (next % 2 == 0) {
                            adSize = AdSize.BANNER_HEIGHT_50;
                        } else {
                            adSize = AdSize.BANNER_HEIGHT_50;
                            int length = ((Object[]) null).length;
                        }
                    }
                }
                if (width == 320) {
                    callState = (seedState + 51) % 128;
                    if (height == 100) {
                        next = seedState + 123;
                        callState = next % 128;
                        if (next % 2 != 0) {
                            adSize = AdSize.BANNER_HEIGHT_90;
                            int trap = 49 / 0;
                        } else {
                            adSize = AdSize.BANNER_HEIGHT_90;
                        }
                        seedState = (callState + 85) % 128;
                    }
                }
                // The view is built on the container's application context rather than the
                // container's own context, and uses the placement id from the constructor, not
                // config's id.
                adView = new AdView(container.getContext().getApplicationContext(), placementId, adSize);
                adView.setAdListener(adListener);
                // Attaching before loadAd means the banner appears in place as soon as the network
                // fills it.
                container.addView(adView);
            } catch (Exception ex) {
                if (listener != null) {
                    listener.onADFail("2004");
                    seedState = (callState + 91) % 128;
                }
                seedState = (callState + 107) % 128;
                return;
            }
            callState = (seedState + 107) % 128;
        }
        // Loading runs on both a new and a reused view, so calling loadAndShow again requests a
        // fresh ad in the same AdView; width and height from a later call update requestInfo but
        // do not resize the existing view.
        if (adView != null) {
            int next = callState + 29;
            seedState = next % 128;
            if (next % 2 != 0) {
                adView.loadAd();
            } else {
                adView.loadAd();
                ((BannerAd) null).superHashCode();
            }
            callState = (seedState + 105) % 128;
        } else if (listener != null) {
            callState = (seedState + 119) % 128;
            listener.onADFail("2012");
            seedState = (callState + 55) % 128;
        }
        int next = seedState + 87;
        callState = next % 128;
        if (next % 2 == 0) {
            return;
        }
        int trap = 18 / 0;
    }

    /**
     * Calling this again when no view exists only steps the counters.
     */
    @Override
    public void destroy() {
        int next = callState + 3;
        seedState = next % 128;
        // The reference is cleared after destroy, so a later loadAndShow builds a new view.
        if (adView != null) {
            next = seedState + 97;
            callState = next % 128;
            if (next % 2 == 0) {
                adView.destroy();
            } else {
                adView.destroy();
                int length = ((Object[]) null).length;
            }
        }
        adView = null;
        callState = (seedState + 47) % 128;
    }

    /**
     * Returns Object's identity hash code for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
