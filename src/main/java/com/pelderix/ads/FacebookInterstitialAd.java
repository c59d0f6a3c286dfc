/*
 * Wraps a Facebook interstitial behind the AdController interface, turning its SDK callbacks into
 * calls on the inherited wrapper listener. The constructor creates the ad on the application
 * context and registers a single listener. loadAd clears the inherited timedOut flag and starts
 * the load on the UI thread, so a load that completes after a timeout is set is not reported.
 * showAd shows only when isReady confirms a loaded ad, and failures reach the wrapper as string
 * codes.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialAd extends AdController {

    private InterstitialAd interstitialAd;


    public FacebookInterstitialAd(final Context context, final AdUnitConfig config, final String adId, InterstitialAdWrapper listener) {
        super(listener);

        interstitialAd = new InterstitialAd(context.getApplicationContext(), adId);

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal is reported to the wrapper as a close.
                wrapper.onAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                DebugLogger.debug("Facebook adError:" + error.getErrorMessage());
                // Any SDK error, whether during loading or showing, reaches the wrapper as failure
                // "2001".
                wrapper.onAdFail(FacebookInterstitialAd.this, "2001");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only report the load while the flag is cleared
                if (!timedOut.get()) {
                    wrapper.onItemLoaded(FacebookInterstitialAd.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click first calls the wrapper's loadItem for this controller, then records the
                // click with the result of ClickManager's check for type 2.
                wrapper.loadItem(FacebookInterstitialAd.this);
                if (ad instanceof InterstitialAd) {
                    EventTracker.getInstance().trackClick(context, "2", adId, ClickManager.isAdAllowed(config, 2), 2, ad);
                }
            }
        });
    }

    @Override
    public String getAdType() {
        return "2";
    }

    @Override
    public void loadAd(Context context) {
        // Reset before the asynchronous load so that onAdLoaded reports this new load unless the
        // flag is set again while it runs.
        timedOut.set(false);
        AdtAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd == null) {
                    wrapper.onAdFail(FacebookInterstitialAd.this, "2014");
                } else {
                    DebugLogger.debug("FacebookInterstitial start load");
                    interstitialAd.loadAd();
                }

            }
        });
    }

    @Override
    public void showAd(Context context) {
        // Showing without a loaded ad reports "2007", and an exception thrown by show is caught
        // and reported as "2005" instead of propagating.
        if (!isReady()) {
            wrapper.onAdFail(this, "2007");
            return;
        }

        try {
            interstitialAd.show();
        } catch (Throwable e) {
            wrapper.onAdFail(this, "2005");
        }

    }

    @Override
    public boolean isReady() {
        boolean ret = false;

        if (this.interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                ret = true;
            }
        }

        return ret;
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
