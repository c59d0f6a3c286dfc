/*
 * Connects a banner slot to a Google Mobile Ads AdView. loadAndShow stores the slot id and size in
 * reportData, passes them to CampaignLoader, builds the view inside the given container on first
 * use, and requests an ad. The AdView calls back into this object as its AdListener, and those
 * calls are passed on to the BannerAdListener as ready, fail or click. destroy drops the view so
 * the next load builds a new one.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdHandler extends AdListener implements IBannerEvent {

	// admob相关Banner
	private AdView adView;

	private ViewGroup container;
	private Context context;
	private BannerAdListener listener;
	// cfg配置
	private AdUnitConfig slotConfig;

	//ad unit ID
	private String adUnitId;

	/**
	 * Each loadAndShow refills this object, and onAdLoaded sends it again, so success reports
	 * carry the latest slot id and size.
	 */
	private PlacementInfo reportData = new PlacementInfo();

	public BannerAdHandler(ViewGroup container, AdUnitConfig cfg,
			String adUnitId, BannerAdListener listener) {
		this.context = container.getContext();
		this.slotConfig = cfg;
		this.adUnitId = adUnitId;
		this.container = container;
		this.listener = listener;
	}

	// 加载广告
	@Override
	public void loadAndShow(Context context, int w, int h) {
		reportData.setPlacementId(slotConfig.getIdStr());
		reportData.setHeight(h);
		reportData.setWidth(w);

		CampaignLoader.getInstance().sendLoadRequest(context, reportData, "1", "1");

		// 开始加载广告
		if (adView == null) {
			if (container == null) {
				if (listener != null) {
					listener.onADFail("2011");
				}
				return;
			}
			try {

				adView = new AdView(context);
				adView.setAdUnitId(adUnitId);
				// Exactly 320 by 100 gets the large banner; every other shape the standard one.
				adView.setAdSize(AdSize.BANNER);
				if (w == 320) {
					// 320x100 maps to the large banner size
					if (h == 100) {
						adView.setAdSize(AdSize.LARGE_BANNER);
					}
				}

				adView.setAdListener(this);
				container.addView(adView);
				// The cast throws if the container hands out other layout params; the catch below
				// then reports "2004".
				RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) adView
						.getLayoutParams();
				adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			} catch (Exception e) {
				// The half-built view leaves the container, so a later call builds it anew.
				container.removeView(adView);
				adView = null;
				if (listener != null) {
					listener.onADFail("2004");
				}
				return;
			}

		}

		// A view built by an earlier call is reused, so a later call with a different w or h keeps
		// the first size and only sends a new request.
		if (adView != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			if (listener != null) {
				listener.onADFail("2012");
			}
		}
	}

	//销毁广告
	@Override
	public void destroy() {
		if (adView != null) {
			adView.destroy();
		}
		// A later loadAndShow builds a new view.
		adView = null;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
         if(listener != null){
             listener.onADReady();
         }
		// Both reports use the same Context, because the context field was taken from the
		// container in the constructor.
		CampaignLoader.getInstance().sendLoadRequest(container.getContext(),reportData, "0", "4");
		CampaignLoader.getInstance().sendLoadRequest(context, reportData, "1", "2");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);

		if(listener != null){
			// Every failure reaches the listener as "2001"; the errorCode from the ads library
			// appears only in the debug log.
			listener.onADFail("2001");
		}

		DebugLogger.debug("admob failed status:" + errorCode);

	}

	@Override
	public void onAdLeftApplication() {
		// Leaving the app after a tap is forwarded to the listener as a click.
		super.onAdLeftApplication();
         if(listener != null){
        	 listener.onADClick();
         }
	}

}
