/*
 * Loads and shows one AppLovin interstitial for a zone and reports each stage to an
 * InterstitialAdWrapper. loadAd must run first: it builds the SDK from the shell config, creates
 * the dialog with its click and playback listeners, and then either takes a cached ad or requests
 * one. The result comes back through adReceived or failedToReceiveAd. isReady then decides whether
 * showAd may render. When playback begins, the playback listener reports an impression and may
 * show the Danmaku overlay; when it ends, it closes the ad and hides the overlay again.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.impl.sdk.AppLovinInternalSdkSettings;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Loads and shows AppLovin interstitial ads for a single zone.
 */
public class AppLovinInterstitialAdapter extends AdController implements AppLovinAdLoadListener {

    /**
     * These three fields are package-private because AppLovinClickListener reads them directly.
     */
    InterstitialAdWrapper listener;
    AdUnitConfig adConfig;
    String zoneId;
    /**
     * Fixed at construction from adConfig.isAdmuing(); it gates every Danmaku show and hide call.
     */
    private boolean videoEnabled;

    public AppLovinInterstitialAdapter(AdUnitConfig adConfig, String zoneId, InterstitialAdWrapper listener) {
        super(listener);
        this.listener = listener;
        this.adConfig = adConfig;
        this.zoneId = zoneId;
        videoEnabled = adConfig.isAdmuing();
    }

    private AppLovinSdk sdk;
    private AppLovinAd ad;
    private AppLovinInterstitialAdDialog interstitialDialog;
    /**
     * Set by adReceived and cleared by loadAd and showAd, so each loaded ad can be shown at most
     * once.
     */
    private boolean readyToShow = false;

    @Override
    public String getAdType() {
        return "7";
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        DebugLogger.debug("AppLovin-interstitial-failed to load with error code " + errorCode);
        if (listener != null) listener.onAdFail(this, "2001");
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        readyToShow = true;
        DebugLogger.debug("AppLovin-interstitialad-Loaded");
        // A delivered ad is kept only if its zone equals zoneId; a null ad or an ad for another
        // zone goes to the listener as a failure instead of a load.
        if (null != ad && TextUtils.equals(zoneId, ad.getZoneId())) {
            DebugLogger.debug("AppLovin-interstitialad-Loaded video");
            this.ad = ad;
            if (listener != null) {
                listener.onItemLoaded(this);
            }
        } else {
            DebugLogger.debug("AppLovin-interstitialad-Loaded is not video");
            if (listener != null) listener.onAdFail(this, "2001");
        }
    }

    @Override
    public void destroy() {
        // This method only hides the overlay; the ad request itself is made in loadAd.
        if (videoEnabled) {
            Danmaku.hide();
        }
    }

    @Override
    public boolean isReady() {
        // All four conditions must hold: an SDK, a kept ad, a dialog and the flag. Right after
        // showAd the flag is false, so this returns false until the next load delivers an ad.
        boolean ready = false;
        if (this.sdk != null) {
            if (ad != null){
                if (interstitialDialog != null) {
                    if (readyToShow) {
                        ready = true;
                    }
                }
            }
        }
        return ready;
    }

    @Override
    public void showAd(final Context context) {
        if (context != null) {
            if (isReady()) {
                interstitialDialog.showAndRender(this.ad);
                // Clearing the flag after rendering means the same ad cannot be shown again
                // without a new loadAd.
                readyToShow = false;
            } else {
                if (listener != null) listener.onAdFail(this, "2007");
                DebugLogger.debug("AppLovin not ready");
            }
        } else {
            DebugLogger.debug("Applovin-interstitialAd empty context");
        }
    }

    @Override
    public void loadAd(final Context context) {

        // Resetting before any early return keeps a previous ad from counting as ready while a new
        // request is pending or has failed.
        readyToShow = false;
        ad = null;
        // Without a context nothing is built and the listener gets a failure; a missing shell
        // config or SDK instance fails with a separate code.
        if (null != context) {
            ProfileSettings shellConfig = AdConfigHelper.getShellConfig(context);
            if (null != shellConfig) {
                // The SDK key is read from the shell config under "7", the same code that
                // getAdType returns.
                sdk = AppLovinSdk.getInstance(shellConfig.getValues().get("7"),
                        new AppLovinInternalSdkSettings(context), context);
                if (null != sdk) {
                    AppLovinAdService adService = sdk.getAdService();
                    // A new dialog is created on each load, and its listeners are attached before
                    // any ad can arrive.
                    interstitialDialog = AppLovinInterstitialAd.create(sdk, context);
                    interstitialDialog.setAdClickListener(new AppLovinClickListener(this, context));
                    interstitialDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                        @Override
                        public void videoPlaybackBegan(AppLovinAd ad) {
                            DebugLogger.debug("AppLovin-onOpened");
                            String packageId = extractPackageId(ad);
                            // The impression report carries the package id found by reflection,
                            // which is an empty string when none is found.
                            StrategyHelper.sendReport(context, new JSONObject(), "/at/impr", packageId, Integer.toString(6), adConfig.getIdStr());
                            if (videoEnabled) {
                                Danmaku.show(context, adConfig.getIdStr(), "7", packageId);
                            }
                        }

                        @Override
                        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                            DebugLogger.debug("AppLovin-interstitial-onClosed");
                            if (listener != null) {
                                // The end of playback is passed to the wrapper as a close.
                                listener.onAdClosed();
                            }
                            // The overlay is hidden on the UI thread, while the listener is told
                            // of the close on the callback's own thread.
                            AdtAds.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (videoEnabled) {
                                        Danmaku.hide();
                                    }
                                }
                            });
                        }
                    });
                    // A cached ad for the zone is delivered synchronously through adReceived,
                    // after the dialog exists so that it is ready at once. Otherwise the result
                    // arrives later through this listener.
                    AppLovinAd ad = AdCache.getAd(zoneId);
                    if (null != ad) {
                        DebugLogger.debug("has preloaded for applovin :" + zoneId);
                        adReceived(ad);
                    }else {
                        adService.loadNextAdForZoneId(zoneId, this);
                    }

                } else {
                    if (listener != null) listener.onAdFail(this, "2009");
                    DebugLogger.debug("empty Applovin interstitialAd");
                }
            } else {
                if (listener != null) listener.onAdFail(this, "2009");
                DebugLogger.debug("empty shellConfig");
            }
        } else {
            if (listener != null) listener.onAdFail(this, "2008");
            DebugLogger.debug("Applovin interstitialAd empty context");
        }
    }

    // Reads the ad's store link via reflection and returns the package id after "details?id=".
    private static String extractPackageId(Object ad) {
        String pkgId = "";
        if (ad != null) {
            try {
                // The ad's class must declare a no-argument method named "a"; a null result from
                // it ends the lookup with the empty string.
                Method innerGetter = ad.getClass().getDeclaredMethod("a", new Class[0]);
                innerGetter.setAccessible(true);
                Object obj = innerGetter.invoke(ad, new Object[0]);
                if (obj == null) {
                    return pkgId;
                }

                Method localUri = obj.getClass().getDeclaredMethod("a", new Class[0]);
                localUri.setAccessible(true);
                // If the second getter returns null, toString throws, and the catch below returns
                // the empty string.
                String localUriStr = localUri.invoke(obj, new Object[0]).toString();

                if (!localUriStr.contains("details?id=")) {
                    return pkgId;
                }
                int ind1 = localUriStr.indexOf("details?id=");
                if (ind1 != -1) {
                    // The offset 11 is the length of "details?id=", so the cut starts just after
                    // the marker. For example, text containing details?id=com.example.app" yields
                    // param1 beginning com.example.app", which the first quote trims to
                    // com.example.app.
                    String param1 = localUriStr.substring(11 + ind1, localUriStr.length());
                    int ind2 = param1.indexOf("\"");
                    // With no quote after the marker, ind2 is -1 and substring throws, so pkgId
                    // stays empty.
                    pkgId = param1.substring(0, ind2);
                    return pkgId;
                }
            } catch (Exception e) {
                // Any reflection or parsing failure is printed and swallowed, so callers always
                // get a string, possibly empty, and never an exception.
                e.printStackTrace();
            }
        }
        return pkgId;
    }

}
