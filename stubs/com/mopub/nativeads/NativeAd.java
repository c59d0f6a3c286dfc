// Stand-in for MoPub's NativeAd: a loaded native ad. prepare makes the ad view and its call-to-action
// view report taps (onClick) and counts the impression; renderAdView fills the views the renderer's
// ViewBinder names.
package com.mopub.nativeads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NativeAd {
    private final StaticNativeAd ad;
    private final ViewBinder binder;
    private MoPubNativeEventListener listener;

    NativeAd(StaticNativeAd ad, MoPubStaticNativeAdRenderer renderer) {
        this.ad = ad;
        binder = renderer == null ? null : renderer.viewBinder;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public StaticNativeAd getBaseNativeAd() {
        return ad;
    }

    public void prepare(final View view) {
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onClick(view);
            }
        };
        view.setOnClickListener(click);
        View cta = binder == null ? null : view.findViewById(binder.callToActionId);
        if (cta != null) {
            cta.setOnClickListener(click);
        }
        // The impression counts at once; the real NativeAd records it only once the view is
        // visible on screen.
        if (listener != null) {
            listener.onImpression(view);
        }
    }

    /**
     * Only the call to action and the privacy icon are filled; the real renderer also fills the
     * title, text, icon and main image the binder names.
     */
    public void renderAdView(View view) {
        if (binder == null) {
            return;
        }
        View cta = view.findViewById(binder.callToActionId);
        if (cta instanceof TextView) {
            ((TextView) cta).setText(ad.getCallToAction());
        }
        View privacy = view.findViewById(binder.privacyInformationIconImageId);
        if (privacy instanceof ImageView) {
            ((ImageView) privacy).setImageDrawable(new ColorDrawable(Color.GRAY));
        }
    }

    public void destroy() {
        listener = null;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
