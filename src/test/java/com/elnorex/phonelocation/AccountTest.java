/*
 * Drives the login, register, settings and account-deletion screens under Robolectric against
 * BackendTest's backend. It checks their toasts, the next started activity, the calls recorded by
 * Backend.server, and what each flow leaves in CacheUtils, UserManager and the preferences. Server
 * answers come asynchronously, so each step after a request waits with Backend.until instead of
 * asserting at once. PhoneApi's static fields shape the server's behaviour, and the test that
 * changes smsCodeRequired restores it. The last test subscribes through EventBus and counts
 * TokenEvents in tokenEvents.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.LoginInterface;
import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.RegisterActivity;
import com.elnorex.phonelocation.activity.SettingActivity;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import run.Backend;
import server.PhoneApi;
import unnamed.UserManager;
import run.BackendTest;

/** Log in, register, log out, delete account and token expiry, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {
    private int tokenEvents;

    /**
     * Only the most recent toast is seen, so each check is about the last message shown, not about
     * any earlier one.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Robolectric's getNextStartedActivity also removes the intent from the queue, so each started
     * activity can be checked only once.
     */
    private static String nextName(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The empty-phone check must happen before any request: the /api/login call count taken before
     * the tap must be unchanged after it.
     */
    @Test
    public void logInRefusesEmptyPhoneShowsServerMessageAndOpensMainOrRegister() throws Exception {
        PhoneApi.addUser("13800000011", "abc123");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.tvToRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), nextName(a));
        int calls = Backend.server.calls("/api/login").size();
        a.findViewById(R.id.btLogin).performClick();
        assertEquals("请输入手机号码", toast());
        assertEquals(calls, Backend.server.calls("/api/login").size());

        type(a, R.id.etLoginPhone, "13800000011");
        type(a, R.id.etLoginPassword, "abc124");
        a.findViewById(R.id.btLogin).performClick();
        // The server answers a wrong password, so the toast is awaited, and the screen must stay
        // open.
        assertTrue(Backend.until(() -> "手机号码或密码错误".equals(toast())));
        assertFalse(a.isFinishing());

        type(a, R.id.etLoginPassword, "abc123");
        a.findViewById(R.id.btLogin).performClick();
        // A correct login finishes the screen, opens MainActivity, saves the login data and
        // password, sets the customId and initialises the map SDK.
        assertTrue(Backend.until(a::isFinishing));
        assertEquals(MainActivity.class.getName(), nextName(a));
        assertEquals("13800000011", CacheUtils.getLoginData().getUserName());
        assertEquals("13800000011", UserManager.getInstance().getCustomId()); // the location half too
        assertEquals("abc123", CacheUtils.getUserPassword().getPassword());
        assertTrue(SDKInitializer.isInitialized());
    }

    /**
     * Waits for the latest dialog to close before the screen is used.
     */
    private static RegisterActivity openRegister() throws InterruptedException {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertTrue(Backend.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return a;
    }

    /**
     * Fills phone, password and confirmation, then taps register.
     */
    private static void fill(Activity a, String phone, String password, String confirm) {
        type(a, R.id.account_edt, phone);
        type(a, R.id.pwd_edt, password);
        type(a, R.id.con_edt, confirm);
        a.findViewById(R.id.ivRegister).performClick();
    }

    @Test
    public void registerChecksInOrderAndRegistersWithoutCode() throws Exception {
        PhoneApi.smsCodeRequired = false;
        RegisterActivity a = openRegister();
        assertEquals(View.GONE, a.findViewById(R.id.llVerification).getVisibility());
        // Each row holds a phone, a password, a confirmation and the expected toast. Each row
        // passes every earlier check and fails exactly one. For example, the fourth row has a
        // valid phone and two matching 5-character passwords, so only the minimum-length check of
        // 6 fails.
        String[][] checks = {{"", "", "", "请输入手机号码"}, {"1380000", "", "", "请输入正确的手机号码"},
                {"13800000021", "", "abc123", "请输入密码"}, {"13800000021", "abc12", "abc12", "密码不能少于6位"},
                {"13800000021", "abcdefgh123456789", "abc123", "密码不能超过16位"},
                {"13800000021", "abc12!", "abc12!", "密码只能输入字母和数字"},
                {"13800000021", "abc123", "abc124", "两次输入的密码不一致"},
                {"13800000021", "abc123", "abc123", "请勾选同意用户协议和隐私政策"}};
        for (String[] c : checks) {
            fill(a, c[0], c[1], c[2]);
            assertEquals(c[3], toast());
        }
        ((CheckBox) a.findViewById(R.id.cbProtocol)).setChecked(true);
        a.findViewById(R.id.ivRegister).performClick();
        assertTrue(Backend.until(a::isFinishing));
        assertEquals("注册成功!", toast());

        // A second registration with the same phone is refused by the server and leaves the screen
        // open.
        RegisterActivity taken = openRegister();
        ((CheckBox) taken.findViewById(R.id.cbProtocol)).setChecked(true);
        fill(taken, "13800000021", "abc123", "abc123");
        assertTrue(Backend.until(() -> "该手机号码已注册".equals(toast())));
        assertFalse(taken.isFinishing());
    }

    @Test
    public void registerWithSmsCodeCountsDownAndChecksTheCode() throws Exception {
        // smsCodeRequired changes the server for every later test, so the finally block puts it
        // back.
        PhoneApi.smsCodeRequired = true;
        try {
            RegisterActivity a = openRegister();
            assertEquals(View.VISIBLE, a.findViewById(R.id.llVerification).getVisibility());
            TextView send = a.findViewById(R.id.btSend);
            type(a, R.id.account_edt, "13800000022");
            send.performClick();
            // The button is disabled on the tap itself, before any server answer.
            assertFalse(send.isEnabled());
            assertTrue(Backend.until(() -> send.getText().toString().endsWith("秒后重发")));
            // Moving the main looper's clock on by 91 s runs out the countdown, after which the
            // button is enabled again and shows its first label.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
            assertTrue(send.isEnabled());
            assertEquals("获取验证码", send.getText().toString());

            ((CheckBox) a.findViewById(R.id.cbProtocol)).setChecked(true);
            type(a, R.id.etVerification, "123");
            fill(a, "13800000022", "abc123", "abc123");
            // This toast is asserted right after the tap, without waiting on the server.
            assertEquals("验证码错误", toast());
            // Reads the code the test server issued for this phone.
            type(a, R.id.etVerification, PhoneApi.smsCodes.get("13800000022"));
            a.findViewById(R.id.ivRegister).performClick();
            assertTrue(Backend.until(a::isFinishing));
            // Exactly one registration went through the code-checked endpoint.
            assertEquals(1, Backend.server.calls("/api/registerBySmsCode").size());
        } finally {
            PhoneApi.smsCodeRequired = false;
        }
    }

    /**
     * Saves the login, the customId, a cached location and two preferences, then opens settings,
     * so a logout can be shown to clear each one.
     */
    private static SettingActivity settingsWithSavedState() {
        CacheUtils.setUserNamePassword("13800000031", "abc123");
        UserManager.getInstance().setCustomId("13800000031");
        CacheInteracter cache = new CacheInteracter(RuntimeEnvironment.getApplication());
        cache.setLatitude(30.5);
        cache.setLongitude(114.3);
        cache.setAddress("武汉");
        SharePreferenceUtils.put("is_sos", true);
        SharePreferenceUtils.put("save_time", 5L);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Each default passed to get differs from the saved value. is_sos reading false with a default
     * of true means it was reset to false, and save_time returning none means the key was removed.
     */
    private static void assertLoggedOut(SettingActivity a) {
        CacheInteracter cache = new CacheInteracter(RuntimeEnvironment.getApplication());
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        assertEquals("", UserManager.getInstance().getCustomId());
        assertEquals(0, cache.getLatitude(), 0);
        assertEquals("", cache.getAddress());
        assertEquals(false, SharePreferenceUtils.get("is_sos", true));
        assertEquals("none", SharePreferenceUtils.get("save_time", "none"));
        assertTrue(a.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextName(a));
    }

    /**
     * Covers both logout paths: the exit button's custom dialog and the logout item's AlertDialog.
     */
    @Test
    public void logOutFromExitButtonAndFromSettingsClearsAndOpensLogin() {
        SettingActivity a = settingsWithSavedState();
        a.findViewById(R.id.tvExit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertLoggedOut(a);

        SettingActivity b = settingsWithSavedState();
        b.findViewById(R.id.tvLogout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the AlertDialog click left queued on the main looper before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertLoggedOut(b);
    }

    @Test
    public void deleteAccountAsksConfirmAndPasswordThenLogsOut() throws Exception {
        PhoneApi.addUser("13800000041", "abc123");
        // Logs in through the interface directly and waits for the token, so settings opens as a
        // signed-in user.
        LoginInterface.Login("13800000041", "abc123");
        assertTrue(Backend.until(() -> CacheUtils.getLoginData().getToken() != null));
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.rlLayout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定注销该帐号吗？\n注销后将会清空该帐号所有数据", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The password dialog's input uses the etPhone id.
        EditText password = ShadowDialog.getLatestDialog().findViewById(R.id.etPhone);
        password.setText("abc124");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_query).performClick();
        // A wrong password is answered by the server with a toast and leaves the screen open.
        assertTrue(Backend.until(() -> "密码错误".equals(toast())));
        password.setText("abc123");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_query).performClick();
        assertTrue(Backend.until(a::isFinishing));
        assertEquals("注销成功", toast());
        assertEquals(LoginActivity.class.getName(), nextName(a));
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        // addUser for the deleted phone now returns a map whose code is 0, the result expected
        // once the account is gone from the server.
        assertEquals(0, ((Map<?, ?>) PhoneApi.addUser("13800000041", "x")).get("code"));
    }

    /**
     * Delivered on the main thread while this test object is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onToken(TokenEvent event) {
        tokenEvents++;
    }

    @Test
    public void friendCallAnsweredWith900PostsTokenEvent() throws Exception {
        // Stores a login whose token is the string expired. The friend-list call made with it must
        // lead to exactly one TokenEvent.
        CacheUtils.setLoginData(new Gson().fromJson("{\"token\":\"expired\"}", LoginVO.class));
        EventBus.getDefault().register(this);
        FriendInterface.friendList(new FriendListDto().setPageIndex(0));
        assertTrue(Backend.until(() -> tokenEvents == 1));
        // Unregisters so events from later tests do not reach this object.
        EventBus.getDefault().unregister(this);
    }
}
