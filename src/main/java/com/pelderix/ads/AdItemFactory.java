/*
 * Turns a placement config into the list of waterfall objects for one ad format. Each build method
 * draws the creatives in weighted order through DeviceParams.drainWeighted and drops those
 * AdEventConfig rejects. It then maps each remaining type code to that format's adapter, skipping
 * codes that have no adapter for the format. Indexes come from the list size after skipping, so
 * they stay 0, 1, 2 without gaps. The single shared instance holds no state of its own.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the items of a placement's waterfall: one per supported creative, in weighted random
 * order, each with its position as index.
 */
public class AdItemFactory {
    // Seconds each waterfall item may load before the next one starts.
    public static int itemTimeoutSeconds = 5;

    private static final AdItemFactory instance = new AdItemFactory();

    public static AdItemFactory getInstance() {
        return instance;
    }

    private static List<AdCreative> creatives(AdUnitConfig config) {
        // getWeights builds a fresh map on each call, so draining it leaves the config untouched.
        // The iterator.remove below needs the list from drainWeighted to support removal.
        List<AdCreative> list = DeviceParams.drainWeighted(config.getWeights());
        Iterator<AdCreative> iterator = list.iterator();
        while (iterator.hasNext()) {
            // Removing through the iterator keeps the order of the draw. A creative with a null
            // type code is removed here, because isSupported returns false for it, so the switches
            // below never see null.
            if (!AdEventConfig.isSupported(iterator.next().getTypeCode())) {
                iterator.remove();
            }
        }
        return list;
    }

    // Interstitial items.
    public List<AdController> buildInterstitialItems(Context context, AdUnitConfig config, InterstitialAdWrapper wrapper) {
        List<AdController> items = new ArrayList<>();
        for (AdCreative creative : creatives(config)) {
            AdController item;
            switch (creative.getTypeCode()) {
                case "0":
                    item = new AdtInterstitialEvent(context, config, wrapper);
                    break;
                case "1":
                    item = new AdmobInterstitial(context, config, creative.getUnitId(), wrapper);
                    break;
                case "2":
                    item = new FacebookInterstitialAd(context, config, creative.getUnitId(), wrapper);
                    break;
                case "7":
                    item = new AppLovinInterstitialAdapter(config, creative.getUnitId(), wrapper);
                    break;
                default:
                    continue;
            }
            // The index is the current list size, not the draw position. With a draw of "3", "0",
            // "1" for interstitials, "3" is skipped, "0" gets index 0 and "1" gets index 1.
            item.setIndex(items.size());
            items.add(item);
        }
        return items;
    }

    // Native items.
    public List<NativeAdHolder> buildNativeItems(Context context, AdUnitConfig config, NativeAdLoader loader) {
        List<NativeAdHolder> items = new ArrayList<>();
        for (AdCreative creative : creatives(config)) {
            NativeAdHolder item;
            switch (creative.getTypeCode()) {
                case "0":
                    item = new AdtNativeEvent(context, config, loader);
                    break;
                case "1":
                    item = new AdMobAdapter(context, config, creative.getUnitId(), loader);
                    break;
                case "2":
                    item = new FacebookNativeAdapter(context, config, creative.getUnitId(), loader);
                    break;
                case "8":
                    item = new MoPubAdapter(context, config, creative.getUnitId(), loader);
                    break;
                default:
                    continue;
            }
            item.setIndex(items.size());
            items.add(item);
        }
        return items;
    }

    // Interactive items: only the own source has them.
    public List<AdUnit> buildInteractiveItems(Context context, AdUnitConfig config, InteractiveAd interactiveAd) {
        List<AdUnit> items = new ArrayList<>();
        // Only the presence of the "0" key counts: its weight and the SDK check play no part, and
        // the item keeps the default index 0.
        if (config.getCreatives().containsKey("0")) {
            items.add(new InteractiveAdLoader(config, interactiveAd));
        }
        return items;
    }

    // Video units of the placement placementId; none when it is unknown.
    public List<AdProvider> buildVideoItems(Activity activity, String placementId, VideoAdManager manager) {
        List<AdProvider> items = new ArrayList<>();
        // The config is looked up by id here, while the other build methods take it from the
        // caller.
        AdUnitConfig config = PlacementSelector.getPlacement(activity, placementId);
        if (config == null) {
            return items;
        }
        // Read once and passed to the own, AdColony and AppLovin video units; the Unity unit does
        // not get it.
        boolean danmaku = config.isAdmuing();
        for (AdCreative creative : creatives(config)) {
            AdProvider item;
            switch (creative.getTypeCode()) {
                case "0":
                    item = new VideoAdController(config, danmaku, manager);
                    break;
                case "3":
                    item = new UnityAdsProvider(config, creative.getUnitId(), manager);
                    break;
                case "6":
                    item = new AdColonyVideoAd(config, creative.getUnitId(), danmaku, manager);
                    break;
                case "7":
                    item = new AppLovinAdapter(config, creative.getUnitId(), danmaku, manager);
                    break;
                default:
                    continue;
            }
            item.setIndex(items.size());
            items.add(item);
        }
        return items;
    }
}
