// Stand-in for the ad SDK core's native-ad listener, implemented by the host app.
package com.aiming.mdt.sdk.ad.nativead;

import com.aiming.mdt.sdk.bean.AdInfo;

public interface NativeAdListener {
    void onADReady(AdInfo info);

    void onADClick(AdInfo info);

    void onADFail(String code);
}
