// Stand-in for the ad SDK core's dp-to-pixel helper.
package com.aiming.mdt.sdk.util;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
