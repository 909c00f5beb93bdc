/*
 * A singleton that changes the status bar of whichever activity AppManager reports as current.
 * Each method does nothing when there is no current activity.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import me.goldze.mvvmhabit.base.AppManager;

/** Status bar of the current activity: transparent over the content, light or dark icons. */
public final class ImmersiveHelper {
    private static final ImmersiveHelper INSTANCE = new ImmersiveHelper();

    private ImmersiveHelper() {
    }

    public static ImmersiveHelper getInstance() {
        return INSTANCE;
    }

    public void applyImmersive() {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity != null) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            View decor = activity.getWindow().getDecorView();
            // These layout flags let content draw under the now transparent bar; OR-ing keeps the
            // flags already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /** Light mode shows dark icons for a light status bar. */
    public void setLightMode(boolean light) {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity != null) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is set or cleared, leaving the other flags, including
            // those from applyImmersive, intact; the bit takes effect from API 23.
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
