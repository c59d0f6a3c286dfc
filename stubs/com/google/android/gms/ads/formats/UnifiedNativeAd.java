// Stand-in for Google Mobile Ads' UnifiedNativeAd: a loaded native ad whose headline, body, icon URL and call to
// action derive from the ad unit id; a tap on its registered views tells the AdListener onAdOpened and onAdLeftApplication.
package com.google.android.gms.ads.formats;

import android.net.Uri;

import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAd {
    final String adUnitId;
    AdListener listener;

    /**
     * Public and concrete here so the loader can build one; in the real library UnifiedNativeAd is
     * abstract and never built by the app.
     */
    public UnifiedNativeAd(String adUnitId, AdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public String getHeadline() {
        return "Headline " + adUnitId;
    }

    public String getBody() {
        return "Body " + adUnitId;
    }

    public String getCallToAction() {
        return "Install";
    }

    public Image getIcon() {
        return new Image(Uri.parse("https://admob.invalid/" + adUnitId + "/icon.png"));
    }

    void click() {
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdLeftApplication();
        }
    }

    public void destroy() {
        listener = null;
    }

    public static class Image {
        private final Uri uri;

        Image(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
