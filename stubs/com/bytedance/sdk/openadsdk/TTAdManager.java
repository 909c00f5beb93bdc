/* Stand-in for the Pangle ad SDK (not served; an ad service): its ad loaders answer every request with "no ad". */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    /** The error code of an unfilled request. */
    public static final int NO_AD = 20001;

    final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return (slot, listener, timeout) -> listener.onError(NO_AD, "no ad");
    }
}
