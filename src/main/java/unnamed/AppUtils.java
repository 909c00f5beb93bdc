package unnamed;

import android.content.Context;

/** Small helpers for the screens. */
public final class AppUtils {
    private AppUtils() {
    }

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
