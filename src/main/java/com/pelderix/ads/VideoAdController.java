/*
 * Loads and shows one video ad for a single placement. loadAd asks VideoLoader for a campaign, and
 * that campaign's video URL is then fetched through loadVideo. Alongside the fetch, the main image
 * and play URL are cached, and the CSS for the play URL and first resource is preloaded on
 * LoadExecutor. The fetched file path and the campaign are kept in fields, and show reads them to
 * launch VideoActivity with the ad's details as intent extras. Readiness and failures are reported
 * to the optional VideoAdManager with codes "2001" for loading and "2010" for showing.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.ad.videoad.VideoActivity;
import com.aiming.mdt.sdk.shell.LoadExecutor;

import java.util.ArrayList;
import java.util.List;

public class VideoAdController extends AdProvider {
   /**
    * Set true only in onVideoReady; cleared at the start of every load and by both failure
    * callbacks, and returned as is by isReady.
    */
   boolean adLoaded = false;
   /**
    * Local path from the latest successful video fetch, passed to the player as videoFilePath.
    */
   private String videoPath;
   private boolean showDanmaku;
   String placementId;
    /**
     * May be null; every notification checks it first.
     */
    VideoAdManager adListener;
   private AdUnitConfig adConfig;

    /**
     * The placement id is read once from the config here, so later changes to the config's id are
     * not seen.
     */
    public VideoAdController(AdUnitConfig adConfig, boolean showDanmaku,VideoAdManager adListener) {
        this.adListener = adListener;
        this.showDanmaku = showDanmaku;
        placementId = adConfig.getIdStr();
        this.adConfig = adConfig;
    }


   /**
    * Campaign from the most recent onCampaignReady; show reads it and treats null as a failure.
    */
   CampaignAd adData;

    @Override
    public void loadAd(Activity activity) {
        // Cleared first so isReady reports false while a reload is in flight, until the new video
        // arrives.
        adLoaded = false;
        if (activity == null) {
            Log.d("adt_ads","empty activity");
            return ;
        }

        PlacementInfo request = new PlacementInfo();
        request.setPlacementId(placementId);
        VideoLoader.getInstance().load(activity, request, new CampaignCache.CacheCallback() {
            @Override
            public void onCampaignReady(CampaignAd campaign) {
                // Stored before cacheMedia runs, because that method reads the field rather than
                // the parameter.
                adData = campaign;
                String videoUrl = campaign.getVideoUrl();
                loadVideo(activity, videoUrl);
                cacheMedia(activity);
                

                LoadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                    // Holds the play URL and, only when resources exist, the first resource, so
                    // one or two entries.
                    List<String> urls= new ArrayList<>();
                     urls.add(campaign.getPlayUrl());
                        if (!campaign.getResources().isEmpty()) {
                            urls.add(campaign.getResources().get(0)) ;
                        }

                        // Exceptions are caught and logged, so a preload failure does not reach
                        // the listener or change readiness.
                        try {
                            CssPreloader.preloadCssList(activity,placementId,urls,null);
                        }
                        catch (Exception ex) {
                            DebugLogger.error("load video res error : ", ex);
                        }
                    }

                });

            }

            @Override
            public void onError(String msg) {
                adLoaded = false;
                if (adListener != null) {
                    // "2001" marks load failures at both the campaign and the video stage.
                    adListener.handleUnitFailure(activity, VideoAdController.this, "2001",placementId);
                }

                DebugLogger.debug("adt video ad failed msg:" +msg);
            }
        });
    }
    /**
     * Asks the file cache for the main image and play URL, skipping empty ones; the null callback
     * means the result is not observed.
     */
    private void cacheMedia(Context ctx) {
        if (adData == null) {
            return;
        }

        String mainImage = adData.getMainImgUrl();
        if (!TextUtils.isEmpty(mainImage)) {
            FileCache.getInstance().load(ctx,mainImage,null);
        }

        String playUrl = adData.getPlayUrl();
        if (!TextUtils.isEmpty(playUrl)) {
            FileCache.getInstance().load(ctx,playUrl,null);
        }
    }
    @Override
    public void show(Activity activity) {
        if (activity == null) {
            Log.d("adt_ads","empty activity");
            return ;
        }

        // Three checks in order: campaign, video URL, main image URL. Any missing one reports
        // "2010" and no activity starts; for example, a campaign with a video URL but an empty
        // main image logs "empty url".
        if (adData != null) {
            String videoUrl = adData.getVideoUrl();
            if (!videoUrl.isEmpty()) {
                String mainUrl = adData.getMainImgUrl();
                if (!TextUtils.isEmpty(mainUrl)) {
                    // The preload runs off the calling thread, and its errors are only logged.
                    LoadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                VideoLoader.getInstance().preload(activity);
                            } catch (Exception e) {
                                DebugLogger.error("video preload error", e);
                            }
                        }
                    });
                    // The click is reported before the player activity is started.
                    ClickManager.notifyClick(activity,placementId,adData);

                    Intent intent = new Intent(activity, VideoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("videoFilePath", videoPath);
                    intent.putExtra("mainUrl",adData.getMainImgUrl());
                    intent.putExtra("placementId", placementId);
                    intent.putExtra("showDanmaku", showDanmaku);
                    intent.putExtra("adUrl",adData.getAdUrl());
                    intent.putExtra("video_duration",adConfig.getVideoDuration());
                    intent.putExtra("video_skip",adConfig.getVideoSkip());
                    intent.putExtra("ori_data",adData.getName());
                    intent.putExtra("packageName",adData.getPackageName());
                    intent.putExtra("iswebview",adData.isWebview());
                    // Same value as getAdType().
                    intent.putExtra("type","0");
                    intent.putExtra("sc",adData.getSc());
                    intent.putExtra("play_url",adData.getPlayUrl());

                    // imp_url is the first resource, or the ad URL when the resource list is
                    // empty.
                    if (!adData.getResources().isEmpty()) {
                        intent.putExtra("imp_url",adData.getResources().get(0));
                    }
                    else {
                        intent.putExtra("imp_url",adData.getAdUrl());
                    }

                    activity.startActivity(intent);

                }
                else {
                    if (adListener != null) {
                        adListener.handleUnitFailure(activity, this, "2010",placementId);
                    }
                    DebugLogger.debug("empty url");


                }
            }
            else {
                if (adListener != null) {
                    adListener.handleUnitFailure(activity, this, "2010",placementId);
                }
                DebugLogger.debug("empty videoUrl");
            }
        }
        else {
            if (adListener != null) {
                adListener.handleUnitFailure(activity, this, "2010",placementId);
            }
            DebugLogger.debug("empty campaign");
        }

    }

    @Override
    public boolean isReady(String placementId) {
        return adLoaded;
    }

    @Override
    public void destroy(Context context) {
        // Hidden only when overlay display was enabled at construction.
        if (showDanmaku) {
            Danmaku.hide();
        }
    }

    @Override
    public String getAdType() {
        return "0";
    }


    final void loadVideo(Context context, String videoUrl) {
        VideoLoader.getInstance().fetchVideo(context,videoUrl, new VideoLoader.VideoCallback() {
            @Override
            public void onVideoReady(String path) {
                // The path is stored before the flag and the listener call, so a listener that
                // shows the ad at once finds the path set.
                videoPath = path;
                adLoaded = true;
                if (adListener != null) {
                    adListener.onUnitReady(context, VideoAdController.this, placementId);
                }

            }

            @Override
            public void onVideoError(String msg) {
                adLoaded = false;
                if (adListener != null) {
                    adListener.handleUnitFailure(context, VideoAdController.this, "2001",placementId);
                }

                DebugLogger.debug("adt video failed msg:" +msg);
            }
        });
    }
}
