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
        // Loads that finish while loading is set are not reported; loadAd clears it before each
        // load.
        if (!owner.loading.get()) {
            owner.adInfo.onItemLoaded(owner);
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        DebugLogger.debug("admob errorStatus:"+i);
        // The SDK error code is only logged; adInfo always receives 2001.
        owner.adInfo.onAdFail(owner, "2001");
    }

    @Override
    public void onAdLeftApplication(){
        super.onAdLeftApplication();
        owner.adInfo.loadItem(owner);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        owner.adInfo.onAdClosed();
    }
}
