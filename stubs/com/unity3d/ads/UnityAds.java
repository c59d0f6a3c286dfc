// Stand-in for Unity Ads. After initialize, a placement is fetched the first time isReady asks for it
// and answers once on the main looper: a placement id starting with "fail" gets onUnityAdsError(NO_FILL),
// any other becomes ready (onUnityAdsReady). show calls onUnityAdsStart, then on the next main-loop turn
// onUnityAdsFinish(COMPLETED); the placement is then fetched again on the next isReady.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.properties.SdkProperties;
import com.unity3d.ads.webview.WebViewApp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UnityAds {
    private static IUnityAdsExtendedListener listener;
    // placement id -> ready; a present key means the placement was fetched
    private static final Map<String, Boolean> placements = new HashMap<>();

    public static boolean isInitialized() {
        return listener != null;
    }

    /**
     * The game id is ignored in this stub, whereas Unity Ads uses it to start the SDK for that
     * game.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsExtendedListener listener) {
        UnityAds.listener = listener;
        SdkProperties.localWebViewFile = new File(activity.getFilesDir(), "UnityAdsWebApp.html").getPath();
        WebViewApp.current = new WebViewApp(new WebView(activity));
    }

    public static void setListener(IUnityAdsExtendedListener listener) {
        UnityAds.listener = listener;
    }

    public static boolean isReady(final String placementId) {
        if (listener == null || placementId == null) {
            return false;
        }
        if (!placements.containsKey(placementId)) {
            placements.put(placementId, false);
            new Handler(Looper.getMainLooper()).post(() -> {
                // Whether a placement fills is fixed here by its id, whereas Unity Ads learns it
                // from its ad servers.
                if (placementId.startsWith("fail")) {
                    listener.onUnityAdsError(UnityAdsError.NO_FILL, "no fill for " + placementId);
                } else {
                    placements.put(placementId, true);
                    listener.onUnityAdsReady(placementId);
                }
            });
        }
        return placements.get(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        if (listener == null) {
            return;
        }
        if (!isReady(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
            return;
        }
        placements.remove(placementId);
        listener.onUnityAdsStart(placementId);
        // Reports COMPLETED on the next main-loop turn without playing anything, whereas Unity Ads
        // finishes only after the ad has been shown.
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsFinish(placementId, FinishState.COMPLETED));
    }

    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
        NO_FILL, SHOW_ERROR
    }

    public enum PlacementState {
    }
}
