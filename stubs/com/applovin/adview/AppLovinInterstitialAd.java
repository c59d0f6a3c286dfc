// Stand-in for AppLovin's AppLovinInterstitialAd: makes the dialog that shows an ad. showAndRender calls
// videoPlaybackBegan, then on the next main-loop turn videoPlaybackEnded (fully watched).
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdVideoPlaybackListener playback;

            // The click listener is dropped here, unlike AppLovin, which reports taps through it.
            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
            }

            @Override
            public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
                playback = listener;
            }

            // Nothing is displayed here, unlike AppLovin, which shows the ad full screen.
            @Override
            public void showAndRender(final AppLovinAd ad) {
                final AppLovinAdVideoPlaybackListener listener = playback;
                if (listener == null) {
                    return;
                }
                listener.videoPlaybackBegan(ad);
                new Handler(Looper.getMainLooper()).post(() -> listener.videoPlaybackEnded(ad, 100d, true));
            }
        };
    }
}
