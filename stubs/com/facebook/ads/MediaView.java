// Stand-in for Facebook Audience Network's MediaView: shows the ad's main image, here a solid colour
// derived from the placement id.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setNativeAd(NativeAd nativeAd) {
        setBackgroundColor(0xFF000000 | String.valueOf(nativeAd.placementId).hashCode());
    }
}
