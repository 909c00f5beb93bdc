package com.elnorex.phonelocation.activity;

import static com.elnorex.phonelocation.Phone.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.TextView;

import com.elnorex.phonelocation.Phone;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.pritetia.location.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.PhoneApi;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private PayActivity activity;

    @Test
    public void wechatPaidOrderConfirmedByServerUnlocksVipOnlyOncePaid() throws Exception {
        String orderNo = order("13800000661");
        deliver(WXPayEntryActivity.class, -2, orderNo);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        deliver(WXPayEntryActivity.class, 0, orderNo);
        until(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(AppValidationMgr.isVIP());

        PhoneApi.paidOrders.add(orderNo);
        deliver(WXPayEntryActivity.class, 0, orderNo);
        until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(AppValidationMgr.isVIP() && CacheUtils.canUse(FeatureEnum.LOCATION));
    }

    @Test
    public void albenorPayEntryPostsOnlyASuccessAndToastsTheRest() throws Exception {
        String orderNo = order("13800000662");
        deliver(com.albenor.sjhdw.wxapi.WXPayEntryActivity.class, -1, orderNo);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        deliver(com.albenor.sjhdw.wxapi.WXPayEntryActivity.class, 0, orderNo);
        until(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens PayActivity for a new user with WeChat installed, pays, and answers the order WeChat was asked to pay. */
    private String order(String me) throws Exception {
        Phone.login(me);
        installWeChat();
        activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        TextView info = activity.findViewById(R.id.tvPayInfo);
        until(() -> info.getText().toString().startsWith("Plus会员一年 ¥30.00"));
        activity.findViewById(R.id.btWxPay).performClick();
        until(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        PayReq req = new PayReq();
        req.fromBundle(toWeChat.getExtras());
        assertEquals(me, PhoneApi.orders.get(req.extData));
        return req.extData;
    }

    /** A pay response as WeChat sends it to the app's pay entry; the entry finishes after handling it. */
    private static void deliver(Class<? extends Activity> entry, int errCode, String orderNo) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = orderNo;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + CacheUtils.getLoginData().getConfig("wxappId", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"));
        assertTrue(Robolectric.buildActivity(entry, intent).setup().get().isFinishing());
    }

    /** Puts a WeChat app on the device, signed with the certificate the SDK checks (read from the SDK). */
    static void installWeChat() throws Exception {
        String sdk;
        try (InputStream in = PayResp.class.getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class")) {
            sdk = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(sdk);
        assertTrue(cert.find());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(cert.group())};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.StubPayUI");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }
}
