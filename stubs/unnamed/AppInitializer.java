/* Stand-in for MVVMHabit's Utils (not served): keeps the application context for the other helpers. */
package unnamed;

import android.content.Context;

public final class AppInitializer {
    private static Context context;

    private AppInitializer() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("should be initialized in application");
        }
        return context;
    }
}
