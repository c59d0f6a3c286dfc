package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.aiming.mdt.sdk.ad.interactivead.IInteractiveEvent;
import com.aiming.mdt.sdk.ad.interactivead.InteractiveAdListener;
import com.aiming.mdt.sdk.ad.interstitialAd.IInterstitialEvent;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;
import com.aiming.mdt.sdk.ad.nativead.INativeEvent;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.ad.videoad.event.IVideoEvent;

/**
 * Class desc: 统一管理多家广告的入口类
 */

public class AdManager {
    /**
     * This is an eagerly created singleton, so getInstance always returns this one object.
     */
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * 加载Banner广告
     *
     * @param container   同样是加载窗口
     * @param placementId 广告位标识
     * @param listener    广告加载监听回调
     */
    public IBannerEvent loadBannerAd(ViewGroup container, String placementId, BannerAdListener listener) {
        // For an unknown placement the listener gets "2003" and null is returned. The native,
        // interstitial and interactive loaders follow the same rule.
        AdUnitConfig config = PlacementSelector.getPlacement(container.getContext(), placementId);
        if (config == null) {
            listener.onADFail("2003");
            return null;
        }
        // Picks one creative by weight. Its type code decides which banner class is used.
        AdCreative creative = PlacementSelector.pickCreative(container.getContext(), config);
        if (creative != null) {
            String name = creative.getTypeCode();
            DebugLogger.debug(String.format("mplacement name : %s", name));
            // Type code "1" maps to BannerAdHandler, "2" to BannerAd and "8" to BannerAdView. Any
            // other type code falls through to the AdtBannerAd fallback.
            int type = -1;
            switch (name) {
                case "1":
                    type = 0;
                    break;
                case "2":
                    type = 1;
                    break;
                case "8":
                    type = 2;
                    break;
                default:
                    break;
            }
            switch (type) {
                case 0:
                    // A known type code still falls back when AdEventConfig does not support it.
                    if (AdEventConfig.isSupported(name)) {
                        return new BannerAdHandler(container, config, creative.getUnitId(), listener);
                    }
                    break;
                case 1:
                    if (AdEventConfig.isSupported(name)) {
                        return new BannerAd(container, config, creative.getUnitId(), listener);
                    }
                    break;
                case 2:
                    if (AdEventConfig.isSupported(name)) {
                        return new BannerAdView(container, config, creative.getUnitId(), listener);
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached when there is no creative, an unknown type code or an unsupported one. AdtBannerAd is
        // built from the placement config alone.
        DebugLogger.debug("mplacement name : adtiming");
        return new AdtBannerAd(container, config, listener);
    }


    /**
     * 加载Native native广告
     *
     * @param context     同样是广告外层窗口
     * @param placementId 广告位标识
     * @param listener    广告加载监听回调
     */
    public INativeEvent loadNativeAd(Context context, String placementId, NativeAdListener listener) {
        AdUnitConfig config = PlacementSelector.getPlacement(context, placementId);
        if (config != null) {
            return new NativeAdLoader(context, config, listener);
        }
        listener.onADFail("2003");
        return null;
    }


    /**
     * 加载插屏广告
     *
     * @param context     当前窗口
     * @param placementId 广告位标识
     * @param listener    广告加载监听回调
     */
    public IInterstitialEvent loadInterstitialAd(Context context, String placementId, InterstitialAdListener listener) {
        AdUnitConfig config = PlacementSelector.getPlacement(context, placementId);
        if (config == null) {
            listener.onADFail("2003");
            return null;
        }
        return new InterstitialAdWrapper(context, config, listener);
    }


    /**
     * 加载视频广告
     *
     * @param activity    当前窗口
     * @param placementId 广告位标识
     * @param listener    广告加载监听回调
     */
    public IVideoEvent loadVideoAd(Activity activity, String placementId, VideoAdListener listener) {
        // Video ads skip the placement lookup and never return null. The shared VideoAdManager is
        // returned with the listener registered under placementId, and activity is not used.
        VideoAdManager manager = VideoAdManager.getInstance();
        manager.setListener(placementId, listener);
        return manager;
    }


    /**
     * 加载互动广告
     *
     * @param context     当前窗口
     * @param placementId 广告位标识
     * @param listener    广告加载监听回调
     */
    public IInteractiveEvent loadInteractiveAd(Context context, String placementId, InteractiveAdListener listener) {
        AdUnitConfig config = PlacementSelector.getPlacement(context, placementId);
        if (config == null) {
            listener.onADFail("2003");
            return null;
        }
        return new InteractiveAd(context, config, listener);
    }
}
