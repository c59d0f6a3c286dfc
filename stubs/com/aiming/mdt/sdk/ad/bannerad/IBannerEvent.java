// Stand-in for the ad SDK core's banner event handle returned to the host app.
package com.aiming.mdt.sdk.ad.bannerad;

import android.content.Context;

public interface IBannerEvent {
    void loadAndShow(Context context, int width, int height);

    void destroy();
}
