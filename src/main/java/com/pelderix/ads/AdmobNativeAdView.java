/*
 * Connects a Google Mobile Ads unified native ad to the host's NativeAdView layout. The
 * constructor places an empty RelativeLayout container inside the UnifiedNativeAdView.
 * registerView gives the host's title, description, icon, call-to-action and media views to that
 * UnifiedNativeAdView, moves the host's other children into the container, binds the ad, and then
 * attaches the UnifiedNativeAdView into nativeAdView. destroy releases the UnifiedNativeAdView and
 * drops the media view reference.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Implements INativeViewEvent rather than extending View, so it works only through the
 * UnifiedNativeAdView, the container and the host's NativeAdView.
 */
@SuppressLint("ViewConstructor")
public class AdmobNativeAdView implements INativeViewEvent {

    private UnifiedNativeAdView adView;

    private UnifiedNativeAd nativeAd;

    /**
     * Takes every non-UnifiedNativeAdView child of nativeAdView during registerView, along with
     * nativeAdView's padding.
     */
    private RelativeLayout container;

    private MediaView mediaView;

    // Counters for the opaque predicates; some parities deliberately throw
    private static int primaryCounter = 0;
    private static int secondaryCounter = 1;

    public AdmobNativeAdView(Context context, UnifiedNativeAd admobNativeAd, UnifiedNativeAdView adView) {
        this.adView = adView;
        this.nativeAd = admobNativeAd;

        container = new RelativeLayout(context);
        adView.addView(container);
    }

    @Override
    public void registerView(NativeAdView nativeAdView) {
        int start = primaryCounter + 71;
        secondaryCounter = start % 128;
        // A null ad is only logged, and registration continues, so setNativeAd below still
        // receives null.
        if (nativeAd == null) {
            int i1 = primaryCounter + 33;
            secondaryCounter = i1 % 128;
            Log.w("adt", "empty unifiedNativeAd");
            int i2 = primaryCounter + 87;
            secondaryCounter = i2 % 128;
        }

        if (nativeAdView.getMediaView() != null) {
            int i1 = primaryCounter + 107;
            secondaryCounter = i1 % 128;
            // The host's media view is kept so a Google MediaView can be nested inside it further
            // down.
            mediaView = nativeAdView.getMediaView();
            nativeAdView.setMediaView(mediaView);
            int i2 = secondaryCounter + 81;
            primaryCounter = i2 % 128;
        }
        if (nativeAdView.getTitleView() != null) {
            int i1 = secondaryCounter + 75;
            primaryCounter = i1 % 128;
            adView.setHeadlineView(nativeAdView.getTitleView());
            int i2 = secondaryCounter + 17;
            primaryCounter = i2 % 128;
        }
        if (nativeAdView.getDescView() != null) {
            int i1 = primaryCounter + 83;
            secondaryCounter = i1 % 128;
            adView.setBodyView(nativeAdView.getDescView());
            int i2 = primaryCounter + 13;
            secondaryCounter = i2 % 128;
        }

        if (nativeAdView.getIconView() != null) {
            int i1 = secondaryCounter + 119;
            primaryCounter = i1 % 128;
            adView.setIconView(nativeAdView.getIconView());
            if (i1 % 2 != 0) {
                ((AdmobNativeAdView) null).superHashCode();
            }
        }
        if (nativeAdView.getCallToActionView() != null) {
            int i1 = secondaryCounter + 75;
            primaryCounter = i1 % 128;
            adView.setCallToActionView(nativeAdView.getCallToActionView());
            int i2 = primaryCounter + 101;
            secondaryCounter = i2 % 128;
        }

        // If the host had no media view, adView gets none. Otherwise the host view's contents are
        // cleared, a Google MediaView is centred inside it, and that MediaView is registered on
        // adView.
        if (mediaView != null) {
            mediaView.removeAllViews();
            com.google.android.gms.ads.formats.MediaView admobMediaView = new com.google.android.gms.ads.formats.MediaView(nativeAdView.getContext());
            mediaView.addView(admobMediaView);
            ((RelativeLayout.LayoutParams) admobMediaView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
            adView.setMediaView(admobMediaView);
            int i1 = primaryCounter + 113;
            secondaryCounter = i1 % 128;
        }

        int childCount = nativeAdView.getChildCount();
        int afterCount = secondaryCounter + 73;
        primaryCounter = afterCount % 128;
        // Removed children shift the remaining ones down, so only skipped views advance the read position
        int readIndex = 0;
        // Example with children [title, icon]: at readIndex 0 the title is moved, leaving [icon];
        // the icon is then at index 0 and is moved too, so both end up in the container.
        for (int i = 0; i < childCount; ++i) {
            int i3 = primaryCounter + 105;
            secondaryCounter = i3 % 128;
            View view = nativeAdView.getChildAt(readIndex);
            if (view instanceof UnifiedNativeAdView) {
                // UnifiedNativeAdView 保留在原处
                readIndex++;
                int i4 = secondaryCounter + 85;
                primaryCounter = i4 % 128;
            } else {
                nativeAdView.removeView(view);
                container.addView(view);
                int i4 = primaryCounter + 17;
                secondaryCounter = i4 % 128;
            }

            int i5 = secondaryCounter + 41;
            primaryCounter = i5 % 128;
        }

        adView.setNativeAd(nativeAd);

        // adView joins nativeAdView only after the loop, so the loop never moves it. Android
        // throws IllegalStateException if adView already has a parent here.
        nativeAdView.addView(adView);

        container.setPadding(nativeAdView.getPaddingLeft(),
                nativeAdView.getPaddingTop(),
                nativeAdView.getPaddingRight(),
                nativeAdView.getPaddingBottom());

        // Padding moves to the container. Leaving it on nativeAdView as well would apply the inset
        // twice.
        nativeAdView.setPadding(0, 0, 0, 0);

        int end = secondaryCounter + 111;
        primaryCounter = end % 128;
        if (end % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Calls destroy on adView and clears mediaView; container and nativeAd stay referenced.
     */
    @Override
    public void destroy() {
        int i = secondaryCounter + 125;
        primaryCounter = i % 128;
        Log.d("adt", "AdmobNativeAdView destroy");
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        if (adView != null) {
            int i1 = primaryCounter + 87;
            secondaryCounter = i1 % 128;
            adView.destroy();
            int i2 = secondaryCounter + 15;
            primaryCounter = i2 % 128;
        }
        mediaView = null;
        int i3 = secondaryCounter + 53;
        primaryCounter = i3 % 128;
        if (i3 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    // Called on a null reference to raise a NullPointerException
    private int superHashCode() {
        return super.hashCode();
    }
}
