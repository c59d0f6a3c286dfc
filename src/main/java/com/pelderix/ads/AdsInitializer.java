/*
 * Starts the Google Mobile Ads SDK with the application context and the value the profile settings
 * hold under key "1", and logs success or any failure through DebugLogger.
 */
package com.pelderix.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class AdsInitializer {

  public static void initialize(
      Context context,
      ProfileSettings config) {
    // Every exception is logged here and not rethrown.
    try {
      var identifier =
              config.getValues().get("1");

      MobileAds.initialize(
          context.getApplicationContext(),
          identifier);
      DebugLogger.debug("init admob");
    } catch (Exception e) {
      DebugLogger.error("admob seup error", e);
    }

  }
}
