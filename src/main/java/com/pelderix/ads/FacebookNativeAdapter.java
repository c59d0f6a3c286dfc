/*
 * Wraps one Facebook native ad placement for the loader: show() starts a load on the UI thread,
 * and the SDK calls back into this object as its AdListener. A successful load copies the ad's
 * body, icon URL, call-to-action and title into adInfo and tells owner the item is ready, while an
 * error reports code "2001" instead. createViewEvent builds its view event around whichever
 * nativeAd the latest show() created.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class FacebookNativeAdapter extends NativeAdHolder implements AdListener {

    private Context context;
    private AdUnitConfig config;
    private com.facebook.ads.NativeAd nativeAd;
    private String placementId;

    public FacebookNativeAdapter(Context context,AdUnitConfig config, String placementId, NativeAdLoader loader) {
        super(loader);
        this.context = context;
        this.config = config;
        this.placementId = placementId;
    }

    @Override
    public INativeViewEvent createViewEvent(Context context) {
        // Only one view event lives at a time, so the previous one is destroyed before it is
        // replaced.
        if (viewEvent!=null){
            viewEvent.destroy();
        }
        this.viewEvent = new FacebookNativeEvent(context,nativeAd);
        return viewEvent;
    }

    @Override
    public String getAdType() {
        return "2";
    }

    @Override
    public void show() {
        // Resets the inherited timedOut flag for this new load attempt before the load is posted.
        timedOut.set(false);
        AdtAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The earlier ad is destroyed, so its late callbacks never reach this adapter.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = new com.facebook.ads.NativeAd(context, placementId);
                nativeAd.setAdListener(FacebookNativeAdapter.this);
                nativeAd.loadAd();
            }
        });
    }

    @Override
    public void release() {
        if (nativeAd!=null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        String msg = "facebook status : "+error.getErrorMessage();
        owner.onAdFail(this, "2001");
        DebugLogger.debug(msg);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        this.adInfo = new AdInfo();
        this.adInfo.setDesc(this.nativeAd.getAdBody());
        this.adInfo.setType(2);
        // The icon is optional; when the ad has none, adInfo is left without an icon URL.
        if(this.nativeAd.getAdIcon()!=null)
            this.adInfo.setIconUrl(this.nativeAd.getAdIcon().getUrl());
        this.adInfo.setCallToActionText(this.nativeAd.getAdCallToAction());
        this.adInfo.setTitle(this.nativeAd.getAdTitle());

        owner.onItemLoaded(this);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // A click first hands this adapter back to owner.loadItem, then records the click as type
        // "2" together with whether ClickManager allows config for type 2.
        owner.loadItem(this);
        EventTracker.getInstance().trackClick(this.context ,"2",this.placementId , ClickManager.isAdAllowed(config,2), 1, ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
