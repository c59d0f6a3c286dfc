/*
 * Runs a MoPub native ad request for the owner loader and caches the main image before reporting
 * success. show binds three generated view ids into a static renderer and fires the request, with
 * this object as listener. Unless the timeout flag is set, onNativeLoad copies the text fields
 * into adInfo and fetches the main image through FileCache, whose callback reports the load or the
 * failure. createViewEvent wraps the loaded ad together with this adapter, so getImageBytes can
 * supply the cached image.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.concurrent.atomic.AtomicInteger;

public class MoPubAdapter extends NativeAdHolder implements MoPubNative.MoPubNativeNetworkListener {
    /**
     * Source of view ids. It must be created in the static block before the three ids are drawn.
     */
    private static final AtomicInteger idGenerator;
    /**
     * Fixed at class load: the static block draws 1, 2 and 3 for these three ids, in that order.
     */
    public static final int mainLayoutId;
    public static final int privacyIconId;
    public static final int callToActionId;

    private Context context;
    private AdUnitConfig config;
    private String adUnitId;
    private NativeAd nativeAd;
    private byte[] imageBytes;
    private int imageWidth = 1200;
    private int imageHeight = 627;

    public MoPubAdapter(Context context, AdUnitConfig config, String adUnitId, NativeAdLoader adLoader) {
        super(adLoader);
        this.context = context;
        this.config = config;
        this.adUnitId = adUnitId;
    }


    @Override
    public String getAdType() {
        return "8";
    }

    @Override
    public void show() {

        // Resets the shared timeout flag so the next onNativeLoad is accepted.
        timedOut.set(false);

        ViewBinder viewBinder = new ViewBinder.Builder(mainLayoutId)
                .privacyInformationIconImageId(privacyIconId)
                .callToActionId(callToActionId)
                .build();

        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        // 发起广告请求
        MoPubNative moPubNative = new MoPubNative(context, adUnitId, this);
        moPubNative.registerAdRenderer(adRenderer);

        moPubNative.makeRequest();
    }

    @Override
    public INativeViewEvent createViewEvent(Context context) {
        if (this.viewEvent!=null){
            this.viewEvent.destroy();
        }
        this.viewEvent =  new NativeAdViewAdapter(context,this, nativeAd);
        return this.viewEvent;
    }

    @Override
    public void release() {
        if (this.viewEvent!=null){
            this.viewEvent.destroy();
        }
        if (nativeAd!=null){
            nativeAd.destroy();
            adInfo = null;
        }
    }



    public byte[] getImageBytes() {
        return imageBytes;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {

        // Stale bytes from an earlier load are dropped first. A load that arrives after a timeout
        // is ignored entirely, with no owner callback.
        imageBytes = null;
        if(!timedOut.get()) {
            try {
                this.nativeAd = nativeAd;
                nativeAd.setMoPubNativeEventListener(new MoPubEventListener(this));
                // The cast assumes the static renderer produced the ad. Any exception thrown in
                // this block, a failed cast included, is reported with code 2004.
                StaticNativeAd staticNativeAd = (StaticNativeAd) nativeAd.getBaseNativeAd();
                adInfo = new AdInfo();
                adInfo.setDesc(staticNativeAd.getText());
                adInfo.setType(3);
                adInfo.setIconUrl(staticNativeAd.getIconImageUrl());
                adInfo.setCallToActionText(staticNativeAd.getCallToAction());
                adInfo.setTitle(staticNativeAd.getTitle());
                // Success is reported only once the image bytes arrive. A cache error is passed to
                // the owner as its own message.
                FileCache.getInstance().load(context, staticNativeAd.getMainImageUrl(), new FileCache.LoadCallback() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        imageBytes = bytes;
                        MoPubAdapter.this.owner.onItemLoaded(MoPubAdapter.this);
                    }

                    @Override
                    public void onError(String s) {
                        imageBytes = null;
                        MoPubAdapter.this.owner.onAdFail(MoPubAdapter.this, s);
                    }
                });
            } catch (Exception e) {
                owner.onAdFail(this, "2004");
                DebugLogger.error("MoPub error:", e);
            }
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        String msg = "MoPub errorCode : " + errorCode.toString();
        owner.onAdFail(this, "2001");
        DebugLogger.debug(msg);
    }


    // Hands out view ids that stay within 0x00FFFFFF.
    private static int nextId() {
        for (;;) {

            final int result = idGenerator.get();
            int newValue = result + 1;
            // Example: when the counter holds 0x00FFFFFF, that value is returned and the counter
            // rolls to 1, so ids stay within 1 to 0x00FFFFFF.
            if (newValue > 0x00FFFFFF) {
                newValue = 1; // Roll over to 1, not 0.
            }

            // If another thread moved the counter, compare-and-set fails and the loop retries.
            // Each call therefore returns a distinct value until rollover.
            if (idGenerator.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    static {
        idGenerator = new AtomicInteger(1);
        mainLayoutId = nextId();
        privacyIconId = nextId();
        callToActionId = nextId();
    }
}
