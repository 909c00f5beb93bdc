package unnamed;

import com.orhanobut.logger.LogAdapter;

/** The app's log calls (one form, log), handed on to the orhanobut logger and its adapters. */
public final class Logger {
    private Logger() {
    }

    public static void addLogFilter(LogAdapter adapter) {
        com.orhanobut.logger.Logger.addLogAdapter(adapter);
    }

    public static void log(Object message) {
        com.orhanobut.logger.Logger.d(message);
    }
}
