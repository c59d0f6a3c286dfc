// Stand-in for the ad SDK core's video-ad event handle returned to the host app.
package com.aiming.mdt.sdk.ad.videoad.event;

import android.app.Activity;
import android.content.Context;

import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;

public interface IVideoEvent {
    void setListener(String placementId, VideoAdListener listener);

    void load(Activity activity, String placementId, String tag);

    void show(Activity activity, String placementId);

    boolean isReady(String placementId);

    void destroyAll(Context context);
}
