package com.pritetia.location.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import run.Backend;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private static final String ADD_LOG = "/json/login/addLog.aspx";

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @Test
    public void firstStartKeepsDeviceIdAndSendsInstallRecordOnce() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("userInfo", 0);
        String deviceId = prefs.getString("deviceId", null);
        assertEquals(32, deviceId.length());
        assertEquals(deviceId, UserManager.getInstance().getDeviceId());
        assertEquals("qq", MyApplication.channel);
        assertTrue(TTAdSdk.getAdManager() != null);

        // Earlier test classes' apps may have called the same server first.
        int others = (int) Backend.server.calls(ADD_LOG).stream().filter(c -> !deviceId.equals(c.get("onlyId"))).count();
        List<Map<String, String>> calls = Backend.await(ADD_LOG, others + 1);
        assertEquals(deviceId, calls.get(others).get("onlyId"));
        assertEquals("qq", calls.get(others).get("pt"));

        app.onCreate();
        assertEquals(deviceId, prefs.getString("deviceId", null));
        Thread.sleep(300);
        assertEquals(others + 1, Backend.server.calls(ADD_LOG).size());
    }
}
