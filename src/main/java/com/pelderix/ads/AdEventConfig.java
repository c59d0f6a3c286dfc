/*
 * Decides for each type code whether an ad source can be built, so AdItemFactory drops creatives
 * whose network SDK is absent. Code "0" always passes. Six network codes pass only if a marker
 * class of that SDK can be loaded, and every other code fails.
 */
package com.pelderix.ads;

/**
 * Which ad sources can run: the own source always, a network only when its SDK is in the app.
 */
public class AdEventConfig {

    public static boolean isSupported(String typeCode) {
        String sdkClass;
        // String.valueOf turns a null code into "null", which falls to the default and returns
        // false instead of throwing.
        switch (String.valueOf(typeCode)) {
            case "0":
                return true;
            case "1":
                sdkClass = "com.google.android.gms.ads.MobileAds";
                break;
            case "2":
                sdkClass = "com.facebook.ads.AdView";
                break;
            case "3":
                sdkClass = "com.unity3d.ads.UnityAds";
                break;
            case "6":
                sdkClass = "com.adcolony.sdk.AdColony";
                break;
            case "7":
                sdkClass = "com.applovin.sdk.AppLovinSdk";
                break;
            case "8":
                sdkClass = "com.mopub.mobileads.MoPubView";
                break;
            default:
                return false;
        }
        try {
            // The false flag loads the class without running its static initializers. Any
            // Throwable, such as ClassNotFoundException or a linkage error, counts as a missing
            // SDK.
            Class.forName(sdkClass, false, AdEventConfig.class.getClassLoader());
            return true;
        } catch (Throwable t) {
            DebugLogger.debug("sdk missing for " + typeCode);
            return false;
        }
    }
}
