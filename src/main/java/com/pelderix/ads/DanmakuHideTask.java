/*
 * Runnable that hides the Danmaku overlay when run; it is posted to the UI thread after an ad
 * finishes.
 */
package com.pelderix.ads;

import com.admuing.danmaku.Danmaku;

/*package*/ class DanmakuHideTask implements Runnable {

    final UnityAdsListener listener;

    DanmakuHideTask(UnityAdsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Danmaku.hide();
    }
}
