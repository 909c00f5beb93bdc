package run;

import org.junit.Before;
import org.junit.BeforeClass;

/** Tests against the stub backend, each on fresh event buses. */
public abstract class BackendTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * An event posted to the main thread just as the test before ended is dropped with that test's
     * main looper, and leaves the bus' main-thread poster waiting for good: each test gets new buses.
     */
    @Before
    public void freshEventBuses() throws Exception {
        for (Class<?> bus : new Class<?>[]{de.greenrobot.event.EventBus.class, org.greenrobot.eventbus.EventBus.class}) {
            java.lang.reflect.Field f = bus.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
