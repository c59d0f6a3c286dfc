/*
 * Creates a WebView with JavaScript turned on in the constructor, so every instance runs page
 * scripts from the start.
 */
package com.pelderix.ads;

import android.content.Context;
import android.webkit.WebView;

/**
 * A web view, never shown, that follows an ad's click-through redirects.
 */
public class AdWebView extends WebView {

    public AdWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
