/*
 * Tests VipActivity's plan list, auto-scrolling log and agreement links, and its purchase flow,
 * against Backend.server, PhoneApi and LocationApi. open builds a fresh activity and waits for
 * tvNum to fill. until drives the main looper with a chosen clock step, and submit clicks the buy
 * button and returns the latest toast. The purchase test goes from a permanent member through
 * unagreed and agreed purchases and both payment methods. It then covers paid detection after
 * event 30005 and account switches through LoginActivity. It ends with direct HTTP reads of the
 * payment and personal endpoints.
 */
package com.pritetia.location.ui.vip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.UserAgreementActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.google.gson.Gson;
import com.pritetia.location.R;
import com.pritetia.location.bean.UserInfoBean;
import com.pritetia.location.bean.pay.PayBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;
import java.util.function.BooleanSupplier;

import run.Backend;
import server.LocationApi;
import server.PhoneApi;
import unnamed.EventMessage;
import unnamed.UserManager;
import run.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest extends BackendTest {
    private static final String ADD_ZF = "/json/vip/addZf.aspx";
    private static final String PERSONAL = "/json/my/personal.aspx";
    private VipActivity a;
    /**
     * Counts the EventMessages with code 30006 seen while this test is registered.
     */
    private int vipActivated;

    @Subscribe
    public void on(EventMessage e) {
        vipActivated += e.getCode() == 30006 ? 1 : 0;
    }

    private void open() throws Exception {
        a = Robolectric.buildActivity(VipActivity.class).setup().get();
        // A step of 0 runs only queued work and does not move the looper clock.
        until(() -> ((TextView) a.findViewById(R.id.tvNum)).length() > 0, 0);
    }

    /** Waits for done, idling the main looper and moving its clock on by stepMs each time. */
    private static void until(BooleanSupplier done, int stepMs) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
        }
    }

    /**
     * The toast returned can be stale when the click opens a dialog instead of toasting.
     */
    private String submit() {
        a.findViewById(R.id.tvSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsPlansLogAndAgreementLinks() throws Exception {
        open();
        assertEquals("已有12860人开通", ((TextView) a.findViewById(R.id.tvNum)).getText().toString());
        RecyclerView plans = a.findViewById(R.id.rvTc);
        // Three plans per row.
        assertEquals(3, ((GridLayoutManager) plans.getLayoutManager()).getSpanCount());
        TextView price = a.findViewById(R.id.tvPrice);
        // The price starts at the first plan's; clicking the second plan changes it to ¥68.
        assertEquals("¥18", price.getText().toString());
        plans.getChildAt(1).performClick();
        assertEquals("¥68", price.getText().toString());

        RecyclerView log = a.findViewById(R.id.rvLog);
        // The touch down on the log is consumed, and the offset stays 0 until the main-looper
        // clock moves four seconds. The scrolling follows looper time, not wall time.
        assertTrue(log.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertEquals(0, log.computeVerticalScrollOffset());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(log.computeVerticalScrollOffset() > 0);

        TextView agreement = a.findViewById(R.id.tvAgreement);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // type / 4 picks the span: for 4 it is index 1, the second link, and the first loop value
        // must give index 0, the first link.
        for (int type : new int[]{UserAgreementActivity.USER_AGREEMENT, 4}) {
            links[type / 4].onClick(agreement);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(type, next.getIntExtra("type", 0));
            // Each started intent is fed to a real UserAgreementActivity to check which asset page
            // its WebView loaded.
            UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, next).setup().get();
            assertEquals("file:///android_asset/" + (type == UserAgreementActivity.USER_AGREEMENT ? "protocol" : "member_agreement") + ".html",
                    shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void purchaseRulesUnpaidPaymentsAndPaidDetection() throws Exception {
        // Saving vipZt '2' in UserManager makes submit refuse with the permanent-member toast.
        UserManager.getInstance().saveUserInfo(new Gson().fromJson("{data:{vipZt:'2'}}", UserInfoBean.class));
        open();
        assertEquals("您已是永久会员！", submit());
        PhoneApi.addUser("13800140021", "1");
        CacheUtils.setLoginData(new Gson().fromJson("{userName:'13800140021'}", LoginVO.class));
        int personalCalls = Backend.await(PERSONAL, 1).size(); // the login join loads the account's own info
        // The agreement starts on, so this click turns it off: submit then only toasts and opens
        // no dialog.
        a.findViewById(R.id.llContract).performClick();
        assertEquals("请同意会员协议！", submit());
        assertNull(ShadowDialog.getLatestDialog());

        a.findViewById(R.id.llContract).performClick();
        submit();
        // Plan 1 with Alipay must send tcId 1 and zffs 1; the third plan with WeChat later sends
        // tcId 3 and zffs 2. customId is the logged-in phone.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_alipay).performClick();
        // Map equality means the call carried exactly these four entries.
        assertEquals(Map.of("customId", "13800140021", "tcId", "1", "zffs", "1", "_path", ADD_ZF), Backend.await(ADD_ZF, 1).get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With step 0, waits until some other toast replaces the agreement prompt.
        until(() -> !ShadowToast.getTextOfLatestToast().equals("请同意会员协议！"), 0);
        assertNotEquals("请同意会员协议！", ShadowToast.getTextOfLatestToast()); // Alipay's unpaid memo

        ((RecyclerView) a.findViewById(R.id.rvTc)).getChildAt(2).performClick(); // 永久会员
        submit();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_wechat).performClick();
        assertEquals(Map.of("customId", "13800140021", "tcId", "3", "zffs", "2", "_path", ADD_ZF), Backend.await(ADD_ZF, 2).get(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After three seconds of looper time there are still no extra personal calls.
        assertEquals(personalCalls, Backend.server.calls(PERSONAL).size());

        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new EventMessage(30005));
        // After 30005, at least two more personal calls must arrive with the clock moving 250 ms
        // per round, and the activity stays open while the order is unpaid.
        until(() -> Backend.server.calls(PERSONAL).size() >= personalCalls + 2, 250);
        assertFalse(a.isFinishing());
        LocationApi.markPaid("13800140021");
        // Once the order is paid, the activity must finish with the success toast, exactly one
        // 30006 event and this phone saved in UserManager.
        until(a::isFinishing, 250);
        EventBus.getDefault().unregister(this);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, vipActivated);
        assertEquals("13800140021", UserManager.getInstance().getUserInfo().getData().getPhone());
        open();
        assertEquals("您已是永久会员！", submit());

        // Another account signs in on this phone: its own info, not the permanent member's, is saved.
        PhoneApi.addUser("13800140022", "1");
        logIn("13800140022");
        open();
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        submit();
        // A new payment dialog appears for the other account, which shows that its own non-member
        // info replaced the saved info.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.pay_alipay));
        // Logging back in as the member restores the permanent-member refusal.
        logIn("13800140021");
        open();
        assertEquals("您已是永久会员！", submit());

        // A direct GET for plan 2 with customId u8y; its parameters must end with total_amount=68,
        // the second plan's price.
        assertTrue(get(ADD_ZF + "?customId=u8y&tcId=2", PayBean.class).getData().getParms().endsWith("total_amount=68"));
        LocationApi.markPaid("u8y");
        // After payment, plan 2 must set vipDate to one year from today.
        assertEquals(LocalDate.now().plusYears(1).toString(), get(PERSONAL + "?customId=u8y", UserInfoBean.class).getData().getVipDate());
    }

    /**
     * Fills the login form with phone and password "1", then requires UserManager to hold that
     * phone.
     */
    private static void logIn(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.elnorex.phonelocation.R.id.etLoginPhone)).setText(phone);
        ((EditText) login.findViewById(com.elnorex.phonelocation.R.id.etLoginPassword)).setText("1");
        login.findViewById(com.elnorex.phonelocation.R.id.btLogin).performClick();
        assertTrue(Backend.until(() -> phone.equals(UserManager.getInstance().getUserInfo().getData().getPhone())));
    }

    /**
     * Reads JSON from Backend.server at path over HTTP and maps it onto type with Gson.
     */
    private static <T> T get(String path, Class<T> type) throws Exception {
        try (InputStream in = new URL(Backend.server.url() + path).openStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), type);
        }
    }
}
