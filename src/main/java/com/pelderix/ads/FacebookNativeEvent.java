/*
 * Adapts a Facebook NativeAd to the INativeViewEvent interface. registerView marks each title,
 * description, icon, call-to-action and media view the layout has as clickable. It also adds an
 * AdChoices badge at the top right, fills the layout's media view with a Facebook MediaView and
 * registers the layout with the ad. destroy unregisters those views and drops the media view
 * reference.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class FacebookNativeEvent implements INativeViewEvent {
    public FacebookNativeEvent(Context context, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
        mediaView = null;
    }

    private AdChoicesView adChoicesView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    @Override
    public void registerView(NativeAdView layout) {
        final List<View> clickableViews = new ArrayList<>();
        // Each view is added only if the layout has one, so absent views are skipped.
        if (null != layout.getMediaView()) {
            mediaView = layout.getMediaView();
            clickableViews.add(mediaView);
        }

        if (null != layout.getTitleView()) {
            clickableViews.add(layout.getTitleView());
        }

        if (null != layout.getDescView()) {
            clickableViews.add(layout.getDescView());
        }

        if (null != layout.getIconView()) {
            clickableViews.add(layout.getIconView());
        }

        if (null != layout.getCallToActionView()) {
            clickableViews.add(layout.getCallToActionView());
        }

        // The badge is built only on the first registration; later calls reuse it and do not add
        // it to the new layout.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(layout.getContext(), nativeAd, true);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layout.addView(adChoicesView, layoutParams);
        }

        if (null != mediaView) {
            // Emptied first so repeated registrations do not stack several Facebook media views.
            mediaView.removeAllViews();
            com.facebook.ads.MediaView nativeMediaView = new com.facebook.ads.MediaView(layout.getContext());

            nativeMediaView.setNativeAd(nativeAd);

            mediaView.addView(nativeMediaView);
        }

        // Only the listed child views respond to clicks; the layout itself is what gets
        // registered.
        nativeAd.registerViewForInteraction(layout, clickableViews);

        if (null != adChoicesView) {
            // Raised after registration so the badge draws above the other children.
            adChoicesView.bringToFront();
        }
    }
}
