// Stand-in for Unity Ads' SdkProperties: where the ad web app's file lies (set by UnityAds.initialize).
package com.unity3d.ads.properties;

public class SdkProperties {
    public static String localWebViewFile = "";

    public static String getLocalWebViewFile() {
        return localWebViewFile;
    }
}
