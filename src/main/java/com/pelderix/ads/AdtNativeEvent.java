/*
 * Loads one native ad for an ad slot and wires its click and impression reporting. show() clears
 * the inherited timedOut flag and asks CampaignLoader for a campaign, which answers through
 * onCampaignReady or onError. onCampaignReady copies the campaign's text into adInfo, then fetches
 * the main image through FileCache and reports success to owner only once those bytes arrive.
 * createViewEvent hands out a NativeAdViewHandler bound to this object, so clicks land in onClick,
 * which opens the campaign's ad and reports the click.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.View;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;

public class AdtNativeEvent extends NativeAdHolder implements View.OnClickListener, CampaignCache.CacheCallback {
    private Context context;
    private AdUnitConfig adSlot;
    private CampaignAd campaign;

    private byte[] creative;

    private PlacementInfo requestParams = new PlacementInfo();

    public AdtNativeEvent(Context context, AdUnitConfig slot, NativeAdLoader owner) {
        super(owner);
        this.context = context;
        this.adSlot = slot;

        requestParams.setPlacementId(slot.getIdStr());
        // Every load asks for a creative of 1200 by 627.
        requestParams.setWidth(1200);
        requestParams.setHeight(627);
    }

    @Override
    public String getAdType() {
        return "0";
    }

    @Override
    public void show() {
        // Clearing the flag first lets onCampaignReady accept the campaign this load returns.
        timedOut.set(false);
        if (null != context) {
            CampaignLoader.getInstance().loadPlacement(context, requestParams, this);
        } else {
            // Without a context nothing is requested and the owner gets code "2008" at once.
            owner.onAdFail(this, "2008");
        }
    }

    @Override
    public INativeViewEvent createViewEvent(Context context) {
        // Only one view handler is kept; the previous one is destroyed before it is replaced.
        if (null != this.viewEvent) {
            this.viewEvent.destroy();
        }

        // This object is passed twice: as the ad holder and as the click listener.
        this.viewEvent = new NativeAdViewHandler(context, this, this);

        return this.viewEvent;
    }

    public byte[] getCreative() {
        return creative;
    }

    @Override
    public void onCampaignReady(CampaignAd campaignAd) {
        // Cleared up front so getCreative never returns an image left over from an earlier
        // campaign.
        creative = null;
        // a campaign arriving after the load was flagged as cancelled is ignored
        if (!timedOut.get()) {
            campaign = campaignAd;
            if (null != campaignAd) {
                adInfo = new AdInfo();
                adInfo.setType(0);
                adInfo.setDesc(campaignAd.getDescription());
                adInfo.setIconUrl(campaignAd.getIconUrl());
                adInfo.setCallToActionText("install");
                adInfo.setTitle(campaignAd.getTitle());

                // The owner hears of success only after the image bytes arrive, even though adInfo
                // is already filled.
                FileCache.getInstance().load(context, campaignAd.getMainImgUrl(), new FileCache.LoadCallback() {
                    @Override
                    public void onSuccess(byte[] data) {
                        creative = data;
                        owner.onAdtLoaded();
                    }

                    @Override
                    public void onError(String msg) {
                        creative = null;
                        owner.onAdFail(AdtNativeEvent.this, msg);
                    }
                });
            } else {
                // A null campaign sends no callback to the owner; it is only logged.
                DebugLogger.debug("campaign empty");
            }
        }
    }

    @Override
    public void onError(String err) {
        String msg = "adt status : " + err;
        // The loader's error text is only logged; the owner always receives the fixed code "2001".
        owner.onAdFail(this, "2001");
        DebugLogger.debug(msg);
    }

    @Override
    public void onClick(View v) {
        if (null != campaign) {
            // With no slot, the click is reported with an empty slot id.
            String adSlotId = "";
            if (null != adSlot) {
                adSlotId = adSlot.getIdStr();
            }
            ClickManager.openAd(v.getContext(), adSlotId,
                    campaign.getAdUrl(),
                    campaign.isWebview(),
                    campaign.getSc(),
                    campaign.getPackageName(),
                    campaign.getName());
            ClickManager.uploadClick(v.getContext(), adSlotId, campaign.getCampaignId(), 1, campaign.getPackageName(), 1, System.currentTimeMillis(), 0, "");

            // Each handled click ends by calling owner.loadItem with this holder.
            owner.loadItem(AdtNativeEvent.this);
        } else {
            DebugLogger.debugTagged("AdTNativeEvent", "adinfo empty");
        }
    }

    /**
     * Does nothing until a campaign has been received, since the report needs its data.
     */
    public void trackImpression(Context context) {
        if (campaign != null) {
            String adSlotId = "";
            if (null != adSlot) {
                adSlotId = adSlot.getIdStr();
            }

            ClickManager.notifyClick(context, adSlotId, campaign);
        }
    }

    public int getAdMark() {
        // Falls back to 1 when no slot was given.
        return null == this.adSlot ? 1 : this.adSlot.getAdMark();
    }

    @Override
    public void release() {

    }
}
