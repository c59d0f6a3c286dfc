// Stand-in for AppLovin's AppLovinIncentivizedInterstitial: a rewarded video of one zone. preload loads
// through the ad service (see AppLovinAdService for the fill rule; a null listener only keeps the ad).
// show calls adDisplayed and videoPlaybackBegan, then on the next main-loop turn videoPlaybackEnded
// (fully watched) and adHidden.
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private final AppLovinSdk sdk;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        ad = null;
        sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                if (listener != null) {
                    listener.adReceived(received);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (listener != null) {
                    listener.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    // rewardListener: AppLovin's reward callback; the SDK passes none.
    public void show(Activity activity, Object rewardListener, final AppLovinAdVideoPlaybackListener playback,
            final AppLovinAdDisplayListener display, AppLovinAdClickListener click) {
        // Nothing is drawn here, and the reward and click listeners are ignored, unlike AppLovin,
        // which plays the video on screen and reports rewards and taps through them. This stub
        // always reports the video fully watched.
        final AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        if (display != null) {
            display.adDisplayed(shown);
        }
        if (playback != null) {
            playback.videoPlaybackBegan(shown);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (playback != null) {
                playback.videoPlaybackEnded(shown, 100d, true);
            }
            if (display != null) {
                display.adHidden(shown);
            }
        });
    }
}
