package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Small app helpers: dp to px, the version name and clearing the app's stored data on logout. */
public final class AppUtils {
    private AppUtils() {
    }

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The installed version name, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Deletes the files and caches the app stored; the preferences keep the device's own flags. */
    public static void clearAppData() {
        Context context = AppInitializer.getContext();
        CacheUtils.clearAllCache(context);
        CacheUtils.deleteDir(context.getFilesDir());
    }
}
