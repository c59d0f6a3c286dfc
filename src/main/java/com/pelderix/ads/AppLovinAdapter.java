/*
 * Wraps an AppLovin incentivized interstitial in the AdProvider contract. loadAd reads an SDK key
 * from the shell config, gets the SDK instance, creates an interstitial for the zone and preloads
 * it, then reports readiness or failure to the VideoAdManager. show runs only when isReady finds a
 * displayable ad. Its callbacks send an impression report, toggle the danmaku overlay, notify the
 * manager of completion and clicks, and preload again once the ad is hidden. loadAd sets the sdk
 * and incentivizedAd fields, so it must succeed before show can do anything.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.AdtAds;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class AppLovinAdapter extends AdProvider {
	AdUnitConfig config;
	/**
	 * May be null; every callback checks it before calling.
	 */
	VideoAdManager listener;
	/**
	 * Gates every Danmaku.show and Danmaku.hide call in this class.
	 */
	boolean danmakuEnabled;
	private AppLovinSdk sdk;
	private AppLovinIncentivizedInterstitial incentivizedAd;
	private String zoneId;

	public AppLovinAdapter(AdUnitConfig config, String zoneId, boolean danmakuEnabled, VideoAdManager listener) {
		// 此处保存监听引用
		this.listener = listener;
		this.danmakuEnabled = danmakuEnabled;
		this.config = config;
		this.zoneId = zoneId;
	}

	@Override
	public void loadAd(Activity activity) {
		if (activity == null) {
			Log.d("adt_ads", "empty activity");
			return;
		}
		ProfileSettings shellConfig = AdConfigHelper.getShellConfig(activity);
		// Without a shell config, the manager gets failure code "2015" with the zone id, and the
		// SDK is never touched.
		if (shellConfig == null) {
			if (listener != null) {
				listener.handleUnitFailure(activity, this, "2015", zoneId);
			}
			DebugLogger.debug("empty shellConfig");
			return;
		}
		// The value stored under "7" is passed to getInstance as the SDK key.
		String key = shellConfig.getValues().get("7");
		sdk = AppLovinSdk.getInstance(key, new AppLovinSdkSettings(), activity);
		if (sdk == null) {
			if (listener != null) {
				listener.handleUnitFailure(activity, this, "2015", zoneId);
			}
			DebugLogger.debug("empty lovin");
			return;
		}
		// Each load replaces the previous interstitial, so isReady and show act on the latest
		// one.
		incentivizedAd = AppLovinIncentivizedInterstitial.create(zoneId, sdk);

		incentivizedAd.preload(new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd appLovinAd) {
				DebugLogger.debug("AppLovin-Loaded");
				// Only a video ad counts as ready; a non-video ad is reported with the same "2001"
				// code as a failed load.
				if (appLovinAd != null && appLovinAd.isVideoAd()) {
					DebugLogger.debug("AppLovin-Loaded video");
					if (listener != null) {
						listener.onUnitReady(activity, AppLovinAdapter.this, appLovinAd.getZoneId());
					}
					return;
				} else {
					DebugLogger.debug("AppLovin-Loaded is not video");
					if (listener != null) {
						listener.handleUnitFailure(activity, AppLovinAdapter.this, "2001", zoneId);
					}
				}
			}

			@Override
			public void failedToReceiveAd(int errorCode) {
				DebugLogger.debug("AppLovin-failed to load with error code " + errorCode);
				if (listener != null) {
					listener.handleUnitFailure(activity, AppLovinAdapter.this, "2001", zoneId);
				}
			}
		});

	}

	@Override
	public void show(final Activity activity) {
		if (activity == null) {
			Log.d("adt_ads", "empty activity");
			return;
		}
		// Show goes ahead only when the sdk exists and the preloaded ad can display; otherwise it
		// just logs.
		if (isReady(config.getIdStr())) {
			incentivizedAd.show(activity, null, new AppLovinAdVideoPlaybackListener() {
						@Override
						public void videoPlaybackBegan(AppLovinAd appLovinAd) {
							DebugLogger.debug("AppLovin-onOpened");
							// The package id parsed from the ad is sent with the impression report
							// and passed to the overlay.
							String pkg_id = parsePackageId(appLovinAd);
							StrategyHelper.sendReport(activity, new JSONObject(), "/at/impr", pkg_id,
									Integer.toString(6),
									config.getIdStr());
							if (danmakuEnabled) {
								Danmaku.show(activity, config.getIdStr(),
										"7", pkg_id);
							}
						}

						@Override
						public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
							DebugLogger.debug("AppLovin-onClosed");
							if (listener != null) {
								// Passes the zone and whether the video was fully watched.
								listener.notifyAdFinished(activity, ad.getZoneId(), fullyWatched);
							}
							// Hiding is posted through AdtAds.runOnUiThread, so the view change
							// runs on the UI thread whichever thread delivers this callback.
							AdtAds.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (danmakuEnabled) {
										Danmaku.hide();
									}
								}
							});
						}
					}
			,

					new AppLovinAdDisplayListener() {
						@Override
						public void adDisplayed(AppLovinAd appLovinAd) {

						}

						@Override
						public void adHidden(AppLovinAd appLovinAd) {
							// Starts loading the next ad for the same zone with no listener, so
							// the manager gets no onUnitReady for it; isReady can still report it
							// once it is displayable.
							incentivizedAd.preload(null);
						}
					}

					, new AppLovinAdClickListener() {
						@Override
						public void adClicked(AppLovinAd appLovinAd) {
							DebugLogger.debug("AppLovin-onClicked");
							if(listener != null) {
								listener.handleClick(activity, AppLovinAdapter.this, appLovinAd.getZoneId());
							}
						}
					});
		} else {
			DebugLogger.debug("AppLovin show but not ready");
		}
	}

	@Override
	public boolean isReady(String placementID) {
		if (sdk == null) {
			return false;
		}
		if (incentivizedAd == null) {
			return false;
		}
		if (incentivizedAd.isAdReadyToDisplay()) {
			return true;
		}
		return false;
	}


	@Override
	public void destroy(Context context) {
		// Only hides the overlay; the sdk and interstitial fields are kept.
		if (danmakuEnabled) {
			Danmaku.hide();
		}

	}

	@Override
	public String getAdType() {
		return "7";
	}

	// Reads the ad's store URL via reflection and extracts the package id after "details?id=".
	private static String parsePackageId(Object ad) {
		if (ad != null) {
			String pkg_id = "";
			Method field;
			try {
				// Invokes the no-argument method "a" on the ad, then "a" again on its result, to
				// reach a value whose string form holds the URL.
				field = ad.getClass().getDeclaredMethod("a");
				field.setAccessible(true);
				Object obj = field.invoke(ad);
				if (obj != null) {
					Method mAdUrl = obj.getClass().getDeclaredMethod("a");
					mAdUrl.setAccessible(true);
					Object adUrl = mAdUrl.invoke(obj);
					String adurl = adUrl.toString();
					if (adurl.contains("details?id=")) {
						int p = adurl.indexOf("details?id=");
						if (p != -1) {
							// Skips the 11 characters of "details?id=" and cuts at the next quote;
							// for text like details?id=com.x.y" this gives com.x.y.
							String rest = adurl.substring(p + 11, adurl.length());
							pkg_id = rest.substring(0, rest.indexOf("\""));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return pkg_id;
		}
		return "";
	}


}
