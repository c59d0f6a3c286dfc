/*
 * Extends AdsRule for the interactive and video ad tests. Its helpers build URLs on the local
 * server and write campaign lists and downloaded files straight into the SDK's cache directory.
 * One Listener records every callback into the shared calls list, and the tests wait on it with
 * waitFor and has.
 */
package com.pelderix.ads;

import static org.junit.Assert.assertTrue;

import com.aiming.mdt.sdk.ad.interactivead.InteractiveAdListener;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.util.FileUtil;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** AdsRule with what the interactive and video tests add: server files, SDK cache files and a listener. */
public class AdTestSupport extends AdsRule {
    /** Records "ready", "ready:<pid>", "fail:<code>", "click:<pid>" and "finish:<pid>:<rewarded>" in calls. */
    final Listener listener = new Listener();

    static void waitFor(BooleanSupplier condition) {
        // await gives up after about 10 s, and waitFor turns that into a test failure.
        assertTrue("timed out", await(condition));
    }

    boolean has(String call) {
        return calls.contains(call);
    }

    String file(String name) {
        // The test server serves its files under /files/<name>.
        return server.base() + "/files/" + name;
    }

    /** Puts a campaign list of one campaign in the SDK cache as the file "P-<pid>". */
    void cacheCampaign(String pid, long expireAt, String page, String video) {
        // The single campaign has id 77 and an ad_url on the server's /click. expireAt decides
        // whether the cached list counts as fresh, and page is its only resource.
        cache(new File(FileUtil.getRootFile(context), "P-" + pid), "{\"campaigns\":[{\"campaign_id\":\"77\",\"ad_url\":\""
                + server.base() + "/click?cid=77\",\"mainimg_url\":\"" + file("main.png") + "\",\"video_url\":\"" + video
                + "\",\"resources\":[\"" + page + "\"],\"expire_at\":" + expireAt + "}]}");
    }

    /** Puts text in the SDK cache as the downloaded file of url. */
    void cacheFile(String url, String text) {
        // The file is named by the MD5 hex of its URL, and the tests rely on this matching the
        // name the SDK gives a downloaded file.
        cache(new File(FileUtil.getRootFile(context), DigestUtil.md5Hex(url)), text);
    }

    private static void cache(File file, String text) {
        // A failed write would make the later steps meaningless, so it stops the test here.
        assertTrue(IOUtil.cacheFile(file, text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * One object serves both listener interfaces, so interactive and video callbacks land in the
     * same ordered list.
     */
    class Listener implements InteractiveAdListener, VideoAdListener {
        public void onADReady() {
            calls.add("ready");
        }

        public void onADReady(String pid) {
            calls.add("ready:" + pid);
        }

        public void onADFail(String code) {
            calls.add("fail:" + code);
        }

        public void onADClick(String pid) {
            calls.add("click:" + pid);
        }

        public void onAdFinish(String pid, boolean rewarded) {
            calls.add("finish:" + pid + ":" + rewarded);
        }
    }
}
