/*
 * Starts an ACTION_VIEW activity for a URI string, logging instead of throwing when parsing or
 * launching fails.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links in the app that handles them.
 */
public class IntentUtil {

    // Opens uri (such as a market:// link) in a new task; without an app for it nothing opens.
    public static void startIntent(Context context, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // NEW_TASK lets a non-activity context, such as the application context, start the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            DebugLogger.error("startIntent error " + uri, e);
        }
    }
}
