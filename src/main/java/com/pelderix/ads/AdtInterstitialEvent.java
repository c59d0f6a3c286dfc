/*
 * Runs the own interstitial as one waterfall item of InterstitialAdWrapper. loadAd resets the
 * stored campaign and image and asks CampaignLoader for a campaign. onCampaignReady then fetches
 * the main image, and the wrapper hears onAdtLoaded only when both are stored. showAd builds a
 * full-screen dialog with the image and a close label, and dismissing it reports onAdClosed. Each
 * load failure goes to wrapper.onAdFail with a code, and a campaign that arrives after timedOut
 * was set is ignored.
 */
package com.pelderix.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The SDK's own interstitial: a campaign from the SDK's server whose main image is shown full
 * screen. A tap opens the click-through; closing the screen closes the ad.
 */
public class AdtInterstitialEvent extends AdController implements CampaignCache.CacheCallback {
    private Context context;
    private AdUnitConfig adSlot;
    private CampaignAd campaign;
    private byte[] creative;
    private Dialog dialog;

    private PlacementInfo requestParams = new PlacementInfo();

    public AdtInterstitialEvent(Context context, AdUnitConfig slot, InterstitialAdWrapper owner) {
        super(owner);
        this.context = context;
        this.adSlot = slot;
        requestParams.setPlacementId(slot.getIdStr());
        // The request always asks for 768 by 1024, whatever the screen size.
        requestParams.setWidth(768);
        requestParams.setHeight(1024);
    }

    @Override
    public String getAdType() {
        return "0";
    }

    // Loads the campaign, then its main image; the ad is ready once both are there.
    @Override
    public void loadAd(Context context) {
        timedOut.set(false);
        campaign = null;
        creative = null;
        // Uses the context kept from the constructor, not the parameter. A null one fails at once,
        // without a request.
        if (null != this.context) {
            CampaignLoader.getInstance().loadPlacement(this.context, requestParams, this);
        } else {
            wrapper.onAdFail(this, "2008");
        }
    }

    @Override
    public void onCampaignReady(final CampaignAd campaignAd) {
        // Only the campaign callback checks the timeout. An image that arrives later still stores
        // the campaign and calls onAdtLoaded.
        if (timedOut.get()) {
            return;
        }
        if (null == campaignAd) {
            wrapper.onAdFail(this, "2001");
            return;
        }
        FileCache.getInstance().load(context, campaignAd.getMainImgUrl(), new FileCache.LoadCallback() {
            @Override
            public void onSuccess(byte[] data) {
                // Both fields are set together here, so isReady turns true only after the image
                // has loaded too.
                campaign = campaignAd;
                creative = data;
                wrapper.onAdtLoaded();
            }

            @Override
            public void onError(String msg) {
                DebugLogger.debug("adt interstitial image: " + msg);
                wrapper.onAdFail(AdtInterstitialEvent.this, "2001");
            }
        });
    }

    @Override
    public void onError(String err) {
        DebugLogger.debug("adt status : " + err);
        wrapper.onAdFail(this, "2001");
    }

    @Override
    public boolean isReady() {
        return campaign != null && creative != null;
    }

    // Shows the image full screen once; the impression is sent when it opens.
    @Override
    public void showAd(final Context context) {
        // creative is cleared after each show, so each load allows one show; a second call fails
        // here.
        if (!isReady()) {
            wrapper.onAdFail(this, "2007");
            return;
        }
        try {
            FrameLayout root = new FrameLayout(context);
            root.setBackgroundColor(Color.BLACK);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageBitmap(BitmapUtil.decodeBytes(creative));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickManager.openAd(v.getContext(), adSlot.getIdStr(), campaign.getAdUrl(), campaign.isWebview(),
                            campaign.getSc(), campaign.getPackageName(), campaign.getName());
                    // After the click-through opens, the wrapper is asked to load this item again,
                    // and the dialog stays open.
                    wrapper.loadItem(AdtInterstitialEvent.this);
                }
            });
            root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView close = new TextView(context);
            close.setText("Close");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.DKGRAY);
            close.setPadding(24, 12, 24, 12);
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

            // The dialog is final so the close handler can dismiss it. The dismiss listener turns
            // both the close label and the back key into onAdClosed.
            final Dialog shown = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            shown.setContentView(root);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shown.dismiss();
                }
            });
            shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    wrapper.onAdClosed();
                }
            });
            shown.show();
            dialog = shown;
            // The image bytes are dropped after the show, but the campaign stays for the click
            // handler; isReady stays false until the next load stores both again.
            creative = null;
            ClickManager.notifyClick(context, adSlot.getIdStr(), campaign);
        } catch (Throwable t) {
            DebugLogger.error("adt interstitial show error", t);
            wrapper.onAdFail(this, "2005");
        }
    }

    // Destroys the ad: an open screen goes without a close event.
    @Override
    public void destroy() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
        // A campaign or image load still in flight is not cancelled, and its image callback can
        // store both fields again after this.
        campaign = null;
        creative = null;
    }
}
