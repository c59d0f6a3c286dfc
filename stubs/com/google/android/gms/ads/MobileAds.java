// Stand-in for Google Mobile Ads' MobileAds: initialisation, and the load rule shared by AdView and InterstitialAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class MobileAds {

    /**
     * Only logs the app id; the real call starts the SDK, which no load in this stub depends on.
     */
    public static void initialize(Context context, String appId) {
        Log.i("Ads", "Mobile Ads initialised for app id '" + appId + "'");
    }

    /** An ad load succeeds when the device has a connected network; otherwise it fails with code 2 (network error). */
    static boolean canLoad(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
