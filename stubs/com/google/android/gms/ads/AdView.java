// Stand-in for Google Mobile Ads' banner AdView: a load answers once on the main looper (rule in MobileAds.canLoad);
// a loaded banner is a plain "Ad" placeholder strip. The listener hears onAdLoaded or onAdFailedToLoad(2), and a tap
// on the banner onAdOpened and onAdLeftApplication. As in the real one, loadAd without an ad size throws
// IllegalStateException; a banner from a layout is the standard size (the app's layouts give 50dp).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingAnswer;
    private TextView banner;
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Attributes are not read, so a banner from a layout has no ad unit id; the real AdView takes
     * both the size and the unit id from the layout.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adSize = AdSize.BANNER;
    }

    public void loadAd(final AdRequest request) {
        // Only the size is checked; the real AdView also throws here when no ad unit id is set, so
        // a banner with a null id still loads in this stub.
        if (adSize == null) throw new IllegalStateException("The ad size must be set before loadAd is called.");
        if (pendingAnswer != null) return;
        pendingAnswer = new Runnable() {
            @Override
            public void run() {
                pendingAnswer = null;
                if (MobileAds.canLoad(getContext())) {
                    showBanner();
                    if (listener != null) listener.onAdLoaded();
                } else {
                    Log.w("Ads", "Banner '" + adUnitId + "' failed to load: " + AdRequest.ERROR_CODE_NETWORK_ERROR);
                    if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        };
        handler.post(pendingAnswer);
    }

    private void showBanner() {
        if (banner != null) return;
        banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0x45, 0x5A, 0x64));
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) ((adSize == null ? 50 : adSize.height) * getResources().getDisplayMetrics().density)));
        // a tap opens the ad and leaves the app
        banner.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdLeftApplication();
            }
        });
    }

    /**
     * The id can be replaced freely; the real AdView throws IllegalStateException when its ad unit
     * id is set a second time.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Likewise the real AdView throws when the size is set a second time; here a later call simply
     * wins.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The placeholder has no refresh to stop. */
    public void pause() {
    }

    public void resume() {
    }

    /** Drops a pending answer and the banner. */
    public void destroy() {
        handler.removeCallbacks(pendingAnswer);
        pendingAnswer = null;
        removeAllViews();
        banner = null;
    }
}
