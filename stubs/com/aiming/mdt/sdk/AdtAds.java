// Stand-in for the ad SDK core's entry class: main-thread posting and the publisher app key.
package com.aiming.mdt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aiming.mdt.sdk.shell.AdConfigHelper;

public class AdtAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** The app key from the settings file ("app_key"). */
    public static String getAppKey(Context context) {
        return AdConfigHelper.getAppKey(context);
    }
}
