package com.pelderix.ads;

import com.google.android.gms.ads.AdRequest;

class AdLoadRunnable implements Runnable {

    final AdmobInterstitial owner ;

    AdLoadRunnable(AdmobInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Without an ad object nothing loads, and failure 2014 goes to the wrapper instead.
        if (owner.interstitial != null) {
            DebugLogger.debug("AdmobInterstitial start load");
            owner.interstitial.loadAd(new AdRequest.Builder().build());
        }else{
            owner.wrapper.onAdFail(owner, "2014");
        }
    }
}
