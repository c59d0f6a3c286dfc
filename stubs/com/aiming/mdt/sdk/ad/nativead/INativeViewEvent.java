// Stand-in for the ad SDK core's native-ad view binder.
package com.aiming.mdt.sdk.ad.nativead;

public interface INativeViewEvent {
    void registerView(NativeAdView view);

    void destroy();
}
