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
        // Loads that finish while readyFlag is set are not reported; hideAd clears it before each
        // load.
        if (!owner.readyFlag.get()) {
            owner.adInfo.onAdLoaded(owner);
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        DebugLog.debug("admob errorStatus:"+i);
        // The SDK error code is only logged; adInfo always receives 2001.
        owner.adInfo.onAdFailed(owner, "2001");
    }

    @Override
    public void onAdLeftApplication(){
        super.onAdLeftApplication();
        owner.adInfo.onAdLeftApplication(owner);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        owner.adInfo.onAdClosed();
    }
}
