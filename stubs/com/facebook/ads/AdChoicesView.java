// Stand-in for Facebook Audience Network's AdChoicesView: the "AdChoices" badge of a native ad, carrying
// RelativeLayout params from the start so its owner can place it.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        // Both nativeAd and expandable are ignored here, unlike Facebook's class.
        setText("AdChoices");
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
    }
}
