/*
 * Forwards an AppLovin click on the adapter's interstitial dialog to the adapter's wrapper
 * listener, when one is set, and then records the click through the event tracker with the
 * adapter's ad type, zone id and config.
 */
package com.pelderix.ads;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

/**
 * Applovin广告点击事件回调
 */
class AppLovinClickListener implements AppLovinAdClickListener {

    final AppLovinInterstitialAdapter adapter;
    final Context context;
    AppLovinClickListener(AppLovinInterstitialAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        DebugLogger.debug("AppLovin-interstitialad-onClicked");
        if (adapter.listener != null) {
            adapter.listener.reportClick(adapter);
        }

        // Tracking runs whether or not a listener is set, and it runs after the listener has been
        // told.
        EventTracker.getInstance().trackClick(context,
                adapter.getAdType(),
                adapter.zoneId,
                ClickManager.isAdAllowed(adapter.adConfig, 3),
                ad);

    }
}
