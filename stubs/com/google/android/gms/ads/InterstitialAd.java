// Stand-in for Google Mobile Ads' InterstitialAd: a load answers once on the main looper, loaded or failed by the
// rule in MobileAds.canLoad (failure code 2); show() of a loaded ad opens it and closes it on the next main-loop turn
// (onAdOpened, then onAdClosed).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loading;
    private boolean loaded;
    private boolean showing;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No ad unit id is required; the real InterstitialAd throws IllegalStateException when loadAd
     * runs before setAdUnitId, while here a null id is only logged.
     */
    public void loadAd(AdRequest request) {
        if (loading) return;
        loading = true;
        loaded = false;
        Log.d("Ads", "Loading interstitial '" + adUnitId + "', test devices " + request.testDevices);
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = MobileAds.canLoad(context);
                if (listener == null) return;
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /** A loaded ad is used up, shown, and closed on the next main-loop turn. */
    public void show() {
        if (!loaded || showing) return;
        loaded = false;
        showing = true;
        if (listener != null) listener.onAdOpened();
        handler.post(new Runnable() {
            @Override
            public void run() {
                showing = false;
                if (listener != null) listener.onAdClosed();
            }
        });
    }
}
