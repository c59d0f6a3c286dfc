package com.pelderix.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.aiming.mdt.sdk.util.DeviceStatus;
import com.mopub.mobileads.MoPubView;

/**
 * Shows a MoPub banner inside the given container. The MoPubView is built on the first loadAndShow
 * and reused by later calls until destroy.
 */
public class BannerAdView implements IBannerEvent {
    private MoPubView mopubView;
    BannerAdListener adListener; // callback
    private AdUnitConfig adConfig;
    private ViewGroup adContainer;
    private String adUnitId;
    private MoPubView.BannerAdListener mopubListener;

    PlacementInfo requestParams = new PlacementInfo();

    public BannerAdView(ViewGroup viewGroup, AdUnitConfig config, String id, BannerAdListener listener) {
        adListener = listener;
        adUnitId = id;
        adConfig = config;
        adContainer = viewGroup;
        mopubListener = new MoPubBannerListener(this, viewGroup);
    }

    @Override
    public void loadAndShow(Context context, int width, int height) {
        requestParams.setPlacementId(adConfig.getIdStr());
        requestParams.setHeight(height);
        requestParams.setWidth(width);

        // The load attempt is reported before any check, so attempts that fail below are reported
        // too.
        CampaignLoader.getInstance().sendLoadRequest(context, requestParams, "8", "1");
        if (mopubView == null) {
            if (adContainer == null) {
                if (adListener != null) {
                    adListener.onADFail("2011");
                }
                return;
            }
            try {
                mopubView = new MoPubView(adContainer.getContext());
                mopubView.setAdUnitId(adUnitId);
                mopubView.setBannerAdListener(mopubListener);
                adContainer.addView(mopubView);

                // The cast requires the container to be a RelativeLayout; any other layout throws
                // here and is reported as "2004".
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mopubView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                // fall back to the screen width while the container has not been laid out yet
                int screenWidth = adContainer.getWidth();
                if (screenWidth == 0) {
                    screenWidth = DeviceStatus.getDisplayMetrics(adContainer.getContext()).widthPixels;
                }
                // keep the requested aspect ratio
                layoutParams.height = screenWidth * height / width;
                // The height is integer math, multiplied before dividing: a 1080 px container with
                // a 320x50 request gives 1080*50/320 = 168. A width of 0 throws and also ends in
                // "2004".
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } catch (Exception e) {
                // The half-built view leaves the container, so a later call builds it anew.
                adContainer.removeView(mopubView);
                mopubView = null;
                if (adListener != null) {
                    adListener.onADFail("2004");
                }
                return;
            }
        }
        if (mopubView == null) {
            if (adListener != null) {
                adListener.onADFail("2012");
            }
        } else {
            mopubView.loadAd();
        }
    }

    @Override
    public void destroy() {
        if (mopubView != null) {
            mopubView.destroy();
        }
        // A later loadAndShow builds a new view.
        mopubView = null;
    }
}
