/* Stand-in for the Pangle ad SDK (not served; an ad service): a loaded splash ad (never handed out here). */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();

    int getInteractionType();

    void setSplashInteractionListener(AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void setSplashClickEyeListener(ISplashClickEyeListener listener);

    void splashClickEyeAnimationFinish();

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
