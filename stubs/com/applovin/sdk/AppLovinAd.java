// Stand-in for AppLovin's AppLovinAd: a loaded ad of one zone.
package com.applovin.sdk;

public interface AppLovinAd {
    boolean isVideoAd();

    String getZoneId();
}
