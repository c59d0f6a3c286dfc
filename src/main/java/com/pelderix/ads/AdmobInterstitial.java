/*
 * Wraps an AdMob interstitial behind the AdController contract: the constructor binds it to the
 * application context and a listener that reports events to the wrapper. loadAd clears the timeout
 * flag, then loads on the UI thread; showAd reports failures as codes instead of throwing.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitial extends AdController {

    InterstitialAd interstitial;

    public AdmobInterstitial(Context context, AdUnitConfig adConfig, String pubid, InterstitialAdWrapper adWrapper) {
        super(adWrapper);

        interstitial = new InterstitialAd(context.getApplicationContext());

        interstitial.setAdUnitId(pubid);
        interstitial.setAdListener(new AdEventListener(this));

    }

    @Override
    public String getAdType() {
        return "1";
    }

    @Override
    public void loadAd( Context context){
        // Cleared before each load so that onAdLoaded reports this load.
        timedOut.set(false);
        AdtAds.runOnUiThread(new AdLoadRunnable(this));
    }

    @Override
    public void showAd( Context context){
        if (isReady()) {
            try{
                interstitial.show();
            }catch (Throwable ex) {
                // Any error thrown by show becomes failure 2005, while 2007 means nothing was
                // loaded.
                wrapper.onAdFail(this, "2005");
            }
        } else {
            wrapper.onAdFail(this, "2007");
        }
    }

    @Override
    public boolean isReady() {
        if (interstitial != null && interstitial.isLoaded()) return true;
        return false;
    }


    @Override
    public void destroy( ) {
    }

}
