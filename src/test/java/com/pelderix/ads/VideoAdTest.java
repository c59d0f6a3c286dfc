/*
 * Loads video ads through AdManager.loadVideoAd for placements 107, 108 and 109 and for an unknown
 * id. Callbacks arrive through ads.listener as "ready:pid", "click:pid", "finish:pid:rewarded" or
 * "fail:code" entries in ads.calls. The tests wait on them with waitFor or by idling the main
 * looper. After every test, release destroys all video ads of the activity.
 */
package com.pelderix.ads;

import static com.pelderix.ads.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.aiming.mdt.sdk.ad.videoad.VideoActivity;
import com.aiming.mdt.sdk.ad.videoad.event.IVideoEvent;
import com.aiming.mdt.sdk.util.FileUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    @Rule
    public final AdTestSupport ads = new AdTestSupport();
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void release() {
        VideoAdManager.getInstance().destroyAll(act);
    }

    private IVideoEvent load(String pid, String tag) {
        IVideoEvent video = AdManager.getInstance().loadVideoAd(act, pid, ads.listener);
        video.load(act, pid, tag);
        return video;
    }

    @Test
    public void ownVideoLoadsShowsAndIsRewardedThroughTheServer() {
        // 107: the own unit first, AdColony second (it fills sooner, yet the first unit wins)
        IVideoEvent video = load("107", "tag-7");
        waitFor(() -> ads.has("ready:107"));
        assertTrue(video.isReady("107"));
        // The video must already have a non-empty cache path; the same path must then be passed to
        // the player as "videoFilePath".
        String path = FileUtil.getCachePath(act, ads.file("video.mp4"));
        assertNotEquals("", path);

        video.show(act, "107");
        // Show uses up the loaded ad, so the placement is no longer ready.
        assertFalse(video.isReady("107"));
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("videoFilePath"));
        assertEquals("107", intent.getStringExtra("placementId"));
        assertEquals(ads.server.base() + "/click?cid=9001", intent.getStringExtra("adUrl"));
        assertEquals(ads.file("page.html"), intent.getStringExtra("imp_url"));
        assertEquals(15, intent.getIntExtra("video_duration", 0));
        assertEquals("com.example.blurpro", intent.getStringExtra("packageName"));

        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        VideoView view = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP on the VideoView counts as a click and must report "click:107" at
        // once.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(ads.has("click:107"));
        // Calls the completion listener directly as the end of playback. The rewarded finish
        // follows once the tag has been sent to /vpc and a "complete" event for cid 9001 has gone
        // to /videotr.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        waitFor(() -> ads.has("finish:107:true"));
        assertTrue(ads.server.requests("/vpc").get(0).text().contains("\"content\":\"tag-7\""));
        assertTrue(ads.server.requests("/videotr").stream().anyMatch(r -> "cid=9001&event=complete".equals(r.query)));
    }

    @Test
    public void laterUnitActivatesOnceAllAreSettledOrAtTheTimeout() throws Exception {
        // 108: the first unit (Unity, "fail") fails unheard, then the second (AdColony) fills: all are settled
        IVideoEvent video = load("108", null);
        // One idle of the main looper is enough for 108 to become ready, and the Unity failure
        // adds no callback of its own.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ready:108]", ads.calls.toString());
        // 107: AdColony (second) fills first; the own unit (first) fails later on its cached campaign's missing
        // video, which settles the round well before its timeout (the settings' "total", 2 s)
        ads.cacheCampaign("107", Long.MAX_VALUE, ads.file("page.html"), ads.file("gone.mp4"));
        long start = System.currentTimeMillis();
        load("107", null);
        waitFor(() -> ads.has("ready:107"));
        // The 1500 ms bound shows that the round ended on the own unit's failure and not on the
        // timeout.
        assertTrue(System.currentTimeMillis() - start < 1500);
        // The missing video was really requested, so that failed fetch is what settled the round.
        assertTrue(ads.server.requests("/files/gone.mp4").size() > 0);
        // A new round of 108: the failed Unity placement is not fetched again and stays silent, so the
        // AdColony unit waits for the round's timeout
        ads.calls.clear();
        video.load(act, "108", null);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling there is still neither readiness nor any callback; the round is waiting out
        // its timeout.
        assertFalse(video.isReady("108"));
        assertTrue(ads.calls.isEmpty());
        waitFor(() -> ads.has("ready:108"));
        assertTrue(video.isReady("108"));
    }

    @Test
    public void networkVideoIsConfirmedByTheServerOnlyWhenTaggedAndItsClickIsHeard() throws Exception {
        // 109: AppLovin first, Unity second; the server refuses the tag "refuse"
        IVideoEvent video = load("109", "refuse");
        waitFor(() -> ads.has("ready:109"));
        video.show(act, "109");
        // The server answers 403 on /vpc for the tag "refuse", and a fail callback with code 2016
        // is expected after the show.
        waitFor(() -> ads.has("fail:2016"));
        // A click on the shown ad, as AppLovin reports it (by its zone), reaches the host and is uploaded
        VideoAdManager.getInstance().handleClick(act, new AppLovinAdapter(null, null, false, null), "applovin-video-109");
        assertTrue(ads.has("click:109"));
        waitFor(() -> ads.server.requests("/xr").size() == 1);
        int confirmations = ads.server.requests("/vpc").size();
        ads.calls.clear();
        video.load(act, "109", null);
        waitFor(() -> ads.has("ready:109"));
        video.show(act, "109");
        waitFor(() -> ads.has("finish:109:true"));
        // The second round was loaded without a tag: it still finishes rewarded, but the count of
        // /vpc requests stays the same, so nothing is sent for confirmation.
        assertEquals(confirmations, ads.server.requests("/vpc").size());
    }

    @Test
    public void unknownPlacementShowBeforeReadyAndDestroyAll() throws Exception {
        load("999", null);
        IVideoEvent video = AdManager.getInstance().loadVideoAd(act, "109", ads.listener);
        video.show(act, "109");
        // An unknown placement and a show before any load each give fail with code 2009.
        assertEquals("[fail:2009, fail:2009]", ads.calls.toString());
        video.load(act, "109", null);
        waitFor(() -> video.isReady("109"));
        video.destroyAll(act);
        assertFalse(video.isReady("109"));
        video.show(act, "109");
        // After destroyAll the placement is not ready, and showing it adds no callback at all.
        assertEquals("[fail:2009, fail:2009, ready:109]", ads.calls.toString());
    }
}
