/*
 * Checks the ad SDK's core rules: the AdtLoader waterfall through a logging subclass,
 * DeviceParams' weighted draw, CampaignCache's parsing and per-placement storage, impression
 * counting and capping, and ClickManager's click-through and click records. The Waterfall's
 * overrides append to events, and log() returns and clears that list, so each assertion sees only
 * the steps since the previous one. AdItemFactory.itemTimeoutSeconds is a static that is raised
 * before each test and put back to 5 after it, so an item's window ends only when a test calls
 * onTimeout.
 */
package com.pelderix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.aiming.mdt.sdk.ad.AdtWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The rules the banner, interstitial and native ads rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    @Rule
    public final AdsRule ads = new AdsRule();
    /**
     * Field initialisers run in declaration order, so ads must be declared above this line for its
     * context to exist.
     */
    private final Context context = ads.context;
    /**
     * await polls this list while the loader may add to it from other threads, so a copy-on-write
     * list is used.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Impression counts in c_cache are keyed "<yyyyMMdd>_<placement>_<campaign>", so this prefix
     * lets the tests build and read today's keys.
     */
    private final String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());

    /**
     * The tests treat type "0" as the SDK's own item and other types as network items. The index
     * sets the item's place in the waterfall, with lower indices ranked first.
     */
    static class Item extends AdItem {
        private final String type;

        Item(String type, int index) {
            this.type = type;
            setIndex(index);
        }

        @Override
        public String getAdType() {
            return type;
        }
    }

    /** A waterfall over fixed items that logs what it is told to do. */
    class Waterfall extends AdtLoader<Item> {
        /**
         * built is not final, so a test can swap in a new list before the next startLoad.
         */
        List<Item> built;

        Waterfall(Item... built) {
            this.built = Arrays.asList(built);
            AdUnitConfig config = new AdUnitConfig();
            config.setId("103");
            // init must run before startLoad. It receives the test's context and a config whose id
            // is 103.
            init(context, config, 4);
        }

        @Override
        protected List<Item> buildItems(Context context, AdUnitConfig config) {
            // Arrays.asList is fixed-size, so a fresh ArrayList is handed out on each load. The
            // loader's changes then never touch built.
            return new ArrayList<>(built);
        }

        @Override
        protected void prepareItem(Item item) {
            events.add("load " + item.getAdType());
        }

        @Override
        protected void notifySuccess(Item item) {
            events.add("win " + item.getAdType());
        }

        @Override
        protected void reportError(String error) {
            events.add("fail " + error);
        }

        @Override
        protected void requestItem(Item item) {
            events.add("click " + item.getAdType());
        }

        /** Starts the load and waits until its first network item was started. */
        Waterfall started() {
            startLoad();
            // Two "load" events mean the own item and the first network item have both started.
            // started() is only used on lists that hold both kinds.
            AdsRule.await(() -> events.stream().filter(e -> e.startsWith("load")).count() == 2);
            return this;
        }
    }

    @Before
    public void longWindows() {
        // the tests end each window themselves
        AdItemFactory.itemTimeoutSeconds = 1000;
    }

    @After
    public void windowsBack() {
        // The field is static, so the usual value must be restored or the long window would leak
        // into later tests.
        AdItemFactory.itemTimeoutSeconds = 5;
    }

    private String log() {
        String log = events.toString();
        events.clear();
        return log;
    }

    @Test
    public void lowerIndexWinsAtOnceElseWaitsAndTheFirstSuccessIsFinal() {
        Item network = new Item("1", 0);
        Waterfall w = new Waterfall(network, new Item("0", 1)).started();
        // The network item at index 0 loads first and wins at once. The later onAdtLoaded and
        // onTimeout change nothing, because the first success is final.
        w.onItemLoaded(network);
        w.onAdtLoaded();
        w.onTimeout();
        assertEquals("[load 0, load 1, win 1]", log());

        Item later = new Item("2", 1);
        w = new Waterfall(new Item("0", 0), later).started();
        // The item at index 1 is loaded but cannot win while the own item at index 0 is still
        // pending, so no "win" appears yet.
        w.onItemLoaded(later);
        assertEquals("[load 0, load 2]", log());
        w.onAdtLoaded();
        w.onTimeout();
        // Once the own item at index 0 loads, it wins, and the pending index-1 item is dropped.
        assertEquals("[win 0]", log());
    }

    @Test
    public void timeoutOrFailureMovesDownTheListThenTheOwnItemOr2001() {
        Item first = new Item("1", 0);
        Waterfall w = new Waterfall(first, new Item("0", 1), new Item("2", 2)).started();
        // The timeout marks the first network item as timed out and starts the next one, type "2".
        w.onTimeout();
        assertTrue(first.timedOut.get());
        assertEquals("[load 0, load 1, load 2]", log());
        // the own item is ahead of the active one now
        w.onAdtLoaded();
        // The own item ranks above the active item "2", so loading it ends the waterfall with its
        // win.
        assertEquals("[win 0]", log());

        Item a = new Item("1", 0), b = new Item("2", 2);
        w = new Waterfall(a, new Item("0", 1), b).started();
        // a's failure moves on to b. When b fails too and the own item never loaded, the host
        // receives 2001.
        w.onAdFail(a, "2001");
        assertTrue(AdsRule.await(() -> events.contains("load 2")));
        w.onAdFail(b, "2001");
        assertTrue(AdsRule.await(() -> events.contains("fail 2001")));
        assertEquals("[load 0, load 1, load 2, fail 2001]", log());

        Item only = new Item("1", 0);
        w = new Waterfall(only, new Item("0", 1)).started();
        // The own item is already loaded, so the only network item's failure ends in the own
        // item's win.
        w.onAdtLoaded();
        w.onAdFail(only, "2001");
        assertTrue(AdsRule.await(() -> events.contains("win 0")));
        // after the win only a failure of the winner (such as a show error) reaches the host
        w.onAdFail(only, "2001");
        // w.loaded is the winner, so its failure with 2005 is passed to the host, while the
        // repeated failure of the beaten item is not.
        w.onAdFail(w.loaded, "2005");
        assertEquals("[load 0, load 1, win 0, fail 2005]", log());
    }

    @Test
    public void loadWhileRunningIs2006AndNoOwnItemIs2009() {
        Waterfall w = new Waterfall(new Item("1", 0), new Item("0", 1)).started();
        // A second startLoad while a load is still running is refused with 2006, and the running
        // load goes on.
        w.startLoad();
        assertEquals("[load 0, load 1, fail 2006]", log());
        // A list without an own item fails with 2009 on every startLoad. An empty list fails the
        // same way.
        w = new Waterfall(new Item("1", 0));
        w.startLoad();
        w.startLoad();
        new Waterfall().startLoad();
        assertEquals("[fail 2009, fail 2009, fail 2009]", log());
        Item own = new Item("0", 0);
        w = new Waterfall(own);
        w.startLoad();
        w.onAdFail(own, "2001");
        // With only the own item in the list, its failure is passed on as 2001.
        assertEquals("[load 0, fail 2001]", log());
        // the next list has no own item: the earlier one is not used again
        w.built = Arrays.asList(new Item("1", 0));
        // The own item comes from each new list alone, so the one from the previous load is not
        // used again.
        w.startLoad();
        assertEquals("[fail 2009]", log());
    }

    @Test
    public void eventRecordWithoutContentPrintsAsJson() throws Exception {
        // Even with no content set, toString must give parseable JSON whose content key reads back
        // as "null".
        assertEquals("null", new JSONObject(new EventRecord().toString()).getString("content"));
    }

    @Test
    public void weightedDrawNeverPicksAZeroWeightAndFavoursTheHeavier() {
        Map<String, Integer> weights = new HashMap<>();
        weights.put("a", 3);
        weights.put("b", 1);
        weights.put("c", 0);
        int a = 0;
        // With weights 3, 1 and 0, about 300 of 400 draws should pick "a". The bounds 250 to 350
        // leave room for chance.
        for (int i = 0; i < 400; i++) {
            String picked = DeviceParams.pickWeighted(weights);
            assertFalse(picked.equals("c"));
            if (picked.equals("a")) a++;
        }
        assertTrue(String.valueOf(a), a > 250 && a < 350);
        // A map whose only weight is zero still gives back its key, while an empty map gives null.
        assertEquals("c", DeviceParams.pickWeighted(Collections.singletonMap("c", 0)));
        assertNull(DeviceParams.pickWeighted(new HashMap<String, Integer>()));
        // the order of a waterfall: every creative once, a zero weight last
        AdCreative heavy = new AdCreative(), none = new AdCreative();
        Map<AdCreative, Integer> creatives = new HashMap<>();
        creatives.put(none, 0);
        creatives.put(heavy, 1);
        // drainWeighted returns every creative once, in draw order. A zero weight can only come
        // last.
        assertEquals(Arrays.asList(heavy, none), DeviceParams.drainWeighted(creatives));
    }

    @Test
    public void campaignListParsesAndIsCachedPerPlacement() throws Exception {
        String list = "{\"campaigns\":[{\"campaign_id\":\"7\",\"title\":\"T\",\"app_id\":\"com.x\",\"sc\":1,"
                + "\"is_webview\":true,\"mainimg_url\":\"http://m\",\"expire_at\":99,\"imptrackers\":[\"\",\"http://i\"]},"
                + "{\"campaign_id\":\"8\"}]}";
        CampaignCache cache = new CampaignCache();
        // pop takes the first campaign. Its fields must come through, and the empty string is
        // dropped from imptrackers.
        CampaignAd first = cache.parseCampaignList(list).getCampaigns().pop();
        assertEquals("7 T com.x 1 true http://m 99 [http://i]", first.getCampaignId() + " " + first.getTitle() + " "
                + first.getPackageName() + " " + first.getSc() + " " + first.isWebview() + " " + first.getMainImgUrl() + " "
                + first.getExpireAt() + " " + first.getImpTrackers());
        // getName holds the campaign's raw JSON.
        assertTrue(first.getName().contains("\"campaign_id\":\"7\""));
        // A list without a campaigns key parses to an empty stack.
        assertTrue(cache.parseCampaignList("{}").getCampaigns().isEmpty());

        assertNull(cache.getCachedCampaign(context, "104"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(list.getBytes(StandardCharsets.UTF_8));
        // The bytes are stored under placement 104 alone, so 105 still reads null, and
        // deleteCampaigns removes the entry.
        cache.saveCampaigns(context, "104", bytes);
        assertEquals("7", cache.getCachedCampaign(context, "104").getCampaignId());
        assertNull(cache.getCachedCampaign(context, "105"));
        cache.deleteCampaigns(context, "104");
        assertNull(cache.getCachedCampaign(context, "104"));
    }

    @Test
    public void impressionsAreCountedOnceAndCappedCampaignsAreExcluded() throws Exception {
        CampaignAd campaign = new CampaignAd();
        campaign.setCampaignId("9");
        // The tracker points at the test server, so its /impr requests can be counted.
        campaign.setImpTrackers(new ArrayList<>(Collections.singletonList(ads.server.base() + "/impr?cid=9")));
        ClickManager.notifyClick(context, "101", campaign);
        ClickManager.notifyClick(context, "101", campaign);
        ClickManager.notifyClick(context, "101", null);
        // The repeated call and the null campaign add nothing: exactly one /impr request reaches
        // the server.
        assertTrue(AdsRule.await(() -> ads.server.requests("/impr").size() == 1));
        SharedPreferences counts = context.getSharedPreferences("c_cache", 0);
        assertTrue(counts.getString(today + "_101_9", "").contains("\"impr_count\":1"));

        long now = System.currentTimeMillis();
        // These entries are seeded by hand. Each value holds the campaign id, the count and the
        // last impression time in milliseconds.
        counts.edit().putString(today + "_101_2", "{\"cid\":2,\"impr_count\":2,\"last_impr\":0}")
                .putString(today + "_101_3", "{\"cid\":3,\"impr_count\":1,\"last_impr\":" + (now - 120000) + "}")
                .putString(today + "_102_4", "{\"cid\":4,\"impr_count\":9,\"last_impr\":0}")
                .putString("20000101_101_5", "{\"cid\":5,\"impr_count\":9,\"last_impr\":0}").commit();
        AdUnitConfig config = new AdUnitConfig();
        config.setId("101");
        config.setMaxImpr(2);
        config.setImprInterval(60);
        // 2 reached the cap, 9 was shown within the interval; 3 is free, 4 is another placement's
        JSONArray ids = new CampaignCache().getCampaignIds(context, config);
        List<Long> sorted = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) sorted.add(ids.getLong(i));
        Collections.sort(sorted);
        // getCampaignIds returns the ids to leave out. With a cap of 2 and an interval of 60 s, 2
        // is at its cap and 9 was just shown. 3 was last shown 120 s ago, so it is free.
        assertEquals("[2, 9]", sorted.toString());
        // The scan deletes entries from other days, but keeps today's entries for other
        // placements.
        assertFalse(counts.contains("20000101_101_5"));
        assertTrue(counts.contains(today + "_102_4"));
    }

    @Test
    public void clickThroughOpensTheStoreOrTheWebScreenAndRecordsThePackage() {
        String url = ads.server.base() + "/click?cid=9001";
        ClickManager.openAd(context, "102", url, false, 1, "com.store", "{}");
        assertEquals("market://details?id=com.store",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // With isWebview true, AdtWebActivity starts with the URL, the flag, the placement and the
        // raw campaign JSON as extras.
        ClickManager.openAd(context, "102", url, true, 1, "com.web", "{\"campaign_id\":\"9001\"}");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdtWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url + " true 102 {\"campaign_id\":\"9001\"}", web.getStringExtra("adurl") + " "
                + web.getBooleanExtra("isWebView", false) + " " + web.getStringExtra("placementId") + " " + web.getStringExtra("ori_data"));

        SharedPreferences clicks = context.getSharedPreferences("c_pkg", 0);
        // c_pkg maps a package to the millisecond time of its click. This record is set two hours
        // back.
        clicks.edit().putLong("com.old", System.currentTimeMillis() - 2 * 3600000L).commit();
        assertFalse(ClickManager.isClickedWithin(context, "com.web", 60));
        assertTrue(ClickManager.isClickedWithin(context, "com.old", 60));
        assertTrue(ClickManager.isClickedWithin(context, "com.store", 60));
        ClickManager.cleanClickRecords(context);
        assertEquals(Collections.singleton("com.web"), clicks.getAll().keySet());
    }
}
