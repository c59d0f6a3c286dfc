/*
 * Forwards MoPub banner callbacks to the owning BannerAdView's adListener, reading that field on
 * each callback so a null listener is simply skipped. On a successful load it also sends two load
 * requests through CampaignLoader with the owner's requestParams, which loadAndShow fills in
 * before the banner loads. Collapse and expand are only logged.
 */
package com.pelderix.ads;

import android.view.ViewGroup;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

class MoPubBannerListener implements MoPubView.BannerAdListener {
    final BannerAdView owner;
    final ViewGroup container;

    MoPubBannerListener(BannerAdView owner, ViewGroup viewGroup) {
        this.owner = owner;
        container = viewGroup;
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        DebugLogger.debug("MoPub-onBannerClicked");
        if (owner.adListener != null) {
            owner.adListener.onADClick();
        }
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
        DebugLogger.debug("MoPub-onBannerCollapsed");
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
        DebugLogger.debug("MoPub-onBannerExpanded");
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        DebugLogger.debug("MoPub-onBannerFailed:" + errorCode.toString());
        if (owner.adListener != null) {
            owner.adListener.onADFail("2001");
        }
        DebugLogger.debug("MoPub failed :" + errorCode.toString());
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        DebugLogger.debug("MoPub-onBannerLoaded");
        if (owner.adListener != null) {
            owner.adListener.onADReady();
        }
        // Both requests take their context from the container, so a null container skips them
        // while onADReady still fires.
        if (container != null) {
            CampaignLoader.getInstance().sendLoadRequest(container.getContext(), owner.requestParams, "0", "4");
            CampaignLoader.getInstance().sendLoadRequest(container.getContext(), owner.requestParams, "8", "2");
        }
    }
}
