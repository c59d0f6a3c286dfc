/*
 * Reports whether the device has an active, connected network, answering false for a null context,
 * a missing ConnectivityManager or no active network.
 */
package com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (cm != null) {
                networkInfo = cm.getActiveNetworkInfo();
            }

            // isConnected separates a network able to carry data from one still connecting.
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
