// Stand-in for MoPub's StaticNativeAd: the assets of a native ad, derived from the ad unit id. Images
// lie under the ad unit id when it is an http(s) URL (e.g. a local test server), else under
// https://mopub.invalid/<ad unit id>/.
package com.mopub.nativeads;

public class StaticNativeAd {
    private final String adUnitId;
    private final String base;

    StaticNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
        base = adUnitId.contains("://") ? adUnitId : "https://mopub.invalid/" + adUnitId;
    }

    public String getTitle() {
        return "Title " + adUnitId;
    }

    public String getText() {
        return "Text " + adUnitId;
    }

    public String getCallToAction() {
        return "Learn more";
    }

    public String getIconImageUrl() {
        return base + "/icon.png";
    }

    public String getMainImageUrl() {
        return base + "/main.png";
    }
}
