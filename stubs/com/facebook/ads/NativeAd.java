// Stand-in for Facebook Audience Network's NativeAd. loadAd answers once on the main looper: a missing
// placement id or one starting with "fail" gets onError (no fill), any other gets onAdLoaded. Title, body,
// icon URL and call to action derive from the placement id; a tap on a registered view calls onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    final String placementId;
    private AdListener listener;
    private final List<View> registered = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (placementId == null || placementId.startsWith("fail")) {
                listener.onError(this, new AdError("No fill"));
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public String getAdTitle() {
        return "Title " + placementId;
    }

    public String getAdBody() {
        return "Body " + placementId;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public Image getAdIcon() {
        return new Image("https://facebook.invalid/" + placementId + "/icon.png");
    }

    /**
     * The impression is reported as soon as the views are registered; the real NativeAd logs it
     * only once the ad view is actually on screen.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        unregisterView();
        for (View v : clickableViews) {
            v.setOnClickListener(c -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
            registered.add(v);
        }
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    public void unregisterView() {
        for (View v : registered) {
            v.setOnClickListener(null);
        }
        registered.clear();
    }

    public void destroy() {
        unregisterView();
        listener = null;
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
