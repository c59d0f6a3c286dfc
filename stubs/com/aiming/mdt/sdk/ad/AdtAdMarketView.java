// Stand-in for the ad SDK core's "Ad" badge drawn on its own native ads.
package com.aiming.mdt.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdtAdMarketView extends TextView {
    public AdtAdMarketView(Context context) {
        super(context);
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFFE65100);
        setPadding(6, 2, 6, 2);
    }
}
