/*
 * Checks application start: it must create a 32-character device id, store it in the userInfo
 * preferences and in UserManager, set the channel and ad SDK, and report the install to the
 * backend. A second onCreate must reuse the same id and add no second report. mine polls the
 * backend's install-log calls and keeps those carrying this device's id.
 */
package com.pritetia.location.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import run.Backend;
import unnamed.UserManager;
import run.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest extends BackendTest {
    private static final String ADD_LOG = "/json/login/addLog.aspx";

    @Test
    public void firstStartKeepsDeviceIdAndSendsInstallRecordOnce() throws Exception {
        // Robolectric has already run the application's onCreate before the test body, so the id
        // and the first install record exist on entry.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("deviceId", null);
        assertEquals(32, deviceId.length());
        assertEquals(deviceId, UserManager.getInstance().getDeviceId());
        assertEquals("qq", MyApplication.channel);
        assertTrue(TTAdSdk.getAdManager() != null);

        List<Map<String, String>> calls = mine(deviceId);
        assertEquals(deviceId, calls.get(0).get("onlyId"));
        assertEquals("qq", calls.get(0).get("pt"));

        // The 300 ms sleep gives any duplicate report time to reach the backend before the count
        // of 1 is checked.
        app.onCreate();
        assertEquals(deviceId, prefs.getString("deviceId", null));
        Thread.sleep(300);
        assertEquals(1, mine(deviceId).size());
    }

    /** This app's install records (other test classes' apps use the same backend). */
    private static List<Map<String, String>> mine(String deviceId) throws InterruptedException {
        List<Map<String, String>> calls = new ArrayList<>();
        // Polls up to 100 times, sleeping 50 ms after each empty result, and stops as soon as a
        // call for this device appears; on timeout it returns an empty list, and the caller's
        // get(0) then fails.
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            calls = new ArrayList<>(Backend.await(ADD_LOG, 1));
            calls.removeIf(c -> !deviceId.equals(c.get("onlyId")));
            Thread.sleep(calls.isEmpty() ? 50 : 0);
        }
        return calls;
    }
}
