// Stand-in for AppLovin's AppLovinAdClickListener: a tap on an ad.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
