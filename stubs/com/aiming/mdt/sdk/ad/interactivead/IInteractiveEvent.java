// Stand-in for the ad SDK core's interactive-ad event handle returned to the host app.
package com.aiming.mdt.sdk.ad.interactivead;

import android.content.Context;

public interface IInteractiveEvent {
    void load(Context context);

    void show(Context context);

    boolean isReady();

    void destroy();
}
