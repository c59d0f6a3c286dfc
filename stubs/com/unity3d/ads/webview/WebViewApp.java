// Stand-in for Unity Ads' WebViewApp: the web view the ad app runs in (made by UnityAds.initialize).
package com.unity3d.ads.webview;

import android.webkit.WebView;

public class WebViewApp {
    public static WebViewApp current;
    private final WebView webView;

    public WebViewApp(WebView webView) {
        this.webView = webView;
    }

    public static WebViewApp getCurrentApp() {
        return current;
    }

    public WebView getWebView() {
        return webView;
    }
}
