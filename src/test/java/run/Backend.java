package run;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The stub backend for tests and runs, started once per JVM class loader; the app is pointed at it and its call log emptied. */
public final class Backend {
    public static StubServer server;

    private Backend() {
    }

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("port", 0));
        }
        System.setProperty("SERVER_URL", server.url());
        server.clearCalls(); // each test class sees only its own calls
    }

    /** Idles the main looper until path has had at least n answered calls (or five seconds pass), then a little longer for the answers to arrive. */
    public static List<Map<String, String>> await(String path, int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (server.calls(path).size() < n && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return server.calls(path);
    }

    /** Idles the main looper until the condition holds, or ten seconds pass; says whether it holds. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }
}
