/*
 * Loads and shows an interactive ad for one placement. load asks AppWallLoader for a campaign,
 * then preloads CSS for its first resource on a LoadExecutor thread, with this object as the
 * ReadyCallback. onUrlsReady counts the URLs that have a cache path and sets mLoaded, which then
 * reports either success or failure to loader. show needs a completed load: it reads mCampaign and
 * starts InteractiveActivity, and onUrlsReady needs the mContext that load saves.
 */
package com.pelderix.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.aiming.mdt.sdk.ad.interactivead.InteractiveActivity;
import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.FileUtil;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

public class InteractiveAdLoader extends AdUnit implements PreCacheManager.ReadyCallback {
    /**
     * Only onUrlsReady sets this to true, and load resets it. It is what isReady returns and what
     * show checks first.
     */
    private boolean mLoaded = false;
    String mPlacementId;
    private Context mContext;
    /**
     * The campaign callback assigns this before it checks timedOut, so a late response still
     * replaces the stored campaign.
     */
    CampaignAd mCampaign;

    public InteractiveAdLoader(AdUnitConfig config, InteractiveAd interactiveAd) {
        super(interactiveAd);
        mPlacementId = config.getIdStr();
        // The listener is keyed by the placement id, and destroy unregisters it with the same id.
        InteractiveAdManager.getInstance().register(config.getIdStr(), interactiveAd.getListener());
    }

    @Override
    public String getAdType() {
        return "0";
    }

    @Override
    public void load(final Context context) {
        DebugLogger.debug("AdTInteractive start load");
        // Both flags are cleared so that a result from an earlier load cannot make isReady true
        // before the new load reports back.
        timedOut.set(false);
        mLoaded = false;

        if (context == null) {
            loader.onAdFail(this, "2008");
            return;
        }

        mContext = context;
        PlacementInfo info = new PlacementInfo();
        info.setPlacementId(mPlacementId);
        AppWallLoader.getInstance().loadPlacement(context, info, new CampaignCache.CacheCallback() {
            @Override
            public void onCampaignReady(final CampaignAd adResponse) {
                mCampaign = adResponse;
                // If the timedOut flag is set, this callback stops before any preload starts; load
                // clears the flag first.
                if (timedOut.get()) {
                    return;
                }

                // A campaign with null or empty resources falls through to the 2001 failure below.
                if (adResponse.getResources() != null && !adResponse.getResources().isEmpty()) {
                    LoadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Checked again before get(0); if the list is empty here, the task
                                // returns without notifying loader.
                                if (adResponse.getResources() == null || adResponse.getResources().isEmpty()) {
                                    DebugLogger.debug("empty resources stop load");
                                    return;
                                }
                                String resource = adResponse.getResources().get(0);
                                // Only the first resource is preloaded, and the outcome arrives
                                // later through onUrlsReady.
                                CssPreloader.preloadCss(context, mPlacementId, resource, InteractiveAdLoader.this);
                            } catch (Exception e) {
                                // Any exception thrown while preloading is reported as failure
                                // 2001.
                                loader.onAdFail(InteractiveAdLoader.this, "2001");
                                DebugLogger.error("interactive load erro", e);
                            }
                        }
                    });
                    return;
                }

                loader.onAdFail(InteractiveAdLoader.this, "2001");
            }

            @Override
            public void onError(String errorMsg) {
                DebugLogger.debug("adt errormsg:" + errorMsg);
                loader.onAdFail(InteractiveAdLoader.this, "2001");
            }
        });
    }

    @Override
    public void show(Context context) {
        // Failures are checked in order: not loaded gives 2007, a null context gives 2008, and a
        // missing campaign or an empty ad URL gives 2010.
        if (!mLoaded) {
            loader.onAdFail(this, "2007");
            return;
        }

        if (context == null) {
            loader.onAdFail(this, "2008");
            return;
        }

        if (mCampaign == null) {
            loader.onAdFail(this, "2010");
            return;
        }

        if (TextUtils.isEmpty(mCampaign.getAdUrl())) {
            loader.onAdFail(this, "2010");
            return;
        }

        // This preload runs in the background, and its errors are only logged, so they never stop
        // the ad from showing.
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppWallLoader.getInstance().preload(context);
                } catch (Exception e) {
                    DebugLogger.error("interactive preload error", e);
                }
            }
        });
        // Every call to show appends the ad URL to the campaign's impression trackers again.
        mCampaign.getImpTrackers().add(mCampaign.getAdUrl());
        ClickManager.notifyClick(context, mPlacementId, mCampaign);
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is needed because the caller's context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(context, InteractiveActivity.class));
        intent.putExtra("placementId", mPlacementId);
        intent.putExtra("ori_data", mCampaign.getName());
        // imp_url is the first resource when one exists, otherwise the ad URL.
        if (mCampaign.getResources().isEmpty()) {
            intent.putExtra("imp_url", mCampaign.getAdUrl());
        } else {
            intent.putExtra("imp_url", mCampaign.getResources().get(0));
        }
        context.startActivity(intent);
    }

    @Override
    public boolean isReady() {
        return mLoaded;
    }

    @Override
    public void destroy() {
        mContext = null;
        InteractiveAdManager.getInstance().unregister(mPlacementId);
    }

    @Override
    public void onUrlsReady(List<URL> urls) {
        // For example, with 3 URLs and 2 cached, 2*2 >= 3 gives loaded; with 1 cached, 2 >= 3
        // gives failure 2001. An empty list gives 0 >= 0, which counts as loaded.
        Iterator<URL> urlIterator = urls.iterator();
        int cachedCount = 0;

        while (urlIterator.hasNext()) {
            URL url = urlIterator.next();
            // A URL counts as cached only when FileUtil returns a non-empty path, looked up with
            // the context saved in load.
            if (!TextUtils.isEmpty(FileUtil.getCachePath(mContext, url.toString()))) {
                ++cachedCount;
            }
        }

        // The ad counts as loaded when at least half of the resources are cached.
        mLoaded = cachedCount * 2 >= urls.size();
        // loader is notified either way, so every completed resource check ends in exactly one
        // callback.
        if (!mLoaded) {
            loader.onAdFail(this, "2001");
        } else {
            loader.onAdtLoaded();
        }
    }
}
