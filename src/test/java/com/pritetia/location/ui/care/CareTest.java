/*
 * Exercises the care screens against the shared test backend: the list of cared people with
 * rename, delete and track, the track map, adding a cared person by number, emergency helpers
 * capped at five, and sending an alarm. call simulates another device with a plain HTTP GET, so
 * data reaches the backend without going through the app. Views are driven without a window: row
 * lays out a RecyclerView to reach one row, and click presses a dialog view and drains the looper.
 * until and toast poll through Backend.until while moving the main clock forward.
 */
package com.pritetia.location.ui.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.google.gson.Gson;
import com.pritetia.location.R;
import com.pritetia.location.ui.addhelper.AddHelperActivity;
import com.pritetia.location.ui.addphone.AddPhoneHelperActivity;
import com.pritetia.location.ui.care.add.AddCareActivity;
import com.pritetia.location.ui.police.PoliceActivity;
import com.pritetia.location.ui.trace.TraceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import run.Backend;
import server.PhoneApi;
import unnamed.LoginDialog;
import unnamed.SuccessDialog;
import unnamed.UserManager;
import run.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class CareTest extends BackendTest {
    /** Calls the backend as another device would. */
    private static void call(String path, String query) throws Exception {
        // The query is concatenated as given, so the values passed must already be URL-safe;
        // reading every byte makes the request complete before returning.
        try (InputStream in = new URL(Backend.server.url() + path + "?" + query).openStream()) {
            in.readAllBytes();
        }
    }

    private static View row(Activity a, int id, int position) {
        RecyclerView list = a.findViewById(id);
        // An exact 1080-pixel spec on both sides gives the list a real size so the adapter binds
        // rows. A position that is not laid out has no holder, and the next line then throws.
        int size = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 1080, 1080);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Draining the main looper runs the work the click posted, such as a new dialog or toast,
     * before the caller looks for it.
     */
    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for ok with the clock moving on, so the refresh layout's animations finish too. */
    static void until(BooleanSupplier ok) throws InterruptedException {
        // Each poll first moves main-thread time 50 ms, so delayed UI work advances while the
        // condition is retried; how long polling lasts is up to Backend.until.
        assertTrue(Backend.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ok.getAsBoolean();
        }));
    }

    /**
     * Only the latest toast is compared, so a matching toast left from an earlier step passes at
     * once.
     */
    static void toast(String text) throws InterruptedException {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void idle() {
        // A full second of main-looper time between steps lets pending animations and delayed
        // posts finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void careListRenamesDeletesAndOpensScreens() throws Exception {
        PhoneApi.addUser("13800140010", "1");
        CacheUtils.setLoginData(new Gson().fromJson("{userName:'13800140010'}", LoginVO.class));
        // Setting login data makes the app fetch the profile, and the test waits for it so the
        // logged-in phone is known before the list loads.
        until(() -> "13800140010".equals(UserManager.getInstance().getUserInfo().getData().getPhone())); // personal.aspx's answer
        PhoneApi.addUser("13800140011", "1");
        // The relation is made on the backend directly, so the list should show two rows: the user
        // at position 0 and the friend at position 1.
        call("/json/dw/addHy.aspx", "customId=13800140010&phone=13800140011");
        CareActivity a = Robolectric.buildActivity(CareActivity.class).setup().get();
        idle();
        until(() -> ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        idle(); // the refresh's closing animation ends, or the next autoRefresh is dropped
        row(a, R.id.recycler_view, 1).performClick();
        // option_first in the row's dialog opens rename, and an empty name is refused with a toast
        // before any request.
        click(ShadowDialog.getLatestDialog(), R.id.option_first);
        Dialog rename = ShadowDialog.getLatestDialog();
        click(rename, R.id.dialog_confirm);
        assertEquals("昵称不可为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.dialog_input)).setText("老爸");
        click(rename, R.id.dialog_confirm);
        assertEquals("老爸", Backend.await("/json/dw/editHyName.aspx", 1).get(0).get("name"));
        toast("修改成功！");
        idle();
        until(() -> "老爸".equals(((TextView) row(a, R.id.recycler_view, 1).findViewById(R.id.care_name)).getText().toString()));
        idle();

        // Tracking the friend passes the friend's id, while tracking row 0 passes the user's own
        // id.
        row(a, R.id.recycler_view, 1).findViewById(R.id.care_trace).performClick();
        Intent trace = shadowOf(a).getNextStartedActivity();
        assertEquals(TraceActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals("老爸", trace.getStringExtra("name"));
        assertEquals("13800140011", trace.getStringExtra("customId")); // where the cared person's own uploads are
        row(a, R.id.recycler_view, 0).findViewById(R.id.care_trace).performClick();
        assertEquals("13800140010", shadowOf(a).getNextStartedActivity().getStringExtra("customId"));
        assertEquals("13800140010", ((TextView) row(a, R.id.recycler_view, 0).findViewById(R.id.care_phone)).getText().toString());
        UserManager.getInstance().setCustomId(""); // logged out: a cared person's track asks to log in
        row(a, R.id.recycler_view, 1).findViewById(R.id.care_trace).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertNull(shadowOf(a).getNextStartedActivity());
        UserManager.getInstance().setCustomId("13800140010");

        // option_second is delete, confirmed in a second dialog; after the success toast the list
        // drops to one row.
        row(a, R.id.recycler_view, 1).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.option_second);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您是否确认解除好友关系？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        click(confirm, R.id.dialog_confirm);
        toast("解除成功！");
        idle();
        until(() -> ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);

        a.findViewById(R.id.add_button).performClick();
        assertEquals(AddCareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.helper_button).performClick();
        assertEquals(PoliceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void traceShowsNameAndTrackFromBackend() throws Exception {
        // Two points uploaded for c2 should give two overlays with the polyline first, centre the
        // map on the later point, latitude 31.3, and label the map with the name followed by a
        // space.
        call("/json/dw/addGj.aspx", "customId=c2&lat=31.2&lng=121.5");
        call("/json/dw/addGj.aspx", "customId=c2&lat=31.3&lng=121.6");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TraceActivity.class).putExtra("customId", "c2").putExtra("name", "老爸");
        TraceActivity a = Robolectric.buildActivity(TraceActivity.class, i).setup().get();
        MapView mapView = a.findViewById(R.id.map_view);
        until(() -> mapView.getMap().getOverlays().size() == 2);
        assertEquals(121.6, ((Polyline) mapView.getMap().getOverlays().get(0)).points.get(1).longitude, 0);
        assertEquals(31.3, mapView.getMap().getMapStatus().target.latitude, 0);
        assertEquals("老爸的轨迹", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) mapView.getChildAt(0)).getText().toString().startsWith("老爸 "));
    }

    @Test
    public void addCareChecksNumberAddsInvitesOrAsksLogin() throws Exception {
        PhoneApi.addUser("13800140012", "1");
        PhoneApi.addUser("13900140013", "1");
        CacheUtils.setLoginData(new Gson().fromJson("{userName:'13800140012'}", LoginVO.class));
        until(() -> "13800140012".equals(UserManager.getInstance().getUserInfo().getData().getPhone())); // personal.aspx's answer
        AddCareActivity a = Robolectric.buildActivity(AddCareActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.phone_input);
        TextView add = a.findViewById(R.id.add_button);
        TextView invite = a.findViewById(R.id.invite_button);
        // The user's own number is flagged at once, while an unregistered number is checked with
        // the backend and turns add into a not-registered label and invite into an invitation.
        phone.setText("13800140012");
        assertEquals("本机手机号", invite.getText().toString());
        phone.setText("13800000009");
        until(() -> "未注册".equals(add.getText().toString()));
        assertEquals("去邀请TA吧>", invite.getText().toString());
        // The first invite gets a failure without share data and shares nothing. The second gets a
        // normal answer, and sharing ends in a toast because the sharing client is not installed.
        Backend.server.answerNext("/json/my/fenxiang.aspx", Map.of("result", 0, "msg", "系统繁忙")); // no share data: nothing shared
        invite.performClick();
        Backend.await("/json/my/fenxiang.aspx", 1);
        invite.performClick();
        assertEquals("13800140012", Backend.await("/json/my/fenxiang.aspx", 2).get(1).get("customId"));
        toast("您还未安装微信客户端");
        phone.setText("13900140013");
        until(() -> "添加好友".equals(add.getText().toString()));
        // A refused add shows the backend's own message. The next add succeeds and shows the
        // success dialog, whose confirm finishes the screen.
        Backend.server.answerNext("/json/dw/addHy.aspx", Map.of("result", 0, "msg", "对方已是您关心的人"));
        add.performClick();
        toast("对方已是您关心的人");
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the waiting dialog closes
        add.performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog);
        assertTrue(Backend.server.calls("/json/dw/addHy.aspx").toString().contains("phone=13900140013"));
        click(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);
        assertTrue(a.isFinishing());

        // With the user cleared, inviting asks to log in instead of sharing.
        UserManager.getInstance().clearUser();
        AddCareActivity b = Robolectric.buildActivity(AddCareActivity.class).setup().get();
        ((EditText) b.findViewById(R.id.phone_input)).setText("13800000002");
        b.findViewById(R.id.invite_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void helpersAddedDeletedAndCappedAtFive() throws Exception {
        UserManager.getInstance().setCustomId("c4");
        PoliceActivity a = Robolectric.buildActivity(PoliceActivity.class).setup().get();
        a.findViewById(R.id.add_helper_button).performClick();
        // option_second in the add-helper dialog leads to phone entry, which refuses empty and
        // malformed numbers before adding.
        click(ShadowDialog.getLatestDialog(), R.id.option_second);
        Intent byPhone = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AddPhoneHelperActivity.class.getName(), byPhone.getComponent().getClassName());
        AddPhoneHelperActivity p = Robolectric.buildActivity(AddPhoneHelperActivity.class).setup().get();
        EditText input = p.findViewById(R.id.phone_input);
        for (String[] t : new String[][] {{"", "手机号码不能为空！"}, {"123", "手机号码格式不正确！"}, {"13800000005", "添加成功！"}}) {
            input.setText(t[0]);
            p.findViewById(R.id.submit_button).performClick();
            toast(t[1]);
        }
        assertTrue(p.isFinishing());
        // Once the result is delivered, the police screen is expected to show the new helper.
        shadowOf(a).receiveResult(byPhone, Activity.RESULT_OK, null);
        RecyclerView list = a.findViewById(R.id.helper_list);
        until(() -> list.getAdapter().getItemCount() == 1);
        // Clicking a helper row asks for confirmation before deleting.
        row(a, R.id.helper_list, 0).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);
        toast("删除成功！");
        until(() -> list.getAdapter().getItemCount() == 0);

        PhoneApi.addUser("13800140016", "1");
        // A friend is created so the pick-from-friends path, option_first with type 20001, has
        // exactly one person to list.
        call("/json/dw/addHy.aspx", "customId=c4&phone=13800140016");
        a.findViewById(R.id.add_helper_button).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.option_first);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(20001, pick.getIntExtra("type", 0));
        AddHelperActivity h = Robolectric.buildActivity(AddHelperActivity.class, pick).setup().get();
        ListView people = h.findViewById(R.id.list_view);
        until(() -> people.getCount() == 1);
        shadowOf(people).performItemClick(0);
        toast("添加成功！");
        assertTrue(h.isFinishing());
        // One helper from the picker plus these four makes five, the cap, so the add button must
        // be hidden.
        for (int n = 1; n <= 4; n++) {
            call("/json/dw/addLxr.aspx", "customId=c4&phone=1380000001" + n);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
        until(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, a.findViewById(R.id.add_helper_button).getVisibility());
    }

    @Test
    public void alarmNeedsAHelperThenIsSent() throws Exception {
        UserManager.getInstance().setCustomId("c6");
        // With the first helper fetch failing, the alarm is refused with a toast; a fresh screen
        // built after one helper is added sends it.
        Backend.server.answerNext("/json/dw/getLxr.aspx", Map.of("result", 0, "msg", "暂无紧急联系人")); // a failure without data
        PoliceActivity a = Robolectric.buildActivity(PoliceActivity.class).setup().get();
        Backend.await("/json/dw/getLxr.aspx", 1);
        a.findViewById(R.id.send_alarm_button).performClick();
        toast("您还没有添加紧急联系人，赶快去添加吧！");
        call("/json/dw/addLxr.aspx", "customId=c6&phone=13800000007");
        PoliceActivity b = Robolectric.buildActivity(PoliceActivity.class).setup().get();
        until(() -> ((RecyclerView) b.findViewById(R.id.helper_list)).getAdapter().getItemCount() == 1);
        b.findViewById(R.id.send_alarm_button).performClick();
        toast("发送成功！");
    }
}
