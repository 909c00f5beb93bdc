/*
 * Drives the launch flow on Robolectric against the test backend. It covers the splash screen's
 * location prompt and agreement links, the agreement pages loaded from assets with their
 * JavaScript bridge, the welcome screen's delayed hand-off to login, and auto-login from cached
 * credentials. Each test builds real activities, clicks views and reads where they navigate from
 * the shadow's queue of started intents. The auto-login test registers this object on the default
 * EventBus and collects AutoLoginEvent posts in a shared list that its wait conditions count. It
 * unregisters before its final checks on the cached login and the device report.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.SplashActivity;
import com.elnorex.phonelocation.activity.UserAgreementActivity;
import com.elnorex.phonelocation.activity.WelcomeActivity;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import run.Backend;
import server.PhoneApi;
import run.BackendTest;

/** Launcher, agreement pages, welcome and auto-login, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends BackendTest {
    /**
     * Filled by onAutoLogin and never cleared, so in the auto-login test its size counts finished
     * attempts across the loop: one after the first run, two after the second.
     */
    private final List<AutoLoginEvent> events = new ArrayList<>();

    /**
     * Pops the next started intent off the shadow and returns its target class, or null when
     * nothing was started or the intent has no component. Because getNextStartedActivity consumes
     * the intent, each start can be read only once.
     */
    private static Class<?> next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    /**
     * Resolves the component's class name by reflection; an unknown class fails the test as an
     * AssertionError instead of a checked exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void launcherAsksForLocationThenGoesOnAndOpensAgreements() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("开启「手机定位」完整体验", ((TextView) a.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlPermission2).getVisibility());
        a.findViewById(R.id.tvPrivacy).performClick();
        assertEquals(UserAgreementActivity.PRIVACY_POLICY, shadowOf(a).getNextStartedActivity().getIntExtra("type", 0));
        a.findViewById(R.id.tvUserAgreement).performClick();
        assertEquals(UserAgreementActivity.USER_AGREEMENT, shadowOf(a).getNextStartedActivity().getIntExtra("type", 0));

        // btOpen triggers the runtime request, and the first permission asked for must be fine
        // location.
        a.findViewById(R.id.btOpen).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric shows no permission dialog, so the grant is delivered by calling the
        // callback directly with request code 123; the splash must then start the welcome screen
        // and finish itself.
        a.onRequestPermissionsResult(123, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(WelcomeActivity.class, next(a));
        assertTrue(a.isFinishing());

        // A fresh splash built after the grant must go straight on to the welcome screen during
        // setup.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(WelcomeActivity.class, next(again));
    }

    @Test
    public void agreementPagesComeFromAssetsWithAppCompanyAndQq() throws Exception {
        // Each row is {type extra, expected title, asset file}: type 1 is the user agreement from
        // protocol.html, and type 2 is the privacy policy from privacy_policy.html.
        String[][] pages = {{"1", "用户协议", "protocol.html"}, {"2", "隐私政策", "privacy_policy.html"}};
        for (String[] page : pages) {
            Intent intent = new Intent().putExtra("type", Integer.parseInt(page[0]));
            UserAgreementActivity a = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
            assertEquals(page[1], ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
            WebView web = a.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + page[2], shadowOf(web).getLastLoadedUrl());
            // The WebView shadow only records the URL, so opening the asset is what proves the
            // file actually ships; a missing file throws here.
            a.getAssets().open(page[2]).close();
            // The page reads its values through the interface registered under DuanZiObject, so
            // calling the getters directly checks what the page would receive.
            UserAgreementActivity.JsInterface js = (UserAgreementActivity.JsInterface) shadowOf(web).getJavascriptInterface("DuanZiObject");
            assertEquals("手机定位", js.getAppName());
            assertEquals("手机定位科技", js.getCompany());
            assertEquals("123456789", js.getKeFuQQ());
        }
    }

    @Test
    public void welcomeWithoutCredentialsOpensLoginAfterAboutOneAndAHalfSeconds() {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("手机定位", ((TextView) a.findViewById(R.id.tvName)).getText().toString());
        assertEquals("V62.58.88", ((TextView) a.findViewById(R.id.tvVersionName)).getText().toString());
        // Time moves only on the paused main looper: nothing has started at 1300 ms, and login has
        // started by 1600 ms, so the delay ends between those points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertNull(next(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(LoginActivity.class, next(a));
    }

    /**
     * Collects every AutoLoginEvent posted while this object is registered, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAutoLogin(AutoLoginEvent event) {
        events.add(event);
    }

    @Test
    public void autoLoginGoesOnByItsResultAndReportsTheDeviceOnce() throws Exception {
        PhoneApi.addUser("13800000001", "abc123");
        EventBus.getDefault().register(this);
        // Each run is {cached password, expected outcome}: the registered password succeeds and
        // leads to the main screen, and a wrong one fails and leads to login.
        String[][] runs = {{"abc123", "true"}, {"wrong1", "false"}};
        for (String[] run : runs) {
            CacheUtils.setUserNamePassword("13800000001", run[0]);
            WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // The expected size is cumulative because events is never cleared: it is 1 after the
            // correct password and 2 after the wrong one.
            assertTrue(Backend.until(() -> events.size() == (run[1].equals("true") ? 1 : 2)));
            assertEquals(Boolean.parseBoolean(run[1]), events.get(events.size() - 1).isSuccess());
            // 1500 ms of main-looper time lets the welcome delay run out before checking where it
            // went.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(run[1].equals("true") ? MainActivity.class : LoginActivity.class, next(a));
        }
        EventBus.getDefault().unregister(this);
        // After the failed run, the concatenation reads "null " because the cached user name
        // prints as null and the custom id as empty.
        assertEquals("null ", CacheUtils.getLoginData().getUserName() + " " + unnamed.UserManager.getInstance().getCustomId());
        // Two auto-logins ran, one of them successful, yet exactly one device report is recorded.
        assertEquals(1, Backend.await("/api/newDeviceUser", 1).size());
    }
}
