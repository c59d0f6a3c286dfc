/*
 * Forwards AdMob ad events for one adapter to its owner: opening calls loadItem, and any load
 * failure reports code 2001 and logs the raw status.
 */
package com.pelderix.ads;

import com.google.android.gms.ads.AdListener;

class AdMobListener extends AdListener {
    final AdMobAdapter adapter;
    AdMobListener(AdMobAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onAdOpened() {
        super.onAdOpened();
        adapter.owner.loadItem(adapter);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        String msg = "admob status:" + i;
        adapter.owner.onAdFail(adapter, "2001");
        DebugLogger.debug(msg);
    }
}
