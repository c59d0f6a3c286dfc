// Stand-in for AppLovin's AppLovinSdkSettings: the settings an SDK instance is made with (none used here).
package com.applovin.sdk;

public class AppLovinSdkSettings {
}
