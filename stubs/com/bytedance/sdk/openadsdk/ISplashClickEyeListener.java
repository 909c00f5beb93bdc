/* Stand-in for the Pangle ad SDK (not served; an ad service): a splash ad's shrink-to-corner ("click eye") callbacks. */
package com.bytedance.sdk.openadsdk;

public interface ISplashClickEyeListener {
    boolean isSupportSplashClickEye(boolean isSupport);

    void onSplashClickEyeAnimationStart();

    void onSplashClickEyeAnimationFinish();
}
