/*
 * Loads and shows the own banner in steps. loadAndShow records the size and asks CampaignLoader
 * for a campaign, onCampaignReady fetches the main image through FileCache, and show puts it into
 * one ImageView on the UI thread. Every failure goes through fail, which posts onADFail to the UI
 * thread and drops it after destroy. The destroyed flag is shared by all these callbacks, and the
 * campaign field holds the last shown campaign for the click handler.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;

/**
 * The SDK's own banner: a campaign from the SDK's server whose main image fills the container.
 * A tap opens the click-through.
 */
public class AdtBannerAd implements IBannerEvent, CampaignCache.CacheCallback {
    private ViewGroup container;
    private AdUnitConfig config;
    private BannerAdListener listener;
    private Context context;
    private ImageView adView;
    private CampaignAd campaign;
    private volatile boolean destroyed;

    private PlacementInfo requestInfo = new PlacementInfo();

    public AdtBannerAd(ViewGroup container, AdUnitConfig config, BannerAdListener listener) {
        this.container = container;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public void loadAndShow(Context context, int w, int h) {
        this.context = context;
        // Clearing destroyed lets a banner load again after destroy. The same requestInfo object
        // is reused and overwritten on each load.
        destroyed = false;
        requestInfo.setPlacementId(config.getIdStr());
        requestInfo.setWidth(w);
        requestInfo.setHeight(h);
        // The null check comes after requestInfo is filled but before any request, so a missing
        // container sends nothing to the server.
        if (container == null) {
            fail("2011");
            return;
        }
        // The request is reported before the campaign is loaded. The same call with a different
        // last argument is made again once the banner shows.
        CampaignLoader.getInstance().sendLoadRequest(context, requestInfo, "0", "3");
        CampaignLoader.getInstance().loadPlacement(context, requestInfo, this);
    }

    @Override
    public void onCampaignReady(final CampaignAd campaignAd) {
        if (campaignAd == null) {
            fail("2001");
            return;
        }
        // show is posted to the UI thread because it adds and changes views.
        FileCache.getInstance().load(context, campaignAd.getMainImgUrl(), new FileCache.LoadCallback() {
            @Override
            public void onSuccess(final byte[] data) {
                AdtAds.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(campaignAd, data);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                DebugLogger.debug("adt banner image: " + msg);
                fail("2001");
            }
        });
    }

    @Override
    public void onError(String msg) {
        DebugLogger.debug("adt banner status : " + msg);
        fail("2001");
    }

    private void show(CampaignAd campaignAd, byte[] data) {
        // A result that arrives after destroy is dropped, so no view is added to a container that
        // was already cleared.
        if (destroyed) {
            return;
        }
        campaign = campaignAd;
        // The ImageView is created once and reused; a second load only swaps the bitmap. The click
        // handler reads the campaign field, so it follows the latest campaign.
        if (adView == null) {
            adView = new ImageView(container.getContext());
            adView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickManager.openAd(v.getContext(), config.getIdStr(), campaign.getAdUrl(), campaign.isWebview(),
                            campaign.getSc(), campaign.getPackageName(), campaign.getName());
                    if (listener != null) {
                        listener.onADClick();
                    }
                }
            });
            container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        adView.setImageBitmap(BitmapUtil.decodeBytes(data));
        // ClickManager.notifyClick is called here, when the banner is shown, not in the click
        // handler.
        ClickManager.notifyClick(context, config.getIdStr(), campaignAd);
        CampaignLoader.getInstance().sendLoadRequest(context, requestInfo, "0", "4");
        if (listener != null) {
            listener.onADReady();
        }
    }

    private void fail(final String code) {
        AdtAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // destroyed is read inside the posted runnable, so a failure posted just before
                // destroy is still dropped.
                if (listener != null && !destroyed) {
                    listener.onADFail(code);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Loads already in flight are not cancelled; their results end in show or fail, which do
        // nothing once this flag is set.
        destroyed = true;
        if (adView != null && container != null) {
            container.removeView(adView);
        }
        adView = null;
        campaign = null;
    }
}
