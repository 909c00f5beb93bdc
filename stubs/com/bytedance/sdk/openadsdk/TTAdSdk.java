/* Stand-in for the Pangle ad SDK (not served; an ad service): initialised, it hands out a manager whose ads are never filled. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager manager;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager(config);
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
