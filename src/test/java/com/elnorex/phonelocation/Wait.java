package com.elnorex.phonelocation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnorex.phonelocation.activity.InterfaceManager.LoginInterface;
import com.elnorex.phonelocation.net.net.CacheUtils;

import java.util.function.BooleanSupplier;

import server.PhoneApi;

/** Test helpers for the phonelocation half: wait on the main looper; log in against the stub server. */
public final class Wait {
    private Wait() {
    }

    /** Idles the main looper until done holds (at most five seconds), and fails if it never does. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Registers phone on the stub server and logs in as it. */
    public static void login(String phone, String password) throws InterruptedException {
        PhoneApi.addUser(phone, password);
        LoginInterface.Login(phone, password);
        until(() -> CacheUtils.getLoginData().getToken() != null);
    }
}
