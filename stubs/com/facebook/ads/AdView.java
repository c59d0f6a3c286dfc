// Stand-in for Facebook Audience Network's AdView: a banner. loadAd answers once on the main looper:
// a missing placement id or one starting with "fail" gets onError (no fill), any other gets onAdLoaded
// and shows the placement id; a tap on the loaded banner calls onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    /**
     * With no listener set, the load below neither shows the banner nor reports anything, whereas
     * the real AdView still fills the banner without a listener.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (placementId == null || placementId.startsWith("fail")) {
                listener.onError(this, new AdError("No fill"));
                return;
            }
            removeAllViews();
            TextView banner = new TextView(getContext());
            banner.setText(placementId);
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(0xFF3B5998);
            addView(banner, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
            listener.onAdLoaded(this);
        });
    }

    public void destroy() {
        listener = null;
        setOnClickListener(null);
        removeAllViews();
    }
}
