/*
 * Runs the SDK's setup and preload entry points the way a host app calls them, using the
 * AdTestSupport rule for context and file names. Log output is read back from Robolectric's
 * ShadowLog by tag. Preload results are checked as campaign files under FileUtil.getRootFile and
 * as cache paths from FileUtil.getCachePath.
 */
package com.pelderix.ads;

import static com.pelderix.ads.AdTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.util.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** The SDK's setup and preload calls, as a host app makes them. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {
    @Rule
    public final AdTestSupport ads = new AdTestSupport();
    private final Context app = ads.context;

    /**
     * Joins every message logged under the tag, one per line, so a single contains() covers all of
     * them.
     */
    private static String logged(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) text.append(item.msg).append('\n');
        return text.toString();
    }

    @Test
    public void initializeGivesAdMobTheKeyAndLoggingFollowsTheSwitch() {
        AdsInitializer.initialize(app, AdConfigHelper.getShellConfig(app));
        // The key taken from the shell config must appear in what is logged under "Ads".
        assertTrue(logged("Ads").contains("ca-app-pub-0000000000000000~1000000001"));
        DebugLogger.setEnabled(true);
        DebugLogger.debug("while on");
        DebugLogger.setEnabled(false);
        DebugLogger.debug("while off");
        // DebugLogger writes to tag "gt" only while it is enabled; the message logged after
        // setEnabled(false) must be absent.
        assertTrue(logged("gt").contains("while on"));
        assertFalse(logged("gt").contains("while off"));
    }

    @Test
    public void preloadsFillTheCacheForTheirPlacements() throws Exception {
        File root = FileUtil.getRootFile(app);
        // The app wall (pop space 3): its campaign, page and the page's resources
        waitFor(() -> !PreCacheManager.getInstance().hasPending());
        // The campaign file P-106 is asserted straight after preload returns, while the page and
        // its resources are polled for, because they arrive later.
        AppWallLoader.getInstance().preload(app);
        assertTrue(new File(root, "P-106").isFile());
        waitFor(() -> !FileUtil.getCachePath(app, ads.file("page.html")).isEmpty() && !FileUtil.getCachePath(app, ads.file("style.css")).isEmpty()
                && !FileUtil.getCachePath(app, ads.file("main.png")).isEmpty() && !FileUtil.getCachePath(app, ads.file("icon.png")).isEmpty());
        // Video placements (pop space 2): the campaign and its video
        VideoLoader.getInstance().preload(app);
        assertTrue(new File(root, "P-104").isFile());
        // The preloaded video's cache path is looked up under its file URL with "preload"
        // appended, and it must be set.
        assertNotEquals("", FileUtil.getCachePath(app, ads.file("video.mp4") + "preload"));
    }
}
