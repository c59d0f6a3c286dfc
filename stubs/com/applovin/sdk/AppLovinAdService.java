// Stand-in for AppLovin's AppLovinAdService. A load answers once on the main looper: a missing zone id
// or one starting with "fail" gets failedToReceiveAd(204, no fill), any other gets adReceived with a
// video ad of that zone.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    private static final int NO_FILL = 204;

    AppLovinAdService() {
    }

    public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The fill depends only on the zone id here, unlike AppLovin, which requests an ad
            // from its servers.
            if (zoneId == null || zoneId.startsWith("fail")) {
                listener.failedToReceiveAd(NO_FILL);
                return;
            }
            listener.adReceived(new AppLovinAd() {
                @Override
                public boolean isVideoAd() {
                    return true;
                }

                @Override
                public String getZoneId() {
                    return zoneId;
                }
            });
        });
    }
}
