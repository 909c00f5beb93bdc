package com.pritetia.location.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pritetia.location.R;
import com.pritetia.location.bean.UserInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import run.Backend;
import server.LocationApi;
import unnamed.EventMessage;
import unnamed.PaymentDialog;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    private static final String ADD_ZF = "/json/vip/addZf.aspx";
    private static final String PERSONAL = "/json/my/personal.aspx";

    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(EventMessage e) {
            codes.add(e.getCode());
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    private VipActivity open() throws Exception {
        int n = Backend.server.calls("/json/vip/huiyuan.aspx").size();
        VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
        Backend.await("/json/vip/huiyuan.aspx", n + 1);
        return a;
    }

    private static void idleFor(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idleFor(Duration.ofMillis(250));
        }
    }

    @Test
    public void showsPlansLogAndAgreementLinks() throws Exception {
        VipActivity a = open();
        assertEquals("已有12860人开通", ((TextView) a.findViewById(R.id.tvNum)).getText().toString());
        RecyclerView plans = a.findViewById(R.id.rvTc);
        assertEquals(3, ((GridLayoutManager) plans.getLayoutManager()).getSpanCount());
        TextView price = a.findViewById(R.id.tvPrice);
        assertEquals("¥18", price.getText().toString());
        plans.getChildAt(1).performClick();
        assertEquals("¥68", price.getText().toString());

        RecyclerView log = a.findViewById(R.id.rvLog);
        assertTrue(log.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertEquals(0, log.computeVerticalScrollOffset());
        idleFor(Duration.ofSeconds(4));
        assertTrue(log.computeVerticalScrollOffset() > 0);

        TextView agreement = a.findViewById(R.id.tvAgreement);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(agreement);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals("com.elnorex.phonelocation.activity.UserAgreementActivity", next.getComponent().getClassName());
            assertEquals(i == 0 ? 1 : 4, next.getIntExtra("type", 0));
        }
        a.finish();
    }

    @Test
    public void purchaseRulesUnpaidPaymentsAndPaidDetection() throws Exception {
        Map<String, Object> permanent = Map.of("data", Map.of("vipZt", "2"));
        UserManager.getInstance().saveUserInfo(new Gson().fromJson(new Gson().toJson(permanent), UserInfoBean.class));
        VipActivity a = open();
        a.findViewById(R.id.tvSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您已是永久会员！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        UserManager.getInstance().saveUserInfo(new UserInfoBean());
        UserManager.getInstance().setCustomId("u8v");
        a.findViewById(R.id.llContract).performClick();
        a.findViewById(R.id.tvSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请同意会员协议！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        a.findViewById(R.id.llContract).performClick();
        a.findViewById(R.id.tvSubmit).performClick();
        PaymentDialog pay = (PaymentDialog) ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.pay_alipay).performClick();
        Map<String, String> order = Backend.await(ADD_ZF, 1).get(0);
        assertEquals("u8v", order.get("customId"));
        assertEquals("1", order.get("tcId"));
        assertEquals("1", order.get("zffs"));
        assertFalse(pay.isShowing());
        until(() -> !ShadowToast.getTextOfLatestToast().equals("请同意会员协议！"));
        assertNotEquals("请同意会员协议！", ShadowToast.getTextOfLatestToast());
        assertNotEquals("支付成功！", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tvSubmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_wechat).performClick();
        assertEquals("2", Backend.await(ADD_ZF, 2).get(1).get("zffs"));
        idleFor(Duration.ofSeconds(3));
        assertTrue(Backend.server.calls(PERSONAL).isEmpty());
        assertFalse(a.isFinishing());

        Events events = new Events();
        EventBus.getDefault().register(events);
        EventBus.getDefault().post(new EventMessage(30005));
        until(() -> Backend.server.calls(PERSONAL).size() >= 2);
        assertFalse(a.isFinishing());
        LocationApi.markPaid("u8v");
        until(a::isFinishing);
        EventBus.getDefault().unregister(events);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(events.codes.contains(30006));
        assertTrue(a.isFinishing());
        assertNotEquals(null, UserManager.getInstance().getUserInfo().getData().getVipDate());
    }
}
