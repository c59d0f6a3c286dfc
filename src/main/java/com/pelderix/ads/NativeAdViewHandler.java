/*
 * Binds a native ad from an AdtNativeEvent source to a NativeAdView supplied by the app.
 * registerView attaches the shared click listener to each child view that is present and draws the
 * source's creative bytes as a full-size image inside the media view. It records an impression the
 * first time the view is attached to a window and adds a marker logo in the top-right corner when
 * the source reports mark 1. destroy drops the listener and media view references, so a later
 * registerView would install a null listener on the child views.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.AdtAdMarketView;
import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;

public class NativeAdViewHandler implements INativeViewEvent{
    AdtNativeEvent adSource;

    private MediaView mediaView;
    private AdtAdMarketView logoView;

    /**
     * Shared by every clickable child view and set to null by destroy.
     */
    private View.OnClickListener clickListener;

    public NativeAdViewHandler(Context context, AdtNativeEvent adSource, View.OnClickListener clickListener){
        this.adSource = adSource;
        this.clickListener = clickListener;
    }

    @Override
    public void destroy() {
        this.clickListener = null;
        this.mediaView = null;
    }

    /**
     * Set after the first impression and shared by every attach listener this handler adds, so
     * repeated registerView calls still track only one impression per handler.
     */
    boolean attached = false;

    @Override
    public void registerView(NativeAdView nativeAdView) {
        //mediaView
        if (nativeAdView.getMediaView()!=null) {
            this.mediaView = nativeAdView.getMediaView();
            this.mediaView.setOnClickListener(clickListener);

        }

        if (nativeAdView.getTitleView()!=null){
            nativeAdView.getTitleView().setOnClickListener(clickListener);
        }

        if (nativeAdView.getDescView()!=null){
            nativeAdView.getDescView().setOnClickListener(clickListener);
        }

        if (nativeAdView.getIconView()!=null){
            nativeAdView.getIconView().setOnClickListener(clickListener);
        }

        if (nativeAdView.getCallToActionView()!=null){
            nativeAdView.getCallToActionView().setOnClickListener(clickListener);
        }

        // Creative bytes replace whatever the media view already holds; without a media view the
        // creative is not drawn at all.
        if (adSource.getCreative() != null) {
            if (this.mediaView != null) {
                this.mediaView.removeAllViews();
                ImageView img = new ImageView(nativeAdView.getContext());
                this.mediaView.addView(img);
                img.setImageBitmap(BitmapUtil.decodeBytes(adSource.getCreative()));
                // ViewGroup.addView gives the image default layout params, which is why the size
                // is set only after the image has been added.
                img.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                img.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                this.mediaView.setOnClickListener(clickListener);
            }
        }

        // Each registerView call adds another listener, and none is removed here.
        nativeAdView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!attached){
                    adSource.trackImpression(nativeAdView.getContext());
                    attached = true;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        // When the ad mark is not 1, logoView stays null and addAdLogo runs again on the next
        // registration.
        if (logoView == null){
            addAdLogo(nativeAdView,nativeAdView.getContext());
        }

        // Moves the logo above children added later, such as the media image, so the marker stays
        // on top.
        if (logoView!=null){
            logoView.bringToFront();
        }

    }
    /**
     * If the view's layout params are not RelativeLayout.LayoutParams, the cast throws after
     * logoView was added. The Throwable is then logged, and the logo stays unpositioned and is not
     * added again.
     */
    private void addAdLogo(ViewGroup view, Context context){
        try {
            // the logo is only shown when the source reports 1
            if (adSource.getAdMark() != 1) {
                return;
            }
            logoView = new AdtAdMarketView(context);
            view.addView(logoView);
            ((RelativeLayout.LayoutParams) this.logoView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) this.logoView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
            this.logoView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.logoView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }catch (Throwable t){
            DebugLogger.error("addAndShowAdLogo error",t);
        }
    }


}
