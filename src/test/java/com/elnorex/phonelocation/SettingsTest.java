/*
 * Exercises the account screens one activity at a time against the stub backend of BackendTest:
 * settings and the sharing switch, app and location sharing, SOS, emergency contacts, feedback,
 * WeChat pay results and the add-attention dialog. Most tests first call login with their own
 * phone number, so each one's records in PhoneApi stay apart. Each test builds its activity with
 * Robolectric, acts on views, then waits with until for PhoneApi records or view text. Pay results
 * enter through deliver, which builds the intent an entry activity receives and requires the entry
 * to finish.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.*;
import com.elnorex.phonelocation.dialog.AddAttentionDialog;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pritetia.location.ui.about.AboutActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.pritetia.location.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import run.Backend;
import server.PhoneApi;
import run.BackendTest;

/** Settings, sharing, SOS, emergency contacts, feedback, VIP payment and the add-attention dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends BackendTest {
    @Test
    public void settingsShowAccountAndSharingSwitchAndOpenTheLinkedScreens() throws Exception {
        String me = login("13800000601");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The sharing description appears only once its state has loaded, so the account fields
        // are read after it.
        until(() -> "（位置可被查看）".equals(text(a, R.id.tvTrackSwitchDescribe)));
        // The four texts are joined with a slash so one assert covers them: account number,
        // tvKefuQQ text, version, and the no-membership text.
        assertEquals(me + "/123456789/62.58.88/暂未开通Plus会员", text(a, R.id.tvName) + "/" + text(a, R.id.tvKefuQQ)
                + "/" + text(a, R.id.tvVersion) + "/" + text(a, R.id.tvMember));
        View track = a.findViewById(R.id.ivTrackSwitch);
        track.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> "（位置拒绝查看）".equals(text(a, R.id.tvTrackSwitchDescribe)) && PhoneApi.sharingOff.contains(me));
        // Turning sharing back on needs no dialog and removes the number from sharingOff.
        track.performClick();
        until(() -> "（位置可被查看）".equals(text(a, R.id.tvTrackSwitchDescribe)) && !PhoneApi.sharingOff.contains(me));

        assertEquals(View.VISIBLE, a.findViewById(R.id.cvMember).getVisibility());
        click(a, R.id.cvMember);
        // PayActivity is started for a result, so it is read from the for-result record.
        assertEquals(PayActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(a, R.id.protocolRelative);
        assertEquals(UserAgreementActivity.class.getName(), next(a).getComponent().getClassName());
        click(a, R.id.aboutRelative);
        assertEquals(AboutActivity.class.getName(), next(a).getComponent().getClassName());
        click(a, R.id.comment);
        // Rating opens a market details link for the app's package.
        assertEquals("market://details?id=com.pritetia.location", next(a).getDataString());
    }

    @Test
    public void shareSendsTheQrCodeOfTheDownloadUrlElseTheApk() throws Exception {
        login("13800000641");
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // until waits for the QR ImageView to hold a BitmapDrawable.
        until(() -> ((android.widget.ImageView) a.findViewById(R.id.ivQrCode)).getDrawable() instanceof BitmapDrawable);
        click(a, R.id.tvShare);
        Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        // With a download URL, sharing sends the QR image as a PNG stream named
        // AppShareQRCode.png.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("AppShareQRCode.png"));
        // An empty LoginVO leaves no download URL, so a second ShareActivity takes the other path.
        CacheUtils.setLoginData(new LoginVO());
        ShareActivity noUrl = Robolectric.buildActivity(ShareActivity.class).setup().get();
        until(() -> ((android.widget.ImageView) noUrl.findViewById(R.id.ivQrCode)).getDrawable() instanceof BitmapDrawable);
        int[] qr = new int[400 * 400];
        ((BitmapDrawable) ((android.widget.ImageView) noUrl.findViewById(R.id.ivQrCode)).getDrawable()).getBitmap().getPixels(qr, 0, 400, 0, 0, 400, 400);
        // Reads the 400 by 400 pixels and decodes them with ZXing. Without a URL, the code encodes
        // the app's name.
        assertEquals(PublicUtil.getAppName(), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(400, 400, qr)))).getText());
        click(noUrl, R.id.tvShare);
        send = next(noUrl).getParcelableExtra(Intent.EXTRA_INTENT);
        // Without a URL, sharing sends the APK itself, as its package-archive MIME type shows.
        assertEquals("application/vnd.android.package-archive", send.getType());
    }

    @Test
    public void locationShareSendsALinkToMyLastLocation() throws Exception {
        login("13800000642");
        // The share link is built from this cached fix and address.
        cache(39.9, 116.4, "北京市东城区");
        LocationShareActivity a = Robolectric.buildActivity(LocationShareActivity.class).setup().get();
        click(a, R.id.btShareLocation);
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        String text = next(a).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // Uri.decode undoes the URL-encoding so the query reads as plain text: latitude,longitude,
        // then title and content.
        assertTrue(text, Uri.decode(text).contains("location=39.9,116.4&title=我的位置&content=北京市东城区"));
    }

    @Test
    public void sosCancelLeavesCountdownEndSendsSosToMyContactsBackBlockedUntilSafe() throws Exception {
        String me = login("13800000611");
        // The single contact stored for this user should be the one to receive the SOS.
        PhoneApi.emergencyContacts.put(me, List.of("13800000612"));
        cache(31.25, 121.5, "上海市黄浦区");
        SOSActivity cancelled = Robolectric.buildActivity(SOSActivity.class).setup().get();
        cancelled.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(cancelled.isFinishing()); // only back leaves
        // Cancelling during the countdown finishes the activity.
        click(cancelled, R.id.tvCancelAndSafety);
        assertTrue(cancelled.isFinishing());
        SOSActivity a = Robolectric.buildActivity(SOSActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds in, the countdown shows 5 and the button still offers cancelling.
        assertEquals("5 取消", text(a, R.id.tvCountDown) + " " + text(a, R.id.tvCancelAndSafety));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // By 11 seconds the countdown has ended, the button offers the safe state and the SOS goes
        // out.
        assertEquals("我已安全", text(a, R.id.tvCancelAndSafety));
        until(() -> PhoneApi.sosReceived.containsKey("13800000612"));
        // The extra 200 ms gives a duplicate send time to arrive, yet the contact must hold
        // exactly one SOS.
        Thread.sleep(200);
        assertEquals(1, PhoneApi.sosReceived.get("13800000612").size());
        assertTrue(PhoneApi.sosActive.contains(me));
        Map<String, Object> sos = PhoneApi.sosReceived.get("13800000612").get(0);
        // One string holds the sender, the cached coordinates, the address and whether a netName
        // field was sent. latituide and logituide are keys as the stub stores them.
        assertEquals(me + " 31.25,121.5 上海市黄浦区 true", sos.get("userName") + " " + sos.get("latituide") + ","
                + sos.get("logituide") + " " + sos.get("address") + " " + sos.containsKey("netName"));

        // With CALL_PHONE granted, the police button places a direct ACTION_CALL to 110.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(a, R.id.tvCallPolice);
        Intent call = next(a);
        assertEquals(Intent.ACTION_CALL + " tel:110", call.getAction() + " " + call.getDataString());
        // While SOS is active, back is refused and a toast asks the user to set the safe state.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        assertEquals("请将状态设置我已安全", toast());
        // Marking safe stores is_sos false and finishes the screen.
        click(a, R.id.tvCancelAndSafety);
        assertEquals(false, SharePreferenceUtils.get("is_sos", true));
        assertTrue(a.isFinishing());
        until(() -> !PhoneApi.sosActive.contains(me)); // the server is told too
    }

    @Test
    public void emergencyContactsAddUpToThreeChosenFromPagedFriends() throws Exception {
        String me = login("13800000621");
        // 25 friends, numbered 13900000610 to 13900000634, so the picker has to load more than its
        // first page.
        for (int i = 0; i < 25; i++) {
            PhoneApi.befriend(me, "139000006" + (10 + i), "139000006" + (10 + i));
        }
        EmergencyContactActivity a = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
        // With no contacts stored, the list shows the empty text.
        until(() -> "暂无紧急联系人".equals(text(a, R.id.tvEmergencyList)));
        click(a, R.id.btAddEmergency);
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView recycler = dialog.findViewById(R.id.recycler);
        SmartRefreshLayout pull = dialog.findViewById(R.id.swipeToLoadLayout);
        // autoLoadMore asks for the next page. Once all 25 rows are in, the layout must be back to
        // None rather than stuck loading.
        pull.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> recycler.getAdapter().getItemCount() == 25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RefreshState.None, pull.getState());
        View add = dialog.findViewById(R.id.tv_add);
        // Adding with nothing checked is refused.
        add.performClick();
        assertEquals("请选择关注的人", toast());
        // Checking positions 0 to 3 selects four. With none stored yet, four exceeds the limit of
        // three, and the toast reports 0 existing.
        for (int i : new int[]{0, 1, 2, 3}) {
            check(recycler, i);
        }
        add.performClick();
        assertEquals("紧急联系人不能超过3人，已有0人", toast());
        // Clicking position 3 again unchecks it, leaving 0, 1 and 2, so the add goes through.
        check(recycler, 3);
        add.performClick();
        until(() -> !dialog.isShowing() && text(a, R.id.tvEmergencyList).contains("13900000612"));
        // The chosen friends are stored in the order of their positions.
        assertEquals(List.of("13900000610", "13900000611", "13900000612"), PhoneApi.emergencyContacts.get(me));
        click(a, R.id.btAddEmergency);
        // With three stored, the add button is refused at once.
        assertEquals("紧急联系人不能超过3人", toast());
    }

    @Test
    public void feedbackSendsTheTextAndClosesButRefusesEmptyText() throws Exception {
        login("13800000631");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View send = a.findViewById(R.id.btFeedback);
        send.performClick();
        // Empty feedback is refused with a toast.
        assertEquals("请输入反馈内容", toast());
        ((EditText) a.findViewById(R.id.etFeedback)).setText("希望增加夜间模式");
        send.performClick();
        // The activity finishes once the text is sent. The stub appends to feedbacks, so the last
        // entry is checked.
        until(a::isFinishing);
        assertEquals("希望增加夜间模式", PhoneApi.feedbacks.get(PhoneApi.feedbacks.size() - 1));
    }

    @Test
    public void wechatPayEntriesReportAndAPaidOrderUnlocksVipOnlyOnceTheServerSaysPaid() throws Exception {
        login("13800000661");
        PayActivity a = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The plan text is loaded before paying starts.
        until(() -> text(a, R.id.tvPayInfo).startsWith("Plus会员一年 ¥30.00"));
        click(a, R.id.btWxPay);
        // No WeChat on the device: the real SDK declines to send, the order stands.
        until(() -> "请先安装微信".equals(toast()));
        // The order the click created on the stub is found by the user's number. Its key is the
        // order number that deliver returns in extData.
        String orderNo = PhoneApi.orders.entrySet().stream().filter(e -> e.getValue().equals("13800000661"))
                .findFirst().get().getKey();
        // errCode -2 is the SDK's user-cancelled code and brings the cancelled toast.
        deliver(WXPayEntryActivity.class, -2, orderNo);
        assertEquals("已取消", toast());
        // The test is registered only around the success result, so exactly that delivery is
        // recorded in vipEvents.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        deliver(WXPayEntryActivity.class, 0, orderNo);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        assertEquals(List.of(30005), vipEvents);
        // The stub has not marked the order paid, so the app reports it unpaid and grants no VIP.
        until(() -> "订单未支付".equals(toast()));
        assertFalse(a.isFinishing() || AppValidationMgr.isVIP());
        // The entry class in the other package also handles results. -1 is the general error code
        // and brings a failure toast.
        deliver(com.albenor.sjhdw.wxapi.WXPayEntryActivity.class, -1, orderNo);
        assertEquals("支付失败", toast());
        // Once the stub lists the order as paid, a success result finishes PayActivity with
        // RESULT_OK and unlocks VIP and the location feature.
        PhoneApi.paidOrders.add(orderNo);
        deliver(com.albenor.sjhdw.wxapi.WXPayEntryActivity.class, 0, orderNo);
        until(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(AppValidationMgr.isVIP() && CacheUtils.canUse(FeatureEnum.LOCATION));
    }

    @Test
    public void addAttentionRefusesBadPhoneAndEmptyNoteAndReportsAddAndShare() {
        List<String> got = new ArrayList<>();
        AddAttentionDialog d = new AddAttentionDialog(RuntimeEnvironment.getApplication()).setListener(new AddAttentionDialog.AddListener() {
            @Override public void onAddAttention(String phone, String name) {
                got.add(phone + "/" + name);
            }

            @Override public void onShare() {
                got.add("share");
            }
        });
        EditText phone = d.findViewById(R.id.etPhone), note = d.findViewById(R.id.etName);
        View add = d.findViewById(R.id.tv_add);
        // The not-installed hint starts invisible.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.tvNotInstall).getVisibility());
        phone.setText("1380000");
        add.performClick();
        assertEquals("请输入正确的手机号码", toast());
        phone.setText("13800000651");
        // A note of spaces counts as empty.
        note.setText("  ");
        add.performClick();
        assertEquals("请输入备注", toast());
        note.setText("妈妈");
        // A valid entry reaches onAddAttention with number and note, and the send view calls
        // onShare; the list records both in order.
        add.performClick();
        d.findViewById(R.id.tvSend).performClick();
        assertEquals(List.of("13800000651/妈妈", "share"), got);
    }

    /** Registers phone on the stub server and stores its login as the app does. */
    static String login(String phone) throws Exception {
        PhoneApi.addUser(phone, "123456");
        CacheUtils.setLoginData(HttpUtils.getInstance().getService(CommonApiService.class)
                .login(new RegisterUserDto(phone, "123456")).getData());
        CacheUtils.setUserNamePassword(phone, "123456");
        return phone;
    }

    /**
     * Codes of the events vipEvent receives while the test is registered.
     */
    private final List<Integer> vipEvents = new ArrayList<>();

    /**
     * Without a thread mode, greenrobot EventBus calls this on the posting thread, so an event is
     * in the list by the time post returns.
     */
    @org.greenrobot.eventbus.Subscribe
    public void vipEvent(unnamed.EventMessage event) {
        vipEvents.add(event.getCode());
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // Delegates to Backend.until and fails the test if the condition never holds.
        assertTrue(Backend.until(condition));
    }

    private static void click(Activity a, int id) {
        // Does not idle the main looper afterwards.
        a.findViewById(id).performClick();
    }

    private static Intent next(Activity a) {
        // Pops the next started activity, or returns null when none is recorded.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void cache(double latitude, double longitude, String address) {
        // Writes through CacheInteracter on the application context, the store the screens read
        // the last location from.
        CacheInteracter cache = new CacheInteracter(RuntimeEnvironment.getApplication());
        cache.setLatitude(latitude);
        cache.setLongitude(longitude);
        cache.setAddress(address);
    }

    private static void check(RecyclerView recycler, int position) {
        // Scrolling and then measuring and laying out by hand binds the row. The 1000 by 4000
        // bounds leave room for it, because findViewHolderForAdapterPosition returns null for a
        // row that is not laid out.
        recycler.scrollToPosition(position);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 4000);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A pay response as WeChat sends it (the SDK's bundle and checksum); the entry finishes. */
    private static void deliver(Class<? extends Activity> entry, int errCode, String orderNo) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = orderNo;
        Bundle bundle = new Bundle();
        // toBundle writes errCode and extData into the extras the entry activity reads.
        resp.toBundle(bundle);
        // The content names the app id from the login config, with an empty default.
        String content = "weixin://sendresp?appid=" + CacheUtils.getLoginData().getConfig("wxappId", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"));
        // setup runs the entry's onCreate, which handles the response. The assert requires the
        // entry to finish itself right away.
        assertTrue(Robolectric.buildActivity(entry, intent).setup().get().isFinishing());
    }
}
