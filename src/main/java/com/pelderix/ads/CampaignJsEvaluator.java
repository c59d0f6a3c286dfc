/*
 * Asks the current Unity Ads web view to run JavaScript that fetches a placement's current
 * campaign, and passes the string result to valueCallback. Below API 19 nothing runs and the
 * callback is never called.
 */
package com.pelderix.ads;

import android.os.Build;
import android.webkit.ValueCallback;

import com.unity3d.ads.webview.WebViewApp;

public class CampaignJsEvaluator {

    public static void evaluateCampaign(String str, ValueCallback<String> valueCallback) {
        // evaluateJavascript needs API level 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The placement id is inserted between single quotes exactly as given.
            String script = "javascript:window.webview._adsConfig.getPlacement('" + str + "').getCurrentCampaign();";
            WebViewApp.getCurrentApp().getWebView().evaluateJavascript(script, valueCallback);
        }
    }
}
