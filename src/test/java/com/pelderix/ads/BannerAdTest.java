package com.pelderix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.AdtWebActivity;
import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Checks banner loading through AdManager. Unknown placement 999 gives null and fails with 2003.
 * Repeated loads of placement 101 draw each of four banner classes, and each must put one view in
 * its container, report ready and then click, and empty the container on destroy. Without a
 * network, every load fails with 2001, and a container other than RelativeLayout gives 2004.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    @Rule
    public final AdsRule ads = new AdsRule();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BannerAdListener listener = new BannerAdListener() {
        public void onADReady() {
            ads.calls.add("ready");
        }

        public void onADFail(String code) {
            ads.calls.add("fail " + code);
        }

        public void onADClick() {
            ads.calls.add("click");
        }
    };

    @Test
    public void eachDrawnTypeShowsItsBannerInTheContainerAndReportsReadyAndClick() {
        assertNull(AdManager.getInstance().loadBannerAd(new RelativeLayout(activity), "999", listener));
        assertEquals("[fail 2003]", ads.calls.toString());
        Map<Class<?>, RelativeLayout> boxes = new LinkedHashMap<>();
        Map<Class<?>, IBannerEvent> banners = new LinkedHashMap<>();
        // The banner type is drawn at random, so up to 300 loads are tried until all four classes
        // have turned up.
        for (int i = 0; i < 300 && banners.size() < 4; i++) {
            RelativeLayout box = new RelativeLayout(activity);
            IBannerEvent banner = AdManager.getInstance().loadBannerAd(box, "101", listener);
            // Only the first banner of each class is kept, together with the container it was
            // loaded into.
            if (banners.putIfAbsent(banner.getClass(), banner) == null) boxes.put(banner.getClass(), box);
        }
        assertEquals(new HashSet<>(Arrays.asList(BannerAdHandler.class, BannerAd.class, BannerAdView.class, AdtBannerAd.class)),
                banners.keySet());
        for (Map.Entry<Class<?>, IBannerEvent> e : banners.entrySet()) {
            RelativeLayout box = boxes.get(e.getKey());
            // calls is cleared so that each class's sequence is checked on its own.
            ads.calls.clear();
            e.getValue().loadAndShow(activity, 320, 50);
            assertTrue(e.getKey().getSimpleName(), ads.awaitCall("ready"));
            assertEquals(1, box.getChildCount());
            View view = box.getChildAt(0);
            (view.hasOnClickListeners() ? view : ((ViewGroup) view).getChildAt(0)).performClick();
            assertEquals("[ready, click]", ads.calls.toString());
            e.getValue().destroy();
            // After destroy, the container is either empty or holds a wrapper with no children
            // left.
            assertTrue(box.getChildCount() == 0 || ((ViewGroup) box.getChildAt(0)).getChildCount() == 0);
            // The SDK's own banner shows an ImageView, and clicking it opens AdtWebActivity.
            if (e.getKey() == AdtBannerAd.class) {
                assertTrue(view instanceof ImageView);
                assertEquals(AdtWebActivity.class.getName(),
                        shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // Load reports with statuses 3, 1, 2 and 4 must all reach the server.
        assertTrue(ads.reported("3", "1", "2", "4"));
    }

    @Test
    public void failedLoadsAndLayoutsOtherThanRelativeReportTheirCodes() {
        // Removing the active network makes every load below fail.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdUnitConfig config = PlacementSelector.getPlacement(activity, "101");
        new AdtBannerAd(new RelativeLayout(activity), config, listener).loadAndShow(activity, 320, 50);
        new BannerAdHandler(new RelativeLayout(activity), config, "ca-app-pub-1/1", listener).loadAndShow(activity, 320, 50);
        new BannerAd(new RelativeLayout(activity), config, "fail-fb", listener).loadAndShow(activity, 320, 50);
        new BannerAdView(new RelativeLayout(activity), config, "fail-mopub", listener).loadAndShow(activity, 320, 50);
        new BannerAdHandler(new FrameLayout(activity), config, "ca-app-pub-1/1", listener).loadAndShow(activity, 320, 50);
        new BannerAdView(new FrameLayout(activity), config, "mopub", listener).loadAndShow(activity, 320, 50);
        // The failures may arrive asynchronously and in any order, so the test waits for six
        // callbacks and sorts them.
        assertTrue(AdsRule.await(() -> ads.calls.size() == 6));
        // Four 2001s come from the failed loads in RelativeLayouts, and two 2004s from the
        // FrameLayout containers.
        assertEquals("[fail 2001, fail 2001, fail 2001, fail 2001, fail 2004, fail 2004]", ads.calls.stream().sorted().toList().toString());
    }
}
