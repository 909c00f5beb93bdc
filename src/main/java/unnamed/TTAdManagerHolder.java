/*
 * Initialises the ad SDK with APP_ID at most once and returns the SDK's ad manager from get. init
 * is synchronized on the class, so concurrent first calls still run TTAdSdk.init only once.
 */
package unnamed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Initialises the ad SDK once and hands out its manager. */
public final class TTAdManagerHolder {
    private static final String APP_ID = "YOUR_AD_APP_ID";
    private static boolean initialized;

    private TTAdManagerHolder() {
    }

    public static synchronized void init(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(APP_ID).build());
            initialized = true;
        }
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
