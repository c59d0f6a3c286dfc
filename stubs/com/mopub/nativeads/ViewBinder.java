// Stand-in for MoPub's ViewBinder: the view ids a native ad is rendered into.
package com.mopub.nativeads;

public class ViewBinder {
    final int privacyInformationIconImageId;
    final int callToActionId;

    private ViewBinder(Builder builder) {
        privacyInformationIconImageId = builder.privacyInformationIconImageId;
        callToActionId = builder.callToActionId;
    }

    /**
     * The layout id given to this builder's constructor is dropped in this stub, whereas MoPub's
     * builder keeps it on the ViewBinder it builds.
     */
    public static class Builder {
        private int privacyInformationIconImageId;
        private int callToActionId;

        // The layout is the view later given to NativeAd.prepare and renderAdView.
        public Builder(int layoutId) {
        }

        public Builder privacyInformationIconImageId(int id) {
            privacyInformationIconImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
