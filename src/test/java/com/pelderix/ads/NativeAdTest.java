package com.pelderix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.AdtAdMarketView;
import com.aiming.mdt.sdk.ad.AdtWebActivity;
import com.aiming.mdt.sdk.ad.nativead.INativeEvent;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    @Rule
    public final AdsRule ads = new AdsRule();
    private final AdInfo[] ready = {null};
    private final NativeAdListener listener = new NativeAdListener() {
        public void onADReady(AdInfo info) {
            ready[0] = info;
            ads.calls.add("ready");
        }

        public void onADFail(String code) {
            ads.calls.add("fail " + code);
        }

        public void onADClick(AdInfo info) {
            ads.calls.add("click " + info.getTitle());
        }
    };
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private NativeAdView hostView(TextView title, MediaView media) {
        NativeAdView view = new NativeAdView(activity);
        view.addView(title);
        view.addView(media);
        view.setTitleView(title);
        view.setMediaView(media);
        return view;
    }

    @Test
    public void ownCampaignFillsTheViewCountsOneImpressionAndOpensAndUploadsTheClick() {
        ads.first("102", "0");
        assertNull(AdManager.getInstance().loadNativeAd(activity, "999", listener));
        INativeEvent ad = AdManager.getInstance().loadNativeAd(activity, "102", listener);
        assertNull(ad.getNativeViewEvent(activity));
        ad.load();
        assertTrue(ads.awaitCall("ready"));
        String base = ads.server.base();
        assertEquals("Blur Photo Pro", ready[0].getTitle());
        assertEquals("Sharp subject, soft background.", ready[0].getDesc());
        assertEquals(base + "/files/icon.png", ready[0].getIconUrl());
        assertEquals("install", ready[0].getCallToActionText());
        assertEquals(1, ads.server.requests("/cl").size());
        assertTrue(ads.server.requests("/cl").get(0).text().contains("\"pid\":\"102\""));

        TextView title = new TextView(activity);
        MediaView media = new MediaView(activity);
        NativeAdView view = hostView(title, media);
        ad.getNativeViewEvent(activity).registerView(view);
        assertEquals(120, ((BitmapDrawable) ((ImageView) media.getChildAt(0)).getDrawable()).getBitmap().getWidth());
        assertTrue(view.getChildAt(view.getChildCount() - 1) instanceof AdtAdMarketView);
        assertEquals(0, ads.server.requests("/impr").size());
        activity.setContentView(view);
        assertTrue(AdsRule.await(() -> ads.server.requests("/impr").size() == 1));
        activity.setContentView(new TextView(activity));
        activity.setContentView(view);
        Map<String, ?> counts = activity.getSharedPreferences("c_cache", 0).getAll();
        assertEquals(1, counts.size());
        assertTrue(counts.values().iterator().next().toString().contains("\"impr_count\":1"));

        title.performClick();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AdtWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(base + "/click?cid=9001", opened.getStringExtra("adurl"));
        assertTrue(ads.awaitCall("click Blur Photo Pro"));
        assertTrue(AdsRule.await(() -> ads.server.requests("/xr").size() == 1));
        assertTrue(ads.server.requests("/xr").get(0).text().startsWith("102\u00019001\u0001"));
        assertEquals(1, ads.server.requests("/impr").size());
        ad.destroy();
        assertEquals("[fail 2003, fail 2007, ready, click Blur Photo Pro]", ads.calls.toString());
    }

    @Test
    public void networkAdAheadOfTheOwnOneWinsAndFillsTheMediaWithItsImage() {
        ads.first("102", "8");
        INativeEvent ad = AdManager.getInstance().loadNativeAd(activity, "102", listener);
        ad.load();
        assertTrue(ads.awaitCall("ready"));
        assertEquals(3, ready[0].getType());
        TextView title = new TextView(activity);
        MediaView media = new MediaView(activity);
        ad.getNativeViewEvent(activity).registerView(hostView(title, media));
        assertTrue(media.getChildAt(0) instanceof ImageView);
        title.performClick();
        assertTrue(ads.awaitCall("click"));
        // the own campaign that loads later is not handed on
        assertTrue(AdsRule.await(() -> ((NativeAdLoader) ad).selected.isReady()));
        assertEquals("[ready, click Title " + ads.server.base() + "/files]", ads.calls.toString());
        ad.destroy();
    }

    @Test
    public void admobAdIsHandedOnWhenLoadedAndItsOpeningIsAClick() {
        ads.first("102", "1");
        INativeEvent ad = AdManager.getInstance().loadNativeAd(activity, "102", listener);
        ad.load();
        assertTrue(ads.awaitCall("ready"));
        assertEquals(1, ready[0].getType());
        TextView title = new TextView(activity);
        ad.getNativeViewEvent(activity).registerView(hostView(title, new MediaView(activity)));
        title.performClick();
        assertTrue(ads.awaitCall("click"));
        assertEquals("[ready, click " + ready[0].getTitle() + "]", ads.calls.toString());
        ad.destroy();
    }
}
