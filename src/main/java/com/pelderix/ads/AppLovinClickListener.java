package com.pelderix.ads;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

/**
 * Applovin广告点击事件回调
 */
class AppLovinClickListener implements AppLovinAdClickListener {

    /**
     * Reads the adapter's package-private listener, zoneId and adConfig, so those fields must stay
     * visible within the package.
     */
    final AppLovinInterstitialAdapter outer;
    final Context context;
    AppLovinClickListener(AppLovinInterstitialAdapter applovinInterstitialAdapter, Context context1) {
        outer = applovinInterstitialAdapter;
        context = context1;
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        // Each click goes to the wrapper first, then is dispatched as an ad event with type code
        // "7" and the adapter's zone.
        DebugLogger.debug("AppLovin-interstitialad-onClicked");
        if (outer.listener != null) {
            outer.listener.reportClick(outer);
        }

        EventTracker.getInstance().dispatchAdEvent(context,
                outer.getAdType(),
                outer.zoneId,
                ClickManager.isAdAllowed(outer.adConfig, 3),
                ad);

    }
}
