// Stand-in for the ad SDK core's interactive-ad screen: the ad page ("imp_url") in a WebView.
package com.aiming.mdt.sdk.ad.interactivead;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aiming.mdt.sdk.util.FileUtil;

import java.io.FileInputStream;
import java.net.URLConnection;

/** The page and its resources are served from the SDK cache where they were downloaded. */
public class InteractiveActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                String path = FileUtil.getCachePath(view.getContext(), url);
                try {
                    if (!TextUtils.isEmpty(path)) {
                        return new WebResourceResponse(URLConnection.guessContentTypeFromName(url), "UTF-8", new FileInputStream(path));
                    }
                } catch (Exception ignored) {
                }
                return null;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("imp_url"));
    }
}
