// Stand-in for Google Mobile Ads' UnifiedNativeAdView: the frame that registers a native ad's asset views.
// setNativeAd makes them report taps to the ad and shows the main image in the media view.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAdView extends FrameLayout {
    private final List<View> assetViews = new ArrayList<>();
    private MediaView mediaView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    /**
     * Each setter appends, so setting an asset view twice keeps both wired to taps, where the real
     * view holds one view per asset.
     */
    public void setHeadlineView(View view) {
        assetViews.add(view);
    }

    public void setBodyView(View view) {
        assetViews.add(view);
    }

    public void setIconView(View view) {
        assetViews.add(view);
    }

    public void setCallToActionView(View view) {
        assetViews.add(view);
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
        assetViews.add(mediaView);
    }

    public void setNativeAd(final UnifiedNativeAd ad) {
        for (View view : assetViews) {
            view.setOnClickListener(ad == null ? null : v -> ad.click());
        }
        if (ad != null && mediaView != null) {
            mediaView.setBackgroundColor(0xFF000000 | String.valueOf(ad.adUnitId).hashCode());
        }
    }

    public void destroy() {
        setNativeAd(null);
        assetViews.clear();
        mediaView = null;
    }
}
