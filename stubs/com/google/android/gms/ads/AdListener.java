// Stand-in for Google Mobile Ads' AdListener: the callbacks the app overrides, all empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** onAdClosed */
    public void c() {
    }

    /** onAdLoaded */
    public void a() {
    }

    /** onAdFailedToLoad under its short name; the ad calls onAdFailedToLoad, which lands here by default. */
    public void a(int errorCode) {
    }

    public void onAdFailedToLoad(int errorCode) {
        a(errorCode);
    }

    // The ads call these full names (the SDK overrides them); the defaults land on the short names.
    public void onAdLoaded() {
        a();
    }

    public void onAdClosed() {
        c();
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }
}
