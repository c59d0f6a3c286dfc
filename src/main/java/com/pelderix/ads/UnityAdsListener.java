/*
 * Relays Unity Ads events for one provider and activity to the provider's VideoAdManager, when one
 * is set. On ready it also evaluates the campaign with a package-name callback. On start it sends
 * an impression report and may show the Danmaku overlay, and on finish it hides that overlay on
 * the UI thread.
 */
package com.pelderix.ads;

import android.app.Activity;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import org.json.JSONObject;

/*package*/ class UnityAdsListener implements IUnityAdsExtendedListener {
    final UnityAdsProvider provider ;
    final Activity activity;

    UnityAdsListener(UnityAdsProvider provider, Activity activity) {
        this.provider = provider;
        this.activity = activity;
    }

    @Override
    public void onUnityAdsClick(String s) {
        // Every relay to callback in this class is guarded because it may be null. The click
        // passes on this provider as its source.
        if (provider.callback != null) {
            provider.callback.handleClick(activity, provider,s);
        }
    }

    @Override
    public void onUnityAdsReady(String s) {
        // The try keeps any Throwable from the ready relay or from campaign evaluation out of the
        // Unity Ads callback; the Throwable is only logged.
        try {
            if (provider.callback != null) {
                provider.callback.onUnitReady(activity, provider, s);
            }
            // Campaign evaluation runs for each ready placement, even when no callback is set.
            CampaignJsEvaluator.evaluateCampaign(s, new UnityPackageNameCallback(s, activity));
        } catch (Throwable th) {
            DebugLogger.error("onUnityAdsReady error", th);
        }
    }

    @Override
    public void onUnityAdsStart(String s) {
        // The start event is keyed by placement id; with no config for s, nothing is reported or
        // shown.
        AdUnitConfig config = AdConfigHelper.getPById(s);
        if (config != null) {
            // The report and overlay use the packageNames entry for s, which is null if none was
            // stored.
            StrategyHelper.sendReport(activity, new JSONObject(), "/at/impr", UnityAdsProvider.packageNames.get(s), Integer.toString(3), config.getIdStr());
            if (config.isAdmuing()) {
                Danmaku.show(activity, config.getIdStr(), "3", UnityAdsProvider.packageNames.get(s));
            }
        }
    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

        if (provider.callback != null) {

            // Only FinishState.COMPLETED is passed as true; SKIPPED and ERROR both give false.
            provider.callback.notifyAdFinished(activity, s, finishState == UnityAds.FinishState.COMPLETED);
        }

        // The overlay is hidden whether or not a callback is set, and the hide is posted through
        // AdtAds.runOnUiThread rather than run here.
        AdtAds.runOnUiThread(new DanmakuHideTask(this));
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        DebugLogger.debug("UnityAds failed message :" + s);

        if(provider.callback != null) {
            // The failure carries the fixed code 2001 and this provider's placementId; the message
            // s goes only to the debug log.
            provider.callback.handleUnitFailure(activity, provider, "2001", provider.placementId);
        }
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {
    }
}
