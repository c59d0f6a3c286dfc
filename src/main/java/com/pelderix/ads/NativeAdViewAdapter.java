/*
 * Connects a MoPub native ad to a NativeAdView. registerView gathers the ad's child views and
 * sends every click to a hidden call-to-action button. When the adapter holds image bytes, it also
 * fills the media view with that image. Last, it calls setupAdLayout, which adds the hidden button
 * and a small privacy icon in the top-right corner before MoPub prepares and renders the layout.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.util.DensityUtil;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class NativeAdViewAdapter implements INativeViewEvent {

    // MoPub 原生广告信息
    private NativeAd nativeAd;

   private  MoPubAdapter adapter;

    private MediaView mediaView;

    /**
     * The context is not stored; only the adapter and the native ad are kept for later use.
     */
    public NativeAdViewAdapter(Context context, MoPubAdapter adapter, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.adapter = adapter;
    }

    /**
     * The button and icon are added with their ids before prepare and renderAdView run, so both
     * views already exist at that point. Any Throwable is only logged by its message, which can
     * leave the layout partly built.
     */
    private void setupAdLayout(RelativeLayout layout) {
        try {
            layout.setId(MoPubAdapter.mainLayoutId);
            // Hidden button that receives the clicks forwarded from the ad views
            Button callToAction = new Button(layout.getContext());
            callToAction.setId(MoPubAdapter.callToActionId);
            callToAction.setVisibility(View.GONE);
            layout.addView(callToAction);
            ImageView privacyIcon = new ImageView(layout.getContext());
            privacyIcon.setId(MoPubAdapter.privacyIconId);
            layout.addView(privacyIcon);
            int w = DensityUtil.dip2px(layout.getContext(), 15.0F);
            // getLayoutParams is not null here because addView without params gives the child the
            // parent's default RelativeLayout.LayoutParams, and the casts below depend on that
            // type.
            privacyIcon.getLayoutParams().width = w;
            privacyIcon.getLayoutParams().height = w;
            ((RelativeLayout.LayoutParams) privacyIcon.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) privacyIcon.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
            nativeAd.prepare(layout);
            nativeAd.renderAdView(layout);
        } catch (Throwable t) {
            DebugLogger.debug(t.getMessage());
        }
    }

    @Override
    public void registerView(final NativeAdView adView) {
        final List<View> views = new ArrayList<>();
        if (adView.getMediaView() != null) {
            // The field is only overwritten when this adView has a media view, so an earlier value
            // can remain.
            mediaView = adView.getMediaView();
            views.add(mediaView);
        }
        if (adView.getTitleView() != null) {
            views.add(adView.getTitleView());
        }
        if (adView.getDescView() != null) {
            views.add(adView.getDescView());
        }
        if (adView.getIconView() != null) {
            views.add(adView.getIconView());
        }
        if ( adView.getCallToActionView() != null) {
            views.add(adView.getCallToActionView());
        }
        // A click looks up the hidden button by id, so it works only once setupAdLayout, which
        // runs at the end, has added that button.
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adView.findViewById(MoPubAdapter.callToActionId).callOnClick();
                    }
                });
            }
        }
        // The media view's contents are swapped for a single decoded image; -1 is MATCH_PARENT for
        // both sizes.
        if (adapter.getImageBytes() != null) {
            if (mediaView != null) {
                mediaView.removeAllViews();
                ImageView imageView = new ImageView(adView.getContext());
                mediaView.addView(imageView);
                imageView.setImageBitmap(BitmapUtil.decodeBytes(adapter.getImageBytes()));
                imageView.getLayoutParams().width = -1;
                imageView.getLayoutParams().height = -1;
                mediaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adView.findViewById(MoPubAdapter.callToActionId).callOnClick();
                    }
                });
            }
        }
        setupAdLayout(adView);
    }

    /**
     * Nothing is released here; the native ad and views stay referenced.
     */
    @Override
    public void destroy() {

    }

}
