// Stand-in for Google Mobile Ads' banner AdView: a load answers once on the main looper (rule in MobileAds.canLoad);
// a loaded banner is a plain "Ad" placeholder strip.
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

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(final AdRequest request) {
        if (pendingAnswer != null) return;
        pendingAnswer = new Runnable() {
            @Override
            public void run() {
                pendingAnswer = null;
                if (MobileAds.canLoad(getContext())) {
                    showBanner();
                } else {
                    Log.w("Ads", "Banner failed to load: " + AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        };
        handler.post(pendingAnswer);
    }

    /** loadAd */
    public void a(AdRequest request) {
        loadAd(request);
    }

    private void showBanner() {
        if (banner != null) return;
        banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0x45, 0x5A, 0x64));
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (50 * getResources().getDisplayMetrics().density)));
    }

    /** pause: the placeholder has no refresh to stop. */
    public void b() {
    }

    /** resume */
    public void a() {
    }

    /** destroy: drops a pending answer and the banner. */
    public void c() {
        handler.removeCallbacks(pendingAnswer);
        pendingAnswer = null;
        removeAllViews();
        banner = null;
    }
}
