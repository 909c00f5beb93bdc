/* Stand-in for the Pangle ad SDK (not served; an ad service). */
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }
}
