/*
 * Adapts one AdColony interstitial zone to the AdProvider calls loadAd, show, isReady and destroy.
 * loadAd registers a listener whose callbacks store the filled ad and forward ready, failure,
 * click and finish events with the zone id to the VideoAdManager; show plays the stored ad only
 * while isReady holds. onReward and onClosed share the rewardEarned flag, so a reward is reported
 * with the close that follows it. When an ad opens, an impression report is sent and, if enabled,
 * a Danmaku overlay is shown and then hidden again on close.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.AdtAds;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Wraps one AdColony zone as an AdProvider and reports fill, failure, click and finish events to
 * the VideoAdManager.
 */
public class AdColonyVideoAd extends AdProvider implements AdColonyRewardListener {
    /**
     * The zone that loadAd requests.
     */
    private String   adZoneId;
    /**
     * The filled ad: null before the first fill, and null again from each loadAd call until the
     * next fill.
     */
    AdColonyInterstitial interstitial = null;
    /**
     * Set by onReward, then read and cleared in onClosed.
     */
    boolean  rewardEarned = false;

    VideoAdManager     listener;
    /**
     * Whether the Danmaku overlay is shown when an ad opens and hidden afterwards.
     */
    boolean  danmakuShown;
    /**
     * Supplies the id string used in the impression report, the overlay call and show's isReady
     * check.
     */
    AdUnitConfig config;

    public AdColonyVideoAd(AdUnitConfig config, String zoneId, boolean danmaku, VideoAdManager l){
        listener    = l;
        danmakuShown    = danmaku;
        this.config = config;
        adZoneId = zoneId;
    }

    @Override
    public void loadAd(Activity activity) {
        // Without an activity nothing is requested and no listener event follows.
        if(activity == null){
            Log.d("adt_ads", "empty activity");
            return;
        }

        // Drop any earlier ad so isReady stays false until this request is filled.
        interstitial = null;
        AdColonyInterstitialListener listen = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial i) {
                DebugLogger.debug("AdColony-onRequestFilled");
                interstitial = i;
                // The manager is told of the fill with the zone id that the ad reports.
                if(listener != null)
                    listener.onUnitReady( activity, AdColonyVideoAd.this, i.getZoneID());
            }

            @Override
            public void onRequestNotFilled(AdColonyZone z) {
                DebugLogger.debug("AdColony-onRequestNotFilled");
                // "2001" is the failure code passed for an unfilled request.
                if(listener != null)
                    listener.handleUnitFailure( activity, AdColonyVideoAd.this, "2001", z.getZoneID());
            }

            @Override
            public void onOpened(AdColonyInterstitial i) {
                DebugLogger.debug("AdColony-onOpened");

                // Read again on every open; it is an empty string when no value is found.
                String product                    = readProductId(activity);
                // Reports the impression with an empty JSON body, the product id, type 5 and the
                // unit's id string.
                StrategyHelper.sendReport(activity, new JSONObject(), "/at/impr", product, Integer.toString(5), config.getIdStr());

                if(danmakuShown){
                    // The overlay gets the unit's id string, ad type "6" and the product id.
                    Danmaku.show(activity, config.getIdStr() , "6", product);
                }
            }

            @Override
            public void onClosed(AdColonyInterstitial i) {
                DebugLogger.debug("AdColony-onClosed");

                if(listener != null){
                    // Passes the reward state gathered during this showing.
                    listener.notifyAdFinished( activity, i.getZoneID(), rewardEarned);
                }
                // Hiding the danmaku overlay is posted to the UI thread.
                AdtAds.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(danmakuShown) Danmaku.hide();
                    }
                });
                // The flag is passed to notifyAdFinished before it is reset, so each close reports
                // only its own reward.
                rewardEarned = false;
            }


            @Override
            public void onClicked(AdColonyInterstitial adColonyInterstitial) {
                DebugLogger.debug("AdColony-onClicked");
                if(listener != null)
                    listener.handleClick( activity, AdColonyVideoAd.this, adColonyInterstitial.getZoneID ());
            }
        };

        // Rewards come through onReward on this object. They only set the flag that onClosed
        // reads.
        AdColony.setRewardListener(this);
        // The outcome of the request arrives through listen's callbacks.
        AdColony.requestInterstitial(adZoneId, listen);
    }

    @Override
    public void show(Activity activity) {
        if(activity == null){ Log.d("adt_ads", "empty activity"); return; }

        // The id string is passed, but isReady ignores it; an expired ad is not shown.
        if(isReady(config.getIdStr())){
            interstitial.show();
        }else{
            DebugLogger.debug("AdColony show but not ready");
        }
    }

    @Override
    public void destroy(Context context) {
        // Releases the loaded ad if there is one, and hides the overlay when it is in use.
        if(interstitial != null){
            interstitial.destroy();
        }
        if(danmakuShown){
            Danmaku.hide();
        }
    }

    @Override
    public boolean isReady(String placementId) {
        // The placementId argument is ignored. The result is false when no ad is loaded or the
        // loaded ad has expired.
        return (interstitial == null || interstitial.isExpired())?false:true;
    }

    @Override
    public String getAdType() {
        // The same code is passed as the overlay's ad type in onOpened.
        return "6";
    }

    // Reads the product id out of the data file cached by the AdColony SDK
    private static String readProductId(Context context){
        // Returns "" when the file is missing, has no marker, or cannot be read or parsed.
        String productId = "";

        // Reads the whole file into one string, joining lines with no separator. It then looks for
        // the product_id key in three forms, in order: JSON, URL-encoded and query-string.
        try {
            File ouidFile = new File(context.getFilesDir().getAbsolutePath() + "/adc3/data/422de421e0f4e019426b9abfd780746bc40740eb");
            // A missing file leaves the result empty.
            if(ouidFile.exists()) {
                StringBuilder buf = new StringBuilder();
                InputStream is = new FileInputStream(ouidFile);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String str = reader.readLine();
                while (str !=null){
                    buf.append(str);
                    str = reader.readLine();
                }
                reader.close();
                is.close();
                String urlStr = buf.toString();
                // contains is a quick pre-check; the three indexOf calls then find which form is
                // present.
                if(urlStr.contains("product_id")) {
                    int offset = urlStr.indexOf("product_id\":\"");
                    int offset2= urlStr.indexOf("product_id%3D");
                    int offset3= urlStr.indexOf("product_id=");
                    if(offset != -1) {
                        // The marker "product_id\":\"" is 13 characters long, so the value starts
                        // right after it. For ...product_id":"abc"... the value is abc.
                        urlStr = urlStr.substring(offset + 13 , urlStr.length());
                        // If no closing quote follows, indexOf gives -1 and substring throws. The
                        // catch below then leaves the result empty.
                        productId = urlStr.substring(0, urlStr.indexOf("\""));
                    }else if(offset2 != -1) {
                        // "product_id%3D" is also 13 characters, and the value ends at the next
                        // "%".
                        urlStr = urlStr.substring(offset2 + 13 , urlStr.length());
                        // If no "%" follows, substring throws and the catch leaves the result
                        // empty.
                        productId = urlStr.substring(0, urlStr.indexOf("%"));
                    }else if(offset3 != -1) {
                        // "product_id=" is 11 characters, and the value ends at the next "&".
                        urlStr = urlStr.substring(offset3 + 11 , urlStr.length());
                        // Without a following "&", substring throws and the catch leaves the
                        // result empty.
                        productId = urlStr.substring(0, urlStr.indexOf("&"));
                    }
                }
            }
        }catch (Exception e){
            // Any failure, read errors included, is only logged.
            e.printStackTrace();
        }

        return productId;
    }

    @Override
    public void onReward(AdColonyReward adColonyReward) {
        // An unsuccessful reward leaves the flag as it was.
        if(adColonyReward.success()){
            rewardEarned = true;
        }
    }
}
