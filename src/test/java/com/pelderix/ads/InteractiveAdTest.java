/*
 * Checks interactive ads through AdManager against the local server. A load must cache the page
 * and the files it references and then report ready. show must then open InteractiveActivity with
 * the placement, page URL and campaign JSON, and send the impression and click requests. A fresh
 * campaign in the SDK cache is used without asking the server, while an expired one is fetched
 * again. CssPreloader's parser decides which URLs in a page count as resources.
 */
package com.pelderix.ads;

import static com.pelderix.ads.AdTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.aiming.mdt.sdk.ad.interactivead.IInteractiveEvent;
import com.aiming.mdt.sdk.ad.interactivead.InteractiveActivity;
import com.aiming.mdt.sdk.util.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class InteractiveAdTest {
    @Rule
    public final AdTestSupport ads = new AdTestSupport();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loadCachesThePageAndItsResourcesAndShowOpensIt() {
        // An unknown placement gives null.
        assertNull(AdManager.getInstance().loadInteractiveAd(app, "999", ads.listener));
        IInteractiveEvent ad = AdManager.getInstance().loadInteractiveAd(app, "105", ads.listener);
        // show before any load starts nothing and fails with 2003, as the recorded calls show.
        ad.show(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        ad.load(app);
        waitFor(() -> ads.has("ready"));
        assertEquals("[fail:2003, ready]", ads.calls.toString());
        assertTrue(ad.isReady());
        // The page, its style sheets and its images must each have a cache path after the load.
        for (String name : new String[]{"page.html", "style.css", "more.css", "main.png", "icon.png"}) {
            assertNotEquals(name, "", FileUtil.getCachePath(app, ads.file(name)));
        }
        ad.show(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(InteractiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("105", intent.getStringExtra("placementId"));
        assertEquals(ads.file("page.html"), intent.getStringExtra("imp_url"));
        // The extras carry placement 105, the page URL and the raw campaign JSON with id 9001.
        assertTrue(intent.getStringExtra("ori_data").contains("\"campaign_id\":\"9001\""));
        // the impressions (the ad url among them) and the app wall's campaign
        waitFor(() -> ads.server.requests("/impr").size() == 1 && ads.server.requests("/click").size() == 1
                && new File(FileUtil.getRootFile(app), "P-106").isFile());
    }

    @Test
    public void freshCachedCampaignIsUsedAndIsReadyWithHalfItsResourcesCached() {
        // The page is not on the server: its copy in the cache is used
        String page = ads.file("half.html");
        // main.png is on the server but gone1.png is not, so half the resources get cached, and
        // that is enough to be ready.
        ads.cacheFile(page, "<img src=\"main.png\">\n<img src=\"gone1.png\">");
        ads.cacheCampaign("105", Long.MAX_VALUE, page, "");
        IInteractiveEvent ad = AdManager.getInstance().loadInteractiveAd(app, "105", ads.listener);
        ad.load(app);
        waitFor(() -> ads.has("ready"));
        // With main.png cached and two missing images, only one of three resources is cached, so
        // the load fails with 2001.
        ads.cacheFile(page, "<img src=\"main.png\">\n<img src=\"gone1.png\">\n<img src=\"gone2.png\">");
        ad.load(app);
        waitFor(() -> ads.has("fail:2001"));
        // an empty page has nothing to cache
        ads.cacheFile(page, "");
        ads.calls.clear();
        ad.load(app);
        waitFor(() -> ads.has("ready"));
        // The campaign was fresh in the cache, so no campaign list (/cl) was requested.
        assertEquals(0, ads.server.requests("/cl").size());
        // Once expired, the campaign is fetched from the server again
        ads.cacheCampaign("105", System.currentTimeMillis() - 1, page, "");
        ads.calls.clear();
        ad.load(app);
        waitFor(() -> ads.has("ready"));
        assertEquals(1, ads.server.requests("/cl").size());
    }

    @Test
    public void pageResourcesAreTheLinkedSourcedAndUrlReferencedFiles() throws Exception {
        // The page mixes a stylesheet link, a page link, an image with a fragment, a data: URL, an
        // image marked nopreload and url() references in a style attribute and a style block.
        String page = "<link rel=\"stylesheet\" href=\"css/a.css\"><a href=\"next.html\">next</a>\n"
                + "<img src=\"b.png#part\"> <img src='data:image/png;base64,AAAA'> <img src=\"c.png\" nopreload=\"c.png\">\n"
                + "<div style=\"background: url('d.png')\"></div><style>p { background: url(/e.png) }</style>";
        // Relative URLs resolve against the page's URL, and /e.png resolves to the host root. The
        // fragment is dropped. The page link, the data: URL and the nopreload image are all left
        // out.
        assertEquals("[http://127.0.0.1/ad/css/a.css, http://127.0.0.1/ad/b.png, http://127.0.0.1/ad/d.png, http://127.0.0.1/e.png]",
                CssPreloader.parseCssUrls(new URL("http://127.0.0.1/ad/page.html"), new ByteArrayInputStream(page.getBytes())).toString());
    }
}
