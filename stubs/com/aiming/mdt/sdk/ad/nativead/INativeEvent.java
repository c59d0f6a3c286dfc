// Stand-in for the ad SDK core's native-ad event handle returned to the host app.
package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;

public interface INativeEvent {
    void load();

    INativeViewEvent getNativeViewEvent(Context context);

    void destroy();
}
