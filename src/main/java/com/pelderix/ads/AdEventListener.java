package com.pelderix.ads;

import com.google.android.gms.ads.AdListener;

class AdEventListener extends AdListener {

    final AdmobInterstitial owner;

    AdEventListener(AdmobInterstitial owner){
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(){
        super.onAdLoaded();
        // Loads that finish while timedOut is set are not reported; loadAd clears it before each
        // load.
        if (!owner.timedOut.get()) {
            owner.wrapper.onItemLoaded(owner);
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        DebugLogger.debug("admob errorStatus:"+i);
        // The SDK error code is only logged; the wrapper always receives 2001.
        owner.wrapper.onAdFail(owner, "2001");
    }

    @Override
    public void onAdLeftApplication(){
        super.onAdLeftApplication();
        owner.wrapper.loadItem(owner);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        owner.wrapper.onAdClosed();
    }
}
