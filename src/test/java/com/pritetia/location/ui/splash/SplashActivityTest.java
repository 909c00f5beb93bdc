/*
 * Covers SplashActivity's first run and its later runs. On the first run a privacy dialog appears,
 * and exit finishes the screen. Agree stores isFirst false, marks privacy agreed and initialises
 * UMConfigure; after permissions are granted, the guide opens, TraceService starts and the splash
 * finishes. Later runs show no dialog. With a customId the ggZt call is made and the map opens;
 * with an empty customId no ggZt call is made, and the map opens once the splash finishes within
 * five seconds.
 */
package com.pritetia.location.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.pritetia.location.R;
import com.pritetia.location.service.TraceService;
import com.pritetia.location.ui.first.FirstActivity;
import com.pritetia.location.ui.map.MapActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import run.Backend;
import unnamed.PrivacyHelper;
import unnamed.UserManager;
import run.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends BackendTest {
    private static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get();
    }

    /** Answers the screen's permission request as the system's permission screen would: all granted. */
    private static void grant(SplashActivity a) {
        // peek leaves the request on the started list; next later skips it because it has no
        // component.
        Intent req = shadowOf(a).peekNextStartedActivityForResult().intent;
        String[] names = req.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started, past the system's permission screen. */
    private static String next(SplashActivity a) {
        // Pops started intents until it reaches one with a component, skipping the action-only
        // permission request.
        Intent i;
        do {
            i = shadowOf(a).getNextStartedActivity();
        } while (i.getComponent() == null);
        return i.getComponent().getClassName();
    }

    @Test
    public void firstRunExitFinishesAgreeStoresAsksAndOpensGuide() {
        SplashActivity exit = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_exit).performClick();
        assertTrue(exit.isFinishing());

        SplashActivity a = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        // isFirst defaults to true when absent, so reading false proves that agree wrote it.
        assertFalse(a.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("isFirst", true));
        assertTrue(PrivacyHelper.getInstance(a).isAgreed());
        assertTrue(UMConfigure.getInitStatus());
        grant(a);
        assertEquals(FirstActivity.class.getName(), next(a));
        assertEquals(TraceService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void laterRunsAdConfigThenMapOrCountdownThenMap() throws Exception {
        // commit writes synchronously, so the splash started next reads false.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        UserManager.getInstance().setCustomId("u7");
        SplashActivity a = start();
        // No privacy dialog is shown once isFirst is false.
        assertNull(ShadowDialog.getLatestDialog());
        grant(a);
        assertEquals("u7", Backend.await("/json/login/ggZt.aspx", 1).get(0).get("customId"));
        // The ad switch is on; the ad stand-in never fills, so the map opens at once.
        assertEquals(MapActivity.class.getName(), next(a));

        UserManager.getInstance().setCustomId("");
        SplashActivity b = start();
        grant(b);
        // Waits up to five seconds of wall time, idling the main looper each round, for b to
        // finish.
        long end = System.currentTimeMillis() + 5000;
        while (!b.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(MapActivity.class.getName(), next(b));
        // Still only one ggZt call, so the run with an empty customId made none.
        assertEquals(1, Backend.server.calls("/json/login/ggZt.aspx").size());
    }
}
