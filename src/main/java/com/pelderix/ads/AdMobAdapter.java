/*
 * Wraps a Google Mobile Ads unified native ad request as a NativeAdHolder that reports to its
 * owner loader. show starts the request, with this object as the load listener and an
 * AdMobListener for failures and opens. onUnifiedNativeAdLoaded stores the ad, copies its
 * headline, icon URI, body and call-to-action into adInfo, and signals the owner. createViewEvent
 * then wraps the stored ad in a new view, and release tears down both the view and the ad.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdMobAdapter extends NativeAdHolder implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private Context context;
    private AdUnitConfig config;
    private String adUnitId;
    private UnifiedNativeAd unifiedNativeAd;
    public AdMobAdapter( Context context, AdUnitConfig config, String adUnitId, NativeAdLoader adLoader){
        super(adLoader);
        this.config = config;
        this.context = context;
        this.adUnitId = adUnitId;
    }
    @Override
    public String getAdType() {
        return "1";
    }

    @Override
    public void show() {
        // Resets the shared timeout flag before each request. With no context, the owner is told
        // of failure at once and nothing is loaded.
        timedOut.set(false);
        if (context == null) {
            owner.onAdFail(this, "2008");
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(context.getApplicationContext(), adUnitId);
        builder.forUnifiedNativeAd(this);
        NativeAdOptions.Builder nativeBuilder = new NativeAdOptions.Builder();
        // Asks for a single image per ad.
        nativeBuilder.setRequestMultipleImages(false);
        AdLoader adLoader = builder.withNativeAdOptions(nativeBuilder.build()).withAdListener(new AdMobListener(this)).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }


    @Override
    public INativeViewEvent createViewEvent(Context context) {
        // Any earlier view wrapper is destroyed first, so one holder keeps only one live wrapper.
        // The new wrapper uses whatever ad the last load stored.
        if (this.viewEvent != null) {
            this.viewEvent.destroy();
        }
        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
        this.viewEvent = new AdmobNativeAdView(context, unifiedNativeAd, adView);

        return this.viewEvent;
    }

    @Override
    public void release() {
        if (this.viewEvent != null) {
            this.viewEvent.destroy();
        }
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
            adInfo = null;
        }
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        unifiedNativeAd = ad;
        adInfo = new AdInfo();
        adInfo.setType(1);
        adInfo.setTitle(ad.getHeadline());
        // The icon is optional, so iconUrl stays unset when the ad has none.
        if (ad.getIcon() != null) {
            adInfo.setIconUrl(ad.getIcon().getUri().toString());
        }
        adInfo.setDesc(ad.getBody());
        adInfo.setCallToActionText(ad.getCallToAction());
        owner.onItemLoaded(this);
    }
}
