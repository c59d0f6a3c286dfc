// Stand-in for MoPub's MoPubView: a banner. loadAd answers once on the main looper: a missing ad unit
// id or one starting with "fail" gets onBannerFailed(NO_FILL), any other gets onBannerLoaded and shows
// the ad unit id; a tap on the loaded banner calls onBannerClicked.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {
    private String adUnitId;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // With no listener nothing is shown, while the real MoPubView fills the banner whether
            // or not a listener is set.
            if (listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.startsWith("fail")) {
                listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
                return;
            }
            removeAllViews();
            TextView banner = new TextView(getContext());
            banner.setText(adUnitId);
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(0xFF1F5F8B);
            addView(banner, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerClicked(this);
                }
            });
            listener.onBannerLoaded(this);
        });
    }

    public void destroy() {
        listener = null;
        setOnClickListener(null);
        removeAllViews();
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        /**
         * This stub never calls onBannerExpanded or onBannerCollapsed.
         */
        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
