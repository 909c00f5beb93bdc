package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Keeps the splash ad that may shrink into a corner of the next screen ("click eye") and moves its
 * view there when asked.
 */
public final class SplashAdManager {
    private static final SplashAdManager INSTANCE = new SplashAdManager();

    private boolean supportClickEye;
    private TTSplashAd splashAd;
    private View splashView;
    private View decorView;

    private SplashAdManager() {
    }

    public static SplashAdManager getInstance() {
        return INSTANCE;
    }

    public boolean isClickEyeSupported() {
        return supportClickEye;
    }

    public void setSupportClickEye(boolean support) {
        supportClickEye = support;
    }

    public void bindSplashAd(TTSplashAd ad, View splashView, View decorView) {
        this.splashAd = ad;
        this.splashView = splashView;
        this.decorView = decorView;
    }

    /** Moves splash from its parent into container and reports the move's end; returns the view moved, or null. */
    public View startAnimation(View splash, ViewGroup decorView, ViewGroup container, SplashAdAnimationListener listener) {
        if (splash == null || container == null) {
            return null;
        }
        if (splash.getParent() instanceof ViewGroup) {
            ((ViewGroup) splash.getParent()).removeView(splash);
        }
        container.addView(splash);
        if (listener != null) {
            listener.onAnimationUpdate(100);
            listener.onAnimationEnd();
        }
        return splash;
    }

    public void release() {
        splashAd = null;
        splashView = null;
        decorView = null;
    }

    public interface SplashAdAnimationListener {
        void onAnimationUpdate(int value);

        void onAnimationEnd();
    }
}
