package com.elnorex.phonelocation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;

import java.util.function.BooleanSupplier;

import run.Backend;
import server.PhoneApi;

/** Test helpers: a logged-in phone user on the stub server, and waiting for the app's network answers. */
public final class Phone {
    private Phone() {
    }

    /** Registers phone on the stub server and stores its login data and credentials as the app does. */
    public static String login(String phone) throws Exception {
        Backend.start();
        PhoneApi.addUser(phone, "123456");
        CacheUtils.setLoginData(HttpUtils.getInstance().getService(CommonApiService.class)
                .login(new RegisterUserDto(phone, "123456")).getData());
        CacheUtils.setUserNamePassword(phone, "123456");
        return phone;
    }

    /** Idles the main looper until condition holds (fails after five seconds). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 5 s");
            }
            Thread.sleep(20);
        }
    }
}
