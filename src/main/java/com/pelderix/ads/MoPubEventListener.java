/*
 * Relays MoPub native ad events for one MoPubAdapter to that adapter's owner loader. It is
 * attached to each ad accepted in onNativeLoad.
 */
package com.pelderix.ads;

import android.view.View;

import com.mopub.nativeads.NativeAd;

class MoPubEventListener implements NativeAd.MoPubNativeEventListener {
    final MoPubAdapter adapter;

    MoPubEventListener(MoPubAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onImpression(View view) {
    }

    /**
     * Clicks reach the owner through loadItem; impressions are ignored.
     */
    @Override
    public void onClick(View view) {
        adapter.owner.loadItem(adapter);
    }
}
