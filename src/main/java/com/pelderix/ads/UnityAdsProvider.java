/*
 * Adapts Unity Ads to AdProvider for ad type "3". loadAd installs a new UnityAdsListener,
 * initializing the SDK with the shell config's "3" value as game id if needed, and reports
 * readiness at once if the placement is already ready. show plays placementId only when isReady
 * passes for the config's id; destroy hides the Danmaku overlay.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.HashMap;
import java.util.Map;

public class UnityAdsProvider  extends AdProvider {

    /*package*/ VideoAdManager callback;

    /**
     * Static map shared by all providers and read by UnityAdsListener on ad start, keyed by
     * placement id; a missing entry yields null.
     */
    public static Map<String,String> packageNames=new HashMap<>();

    private AdUnitConfig config;

    /**
     * Placement shown by UnityAds.show, checked in loadAd and reported on errors.
     */
    String placementId;
    public UnityAdsProvider(AdUnitConfig config,String unitId,VideoAdManager callback) {
        this.callback = callback;
        this.config=config;
        placementId=unitId;
    }

    @Override
    public void loadAd(final Activity activity)
    {
        // Without an activity nothing is initialized or listened for; only a log line is written.
        if (activity == null){
            Log.d("adt_ads", "empty activity");
            return;
        }
        IUnityAdsExtendedListener listener = new UnityAdsListener(this,activity);
        // Each load replaces the SDK's listener, so events go to the activity of the latest load.
        if (UnityAds.isInitialized()) {
            UnityAds.setListener(listener);
        } else {
            ProfileSettings shellConfig = AdConfigHelper.getShellConfig(activity);

            // With no shell config the SDK is not initialized on this call.
            if(shellConfig != null) {
                UnityAds.initialize(activity, shellConfig.getValues().get("3"), listener);
            }
        }

        // Readiness is reported here as well as from onUnityAdsReady, so the callback can see it
        // twice for one placement.
        if (UnityAds.isReady(placementId) && callback!=null) {
            callback.onUnitReady(activity, UnityAdsProvider.this,placementId);
        }
    }

    @Override
    public void show(final Activity activity)
    {   
    	if (activity == null){
            Log.d("adt_ads", "empty activity");
            return;
        }

        // Readiness is checked by the config's id through isReady, while placementId is what gets
        // shown.
        if (isReady(config.getIdStr())) {
                UnityAds.show(activity, placementId);
        } else {
            DebugLogger.debug("unity show but not ready");
        }
    }

    /**
     * Returns false when pId has no config or no creative for this ad type. Otherwise the
     * creative URL is the placement asked of Unity Ads.
     */
    @Override
    public boolean isReady(String pId) {

        AdUnitConfig unit = AdConfigHelper.getPById(pId);
        if (unit==null) {
            return false;
        }
        boolean isready=false;
        // Creatives are keyed by ad type, so only the "3" creative counts; a unit holding only
        // another type's creative returns false.
        AdCreative adCreative = unit.getCreatives().get(getAdType());
        if (adCreative == null) {
            isready=false;
        } else {
            isready = UnityAds.isReady(adCreative.getUnitId());
        }

        return isready;
    }

    @Override
    public void destroy(Context context){

        // Only the overlay is hidden; the Unity Ads listener and SDK state are left as they are.
        Danmaku.hide();
    }
    
    @Override
    public String getAdType() {
        return "3";
    }
    
    
}
