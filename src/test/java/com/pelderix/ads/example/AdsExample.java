/*
 * Walks a host app's flow for banner, native, interstitial, interactive and video ads, one after
 * another, against a local AdServer. Every listener callback goes through got, which records it in
 * calls and prints it. Between steps, await drives the main looper until a callback with the
 * step's prefix has come. A step goes on to show or click only when it is ready, and failures are
 * printed without stopping the run. Nothing is asserted: the output is the printed callbacks and
 * the server's request counts, and the server is stopped in finally.
 */
package com.pelderix.ads.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.aiming.mdt.sdk.ad.interactivead.IInteractiveEvent;
import com.aiming.mdt.sdk.ad.interactivead.InteractiveAdListener;
import com.aiming.mdt.sdk.ad.interstitialAd.IInterstitialEvent;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;
import com.aiming.mdt.sdk.ad.nativead.INativeEvent;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.ad.videoad.VideoActivity;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.ad.videoad.event.IVideoEvent;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.pelderix.ads.AdManager;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK used as a host app uses it: each ad type loaded through AdManager, every listener
 * callback printed. Run: mvn -q test -Dtest=AdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {
    /**
     * Never cleared, so await also matches callbacks from earlier steps; each step's prefixes are
     * specific to its ad type, so it still waits for its own.
     */
    private final List<String> calls = new ArrayList<>();

    private void got(String call) {
        calls.add(call);
        System.out.println("callback " + call);
    }

    /** Runs the main looper until a callback starting with one of the prefixes came (20 s at most). */
    private void await(String... prefixes) throws InterruptedException {
        // Each round idles the looper, scans every recorded call against every prefix, then sleeps
        // 50 ms. Across 400 rounds that is the 20 s limit.
        for (int i = 0; i < 400; i++) {
            // Idling runs the tasks posted to the main looper, so callbacks posted there reach
            // calls on this thread.
            shadowOf(Looper.getMainLooper()).idle();
            for (String call : calls) {
                for (String prefix : prefixes) {
                    if (call.startsWith(prefix)) return;
                }
            }
            Thread.sleep(50);
        }
        // On timeout the method only prints and returns, and the run goes on to the next step.
        System.out.println("no callback " + String.join("/", prefixes));
    }

    @Test
    public void run() throws Exception {
        // The constructor reads the port from the settings file and throws if none is found; start
        // then binds that port on loopback.
        AdServer server = new AdServer();
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AdManager ads = AdManager.getInstance();

            RelativeLayout container = new RelativeLayout(activity);
            // The container is set as content first so that the banner view is attached to the
            // window.
            activity.setContentView(container);
            IBannerEvent banner = ads.loadBannerAd(container, "101", new BannerAdListener() {
                public void onADReady() { got("banner ready"); }
                public void onADFail(String code) { got("banner fail " + code); }
                public void onADClick() { got("banner click"); }
            });
            banner.loadAndShow(activity, 320, 50);
            await("banner");
            // Prints the container's first child, or null when the banner added no view.
            System.out.println("banner view: " + container.getChildAt(0));
            banner.destroy();

            final NativeAdView nativeView = new NativeAdView(activity);
            final INativeEvent nativeAd = ads.loadNativeAd(activity, "102", new NativeAdListener() {
                public void onADReady(AdInfo info) {
                    got("native ready: " + info.getTitle() + " / " + info.getDesc() + " / " + info.getCallToActionText());
                }
                public void onADFail(String code) { got("native fail " + code); }
                public void onADClick(AdInfo info) { got("native click " + info.getTitle()); }
            });
            nativeAd.load();
            await("native ready", "native fail");
            // await returned on either ready or fail, so the last recorded call tells which one it
            // was.
            if (calls.get(calls.size() - 1).startsWith("native ready")) {
                // The host fills its own views from the AdInfo, then hands them over.
                TextView title = new TextView(activity);
                MediaView media = new MediaView(activity);
                nativeView.addView(title);
                nativeView.addView(media);
                nativeView.setTitleView(title);
                nativeView.setMediaView(media);
                // The views are registered with the ad before they are attached; the click on the
                // title view then counts as an ad click.
                nativeAd.getNativeViewEvent(activity).registerView(nativeView);
                container.addView(nativeView);
                title.performClick();
                await("native click");
            }
            nativeAd.destroy();

            IInterstitialEvent interstitial = ads.loadInterstitialAd(activity, "103", new InterstitialAdListener() {
                public void onADReady() { got("interstitial ready"); }
                public void onADFail(String code) { got("interstitial fail " + code); }
                public void onADClick() { got("interstitial click"); }
                public void onADClose() { got("interstitial close"); }
            });
            interstitial.load(activity);
            await("interstitial ready", "interstitial fail");
            if (interstitial.isReady()) {
                interstitial.show(activity);
                // Some ads show without a dialog, so the latest dialog may be null or not showing;
                // dismissing it acts as the user closing the ad.
                Dialog screen = ShadowDialog.getLatestDialog();
                if (screen != null && screen.isShowing()) screen.dismiss(); // the user closes the SDK's own ad
                await("interstitial close");
            }
            interstitial.destroy();

            final IInteractiveEvent interactive = ads.loadInteractiveAd(activity, "105", new InteractiveAdListener() {
                public void onADReady() { got("interactive ready"); }
                public void onADFail(String code) { got("interactive fail " + code); }
            });
            interactive.load(activity);
            await("interactive");
            if (interactive.isReady()) {
                interactive.show(activity);
                // Null when show started no activity.
                Intent page = shadowOf(activity).getNextStartedActivity();
                System.out.println("interactive opens " + (page == null ? null : page.getComponent().getShortClassName()));
            }
            interactive.destroy();

            IVideoEvent video = ads.loadVideoAd(activity, "104", new VideoAdListener() {
                public void onADReady(String pid) { got("video ready " + pid); }
                public void onADFail(String code) { got("video fail " + code); }
                public void onADClick(String pid) { got("video click " + pid); }
                public void onAdFinish(String pid, boolean rewarded) { got("video finish " + pid + " rewarded " + rewarded); }
            });
            // The tag given here is carried with the reward confirmation when the video finishes.
            video.load(activity, "104", "reward-tag-1");
            await("video ready", "video fail");
            if (video.isReady("104")) {
                video.show(activity, "104");
                Intent player = shadowOf(activity).getNextStartedActivity();
                // Only the SDK's own VideoActivity is played through; for any other started screen
                // the step just waits for finish or fail.
                if (player != null && VideoActivity.class.getName().equals(player.getComponent().getClassName())) {
                    // The user watches the video to its end.
                    Activity screen = Robolectric.buildActivity(VideoActivity.class, player).setup().get();
                    VideoView view = (VideoView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
                    // Calls the completion listener directly as the end of playback.
                    shadowOf(view).getOnCompletionListener().onCompletion(null);
                }
                await("video finish", "video fail");
            }
            video.destroyAll(activity);
            // The "" prefix counts every request; "/lr" counts the load reports.
            System.out.println("server saw " + server.requests("").size() + " requests, " + server.requests("/lr").size() + " load reports");
        } finally {
            // Runs in finally so the server is stopped even when a step throws.
            server.stop();
        }
    }
}
