/*
 * Robolectric tests of the landing screen, its tutorial dialog and the promo list screen. Each
 * test builds an activity, then runs the main looper with idle so that posted work, such as
 * showing a dialog or ad callbacks, has happened before the assertions. Started activities are
 * read from the shadow's queue of started intents instead of being launched. The tutorial flag in
 * AppPrefs decides whether the dialog appears.
 */
package com.mibenex.image.photo.super_.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibenex.image.photo.super_.editor.ads.AdsActivity;
import com.mibenex.image.photo.super_.editor.ads.InterstitialAdManager;
import com.mibenex.image.photo.super_.editor.shape.dslrcamera.blureffects.EffectsActivity;
import com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture.AppPrefs;
import com.mibenex.image.photo.super_.editor.view.CirclePageIndicator;
import com.mibenex.img.photo.superpic.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The start, the tutorial and the "more apps" screen, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Runs all tasks now due on the main looper, so work the activities posted has happened before
     * the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void landingShowsTutorialOnceAndOpensEditorAndMoreApps() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        idle();
        // Each test starts with empty preferences, so the tutorial dialog is shown on this first
        // start.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        landing.findViewById(R.id.btnEditor).performClick();
        // getNextStartedActivity pops the intent, so the next call sees only the launch from the
        // More Apps button.
        assertEquals(EffectsActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        landing.findViewById(R.id.btnMoreApps).performClick();
        assertEquals(AdsActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        // The interstitial prepared at start is shown by showAd; its close hands on to the caller.
        final boolean[] finished = {false};
        InterstitialAdManager.getInstance().showAd(() -> finished[0] = true);
        // The close arrives through the looper, so the callback has not run until idle.
        assertFalse(finished[0]);
        idle();
        assertTrue(finished[0]);

        AppPrefs.setTutorialShown(landing);
        // Clears the recorded dialogs, so getLatestDialog returns null unless the second start
        // shows one.
        ShadowDialog.reset();
        Robolectric.buildActivity(LandingActivity.class).setup();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tutorialPagesDotsStartNowAndSkip() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pager = dialog.findViewById(R.id.viewPager);
        CirclePageIndicator indicator = dialog.findViewById(R.id.indicator);
        TextView skip = dialog.findViewById(R.id.tvSkip);
        // Three tutorial pages; page 0 is already laid out by the pager, so its description and
        // image can be checked.
        assertEquals(3, pager.getAdapter().getCount());
        TextView firstText = ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.tvDescription);
        assertEquals(landing.getResources().getStringArray(R.array.tutorial_descriptions)[0], firstText.getText().toString());
        assertNotNull(((ImageView) ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.imgTutorial)).getDrawable());
        // Taken from pixels before paging, to compare against the position after paging.
        float before = selectedDotX(indicator);

        pager.setCurrentItem(2);
        idle();
        // Moving from page 0 to page 2 must move the white dot right by more than 10 px.
        assertTrue("the filled dot follows the pager", selectedDotX(indicator) > before + 10);
        // On the last page the skip label changes to the start-now string.
        assertEquals(landing.getString(R.string.start_now), skip.getText().toString());

        // Clears earlier logs, so the event check below sees only logs from the tap.
        ShadowLog.clear();
        skip.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(AppPrefs.isTutorialShown(landing));
        assertEquals(EffectsActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        // The tap is expected to log an event whose message contains this key.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("point_blur_from_tuto")));
    }

    /** Mean x of the pure white pixels, which only the selected dot has. */
    private static float selectedDotX(View indicator) {
        // Draws the indicator offscreen at its laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        long sum = 0;
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact opaque white counts, so grey or translucent edge pixels do not shift
                // the mean; white at x=40..44 gives 42.
                if (bitmap.getPixel(x, y) == 0xFFFFFFFF) {
                    sum += x;
                    count++;
                }
            }
        }
        // Guards the division: with no white pixel the mean would be NaN.
        assertTrue(count > 0);
        return (float) sum / count;
    }

    @Test
    public void moreAppsListsSixPromosOpensStoreWithFallbackAndUpFinishes() {
        AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
        idle();
        // recyclerAds is a wrapper whose first child holds the promo rows; exactly six must be
        // bound.
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.recyclerAds)).getChildAt(0);
        assertEquals(6, rows.getChildCount());
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            assertNotNull(((ImageView) rows.getChildAt(i).findViewById(R.id.imgAds)).getDrawable());
            rows.getChildAt(i).performClick();
            // Each tap must start a market: URI whose id query parameter names a package.
            Uri uri = shadowOf(activity).getNextStartedActivity().getData();
            assertEquals("market", uri.getScheme());
            opened.add(uri.getQueryParameter("id"));
        }
        // The set size checks that the six rows open six distinct packages.
        assertEquals(6, new HashSet<>(opened).size());
        assertTrue(opened.contains("com.example.app6"));

        // Without a store app the https store link opens instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app1"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a fake browser for exactly this https intent, so only the fallback link
        // resolves.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        rows.getChildAt(opened.indexOf("com.example.app1")).performClick();
        // The started intent carries the https URI, which shows that the fallback ran after the
        // market attempt failed.
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // Banner shown; the interstitial frame appears once loaded, shows the ad on a tap and
        // comes back with the next ad after the close.
        View banner = activity.findViewById(R.id.avBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(((ViewGroup) banner).getChildCount() > 0);
        View frame = activity.findViewById(R.id.frAd);
        // The frame is expected to be visible because the interstitial loaded during setup and
        // idle.
        assertEquals(View.VISIBLE, frame.getVisibility());
        frame.performClick();
        // The frame is visible right after the tap and still after the close handled in idle, when
        // the next ad has loaded.
        assertEquals(View.VISIBLE, frame.getVisibility());
        idle();
        assertEquals(View.VISIBLE, frame.getVisibility());

        // The Up item must be handled, returning true, by finishing the screen.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
