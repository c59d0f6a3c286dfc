/*
 * Drives interstitial ads under Robolectric, either through AdManager.loadInterstitialAd or by
 * building an InterstitialAdWrapper directly for a placement made by placement(). Every listener
 * callback is appended to ads.calls as a short string, so each test checks the exact order of
 * callbacks with a single toString comparison. The AdManager tests call ads.first with the
 * placement id and a type code before loading. The SDK's reports are checked through the requests
 * that ads.server recorded.
 */
package com.pelderix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.aiming.mdt.sdk.ad.AdtWebActivity;
import com.aiming.mdt.sdk.ad.interstitialAd.IInterstitialEvent;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;
import com.applovin.sdk.AppLovinAd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    @Rule
    public final AdsRule ads = new AdsRule();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Records each callback as plain text so the whole sequence compares as one list; a failure
     * carries its code, as in "fail 2003".
     */
    private final InterstitialAdListener listener = new InterstitialAdListener() {
        public void onADReady() {
            ads.calls.add("ready");
        }

        public void onADFail(String code) {
            ads.calls.add("fail " + code);
        }

        public void onADClick() {
            ads.calls.add("click");
        }

        public void onADClose() {
            ads.calls.add("close");
        }
    };

    @Test
    public void ownItemLoadsShowsAndReportsClickAndClose() {
        ads.first("103", "0");
        // Any placement id other than 103 gives no ad object, so "999" yields null.
        assertNull(AdManager.getInstance().loadInterstitialAd(activity, "999", listener));
        IInterstitialEvent ad = AdManager.getInstance().loadInterstitialAd(activity, "103", listener);
        ad.load(activity);
        // Load runs twice in a row, yet the list asserted below still holds a single ready.
        ad.load(activity);
        // Readiness arrives asynchronously: it is false straight after load and true only once
        // awaitCall has seen the "ready" callback.
        assertFalse(ad.isReady());
        assertTrue(ads.awaitCall("ready"));
        assertTrue(ad.isReady());
        // Both failure callbacks, with their codes, must come before ready and in this order.
        assertEquals("[fail 2003, fail 2006, ready]", ads.calls.toString());

        ad.show(activity);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The dialog's content root holds the ad screen as its first child; on that screen child 0
        // acts as the ad itself (a click opens AdtWebActivity) and child 1 closes the dialog.
        ViewGroup root = (ViewGroup) shown.findViewById(android.R.id.content);
        ViewGroup screen = (ViewGroup) root.getChildAt(0);
        screen.getChildAt(0).performClick();
        assertEquals(AdtWebActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        screen.getChildAt(1).performClick();
        AdsRule.await(() -> true);
        assertFalse(shown.isShowing());
        assertEquals("[fail 2003, fail 2006, ready, click, close]", ads.calls.toString());
        // The impression is posted in the background, so the count of /impr requests is polled
        // until it reaches exactly one.
        assertTrue(AdsRule.await(() -> ads.server.requests("/impr").size() == 1));
        // load start ("3"), the network item's request ("1") and the ready placement ("4") reach the server
        assertTrue(ads.reported("3", "1", "4"));
        ad.destroy();
    }

    @Test
    public void networkItemAheadOfTheOwnOneWinsAtOnceAndShowsIt() {
        // With type code "1" ahead, ready arrives with no failure callbacks before it.
        ads.first("103", "1");
        IInterstitialEvent ad = AdManager.getInstance().loadInterstitialAd(activity, "103", listener);
        ad.load(activity);
        assertTrue(ads.awaitCall("ready"));
        ad.show(activity);
        // Showing uses up the ad, so isReady turns false without a new load.
        assertFalse(ad.isReady());
        // Nothing here dismisses a screen, yet close must still arrive, right after ready.
        assertTrue(ads.awaitCall("close"));
        assertEquals("[ready, close]", ads.calls.toString());
    }

    /** Placement 103 with these creatives (type, unit) in this order. */
    private static AdUnitConfig placement(String[][] items) {
        // A LinkedHashMap keeps the creatives in the order given; they are keyed by type code, so
        // a repeated type would overwrite the earlier entry's unit in place. Every creative gets
        // weight 1.
        AdUnitConfig config = new AdUnitConfig();
        config.setId("103");
        Map<String, AdCreative> creatives = new LinkedHashMap<>();
        for (String[] c : items) {
            AdCreative creative = new AdCreative();
            creative.setTypeCode(c[0]);
            creative.setUnitId(c[1]);
            creative.setWeight(1);
            creatives.put(c[0], creative);
        }
        config.setCreatives(creatives);
        return config;
    }

    @Test
    public void cachedAppLovinAdIsReadyWhenItsReadyIsReported() {
        AdUnitConfig config = placement(new String[][] {{"7", "zone-7"}, {"0", "103"}});
        // Puts a video AppLovinAd into AdCache.ads under the zone of the first item ("7",
        // "zone-7") before the wrapper loads.
        AdCache.ads.put("zone-7", new AppLovinAd() {
            public boolean isVideoAd() {
                return true;
            }

            public String getZoneId() {
                return "zone-7";
            }
        });
        // The one-element array lets the anonymous listener reach the wrapper it is passed to;
        // calling isReady inside onADReady checks that the ad is already ready when the callback
        // fires, which produces "ready true".
        final InterstitialAdWrapper[] ad = {null};
        ad[0] = new InterstitialAdWrapper(activity, config, new InterstitialAdListener() {
            public void onADReady() {
                ads.calls.add("ready " + ad[0].isReady());
            }

            public void onADFail(String code) {
                ads.calls.add("fail " + code);
            }

            public void onADClick() {
            }

            public void onADClose() {
            }
        });
        ad[0].load(activity);
        assertTrue(ads.awaitCall("ready"));
        assertEquals("[ready true]", ads.calls.toString());
        ad[0].destroy();
    }

    @Test
    public void everyItemFailingEndsIn2001() {
        // With no active network reported, none of the four items can load.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        InterstitialAdWrapper ad = new InterstitialAdWrapper(activity,
                placement(new String[][] {{"0", "103"}, {"1", "ca-app-pub-1/1"}, {"2", "fail-fb"}, {"7", "fail-applovin"}}), listener);
        // The static timeout is lowered to 1 s so items that never answer give up quickly. The
        // finally block puts it back to 5 because the field is shared with every later test.
        AdItemFactory.itemTimeoutSeconds = 1;
        try {
            ad.load(activity);
            assertTrue(ads.awaitCall("fail"));
        } finally {
            AdItemFactory.itemTimeoutSeconds = 5;
        }
        // However many items fail, the listener hears a single failure, code 2001, and no per-item
        // codes.
        assertEquals("[fail 2001]", ads.calls.toString());
        assertFalse(ad.isReady());
    }
}
