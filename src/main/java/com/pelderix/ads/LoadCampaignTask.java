/*
 * Carries the arguments of one VideoLoader.load call onto the LoadExecutor thread, where it runs
 * loadCampaign with the caller's callback, which then receives onCampaignReady or onError.
 */
package com.pelderix.ads;

import android.content.Context;

class LoadCampaignTask implements Runnable {
    final CampaignCache.CacheCallback callback;
    final Context context;
    final String host;
    final PlacementInfo placement;
    final VideoLoader videoLoader;

    LoadCampaignTask(VideoLoader videoLoader, Context context, PlacementInfo placementInfo, String host, CampaignCache.CacheCallback cacheCallback) {
        this.videoLoader = videoLoader;
        this.context = context;
        this.placement = placementInfo;
        this.host = host;
        this.callback = cacheCallback;
    }

    @Override
    public void run() {
        // The response body that loadCampaign returns is dropped here and is not passed to
        // saveCampaigns.
        this.videoLoader.loadCampaign(this.context, this.placement, this.host, this.callback);
    }
}
