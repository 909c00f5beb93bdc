/*
 * Exercises the friend list, friend requests, SOS messages, the location screens and the popup
 * menus against the test backend, driving real activities and fragments under Robolectric. Each
 * test seeds PhoneApi's static data, logs in by calling the API service directly and storing the
 * result in CacheUtils, then opens screens through start, which records each controller so close
 * destroys it afterwards. Waits go through the local until, which advances the main looper in 20
 * ms steps so the refresh layout's animations finish. row binds a fresh holder to read any list
 * item, and the popup test injects a proxy listener that writes method names into tapped.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.format.DateUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.elnorex.phonelocation.activity.*;
import com.elnorex.phonelocation.dialog.*;
import com.elnorex.phonelocation.fragment.BaseFragment;
import com.elnorex.phonelocation.fragment.FriendFragment;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.PhoneApi;
import run.Backend;
import run.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends BackendTest {
    /**
     * Controllers of the activities opened through start, destroyed after each test; one test
     * removes and destroys the first itself.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Names of the listener methods the popup proxy received, cleared after each check.
     */
    private final StringBuilder tapped = new StringBuilder();
    /**
     * The 100x50 view the popups are anchored to; the popup test sets it before calling check.
     */
    private View anchor;

    @After
    public void close() {
        opened.forEach(ActivityController::destroy);
    }

    /** vip: this test's own setting of the login data. */
    private static void login(String phone, boolean vip) {
        // Registers the phone with password 1, the password the login below uses.
        PhoneApi.addUser(phone, "1");
        // The login runs synchronously here, and its data is taken straight from the response.
        LoginVO data = HttpUtils.getInstance().getService(CommonApiService.class).login(new RegisterUserDto(phone, "1")).getData();
        JsonObject json = new Gson().toJsonTree(data).getAsJsonObject();
        // vip is replaced in the JSON and the data is rebuilt through Gson, so the saved login
        // carries the chosen flag whatever the server returned.
        json.addProperty("vip", vip);
        CacheUtils.setLoginData(new Gson().fromJson(json, LoginVO.class));
    }

    /** Idles the main looper, its clock moving on for the pulls' animations, until done holds; fails after 15 s (first class loads are slow). */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Tests done first, then fails once 15 s of wall time have passed; otherwise it advances
        // the looper clock by 20 ms and sleeps 20 ms so background answers can arrive.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static boolean count(RecyclerView list, int n) {
        return list.getAdapter().getItemCount() == n;
    }

    /**
     * Gives the simple class name, then the phone and name extras, separated by spaces, e.g.
     * LocationActivity 13800050101 小明; a missing extra prints as null.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra("phone") + " " + next.getStringExtra("name");
    }

    /**
     * The controller is recorded before setup, so close destroys it even if setup throws.
     */
    private <T extends Activity> T start(Class<T> type, String phone, String name) {
        ActivityController<T> controller = Robolectric.buildActivity(type, new Intent().putExtra("phone", phone).putExtra("name", name));
        opened.add(controller);
        return controller.setup().get();
    }

    /**
     * commitNow creates the fragment's view before this returns, so callers can look up its
     * children at once.
     */
    private FriendFragment friends(String me, boolean vip) {
        login(me, vip);
        FriendFragment fragment = new FriendFragment();
        start(FragmentActivity.class, null, null).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void friendListPagesRefreshesAndDeletesAfterConfirm() throws Exception {
        // Sets up 25 friends numbered 10 to 34: a first page of 20 and a second page of 5.
        for (int i = 10; i < 35; i++) {
            PhoneApi.befriend("13900050001", "138000500" + i, "友" + i);
        }
        FriendFragment fragment = friends("13900050001", false);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler);
        SmartRefreshLayout refresh = fragment.getView().findViewById(R.id.swipeToLoadLayout);
        until(() -> count(list, 20));
        // Read by reflection. Load-more is still on after a full page of 20 and is turned off once
        // the short page of 5 arrives.
        assertTrue(ReflectionHelpers.getField(refresh, "mEnableLoadMore"));
        refresh.autoLoadMore();
        until(() -> count(list, 25) && refresh.getState() == RefreshState.None);
        assertFalse(ReflectionHelpers.getField(refresh, "mEnableLoadMore"));
        for (int pulls = 1; pulls < 3; pulls++) { // each pull ends, so the next one reloads again
            // The count is taken before each pull, so the wait needs a new request and not the 20
            // rows already shown.
            int calls = Backend.server.calls("/api/friendList").size();
            refresh.autoRefresh();
            until(() -> Backend.server.calls("/api/friendList").size() > calls && count(list, 20) && refresh.getState() == RefreshState.None);
        }
        // Deleting needs the confirmation's positive button. Afterwards the list reloads and row 0
        // is the next friend, 友11 with phone 13800050011.
        row(list, 0).findViewById(R.id.tvRowAction).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> toasted("删除成功") && text(row(list, 0), R.id.tvRowName).equals("友11  13800050011"));
    }

    @Test
    public void sharedFriendOpensLocationElseSaysSharingIsOff() throws Exception {
        PhoneApi.befriend("13900050002", "13800050101", "小明");
        PhoneApi.befriend("13900050002", "13800050102", "小红");
        // Turns off sharing for the second friend on the test server.
        PhoneApi.sharingOff.add("13800050102");
        FriendFragment fragment = friends("13900050002", false);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler);
        until(() -> count(list, 2));
        row(list, 0).performClick();
        // The location screen starts only after an asynchronous answer, so the test waits for a
        // started intent.
        until(() -> shadowOf(fragment.getActivity()).peekNextStartedActivity() != null);
        assertEquals("LocationActivity 13800050101 小明", started(fragment.getActivity()));
        row(list, 1).performClick();
        // For the friend whose sharing is off, the answer arrives as an AlertDialog with this
        // message.
        until(() -> "对方已关闭定位和运动轨迹分享".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /**
     * Checks that the not-installed hint starts invisible, enters the phone and the remark 老王, and
     * taps add. It returns the dialog so callers can check whether it stays open or closes.
     */
    private static Dialog add(FriendFragment fragment, String phone) {
        fragment.getView().findViewById(R.id.addFriend).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.tvNotInstall).getVisibility());
        ((EditText) dialog.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) dialog.findViewById(R.id.etName)).setText("老王");
        dialog.findViewById(R.id.tv_add).performClick();
        return dialog;
    }

    @Test
    public void addFriendNeedsVipThenSendsRequestAlsoFromAddFriendActivity() throws Exception {
        PhoneApi.addUser("13800050201", "1");
        FriendFragment fragment = friends("13900050003", false);
        add(fragment, "13800050201");
        // Without vip, the add is refused with a toast and PayActivity opens with no extras.
        assertTrue(toasted("该功能需要开通VIP方可使用"));
        assertEquals("PayActivity null null", started(fragment.getActivity()));
        // Only the stored login changes; the same fragment and dialog flow are used again.
        login("13900050003", true);
        // 13800050299 was never registered, so the add dialog closes and a NotInstallTipsDialog
        // opens with the invite text.
        Dialog dialog = add(fragment, "13800050299");
        until(() -> ShadowDialog.getLatestDialog() instanceof NotInstallTipsDialog && !dialog.isShowing());
        assertEquals("对方还没有安装注册本软件，可以把下载链接发给对方，邀请对方安装", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text1));
        // Adding one's own phone is refused while the dialog stays open, so the same dialog is
        // reused with a registered phone.
        Dialog again = add(fragment, "13900050003");
        until(() -> toasted("不能添加自己"));
        assertTrue(again.isShowing());
        ((EditText) again.findViewById(R.id.etPhone)).setText("13800050201");
        again.findViewById(R.id.tv_add).performClick();
        until(() -> toasted("发送请求成功") && !again.isShowing());
        // The target phone is passed as an extra, and the user is registered after the screen
        // opens but before the tap.
        AddFriendActivity activity = start(AddFriendActivity.class, "13800050404", null);
        PhoneApi.addUser("13800050404", "1");
        ((EditText) activity.findViewById(R.id.etAddRemark)).setText("表哥");
        activity.findViewById(R.id.btAddFriend).performClick();
        until(() -> activity.isFinishing() && toasted("发送请求成功"));
        // Both requests reached the server with the remark typed for each one.
        assertTrue(PhoneApi.requests.stream().anyMatch(r -> r.get("to").equals("13800050201") && r.get("remark").equals("老王")));
        assertTrue(PhoneApi.requests.stream().anyMatch(r -> r.get("to").equals("13800050404") && r.get("remark").equals("表哥")));
    }

    /**
     * Logs in as phone, replacing the stored login, and counts the friends the server returns for
     * it.
     */
    private static int friendCount(String phone) {
        login(phone, false);
        return HttpUtils.getInstance().getService(CommonApiService.class).friendList(new FriendListDto()).getData().getContent().size();
    }

    @Test
    public void requestsPageAndAnswersReloadTheList() throws Exception {
        for (int i = 10; i < 35; i++) {
            // Sets up 25 requests to 13900050010 from 13700050010 through 13700050034.
            PhoneApi.request("137000500" + i, "13900050010", "邻居");
        }
        login("13900050010", false);
        MessageActivity activity = start(MessageActivity.class, null, null);
        RecyclerView list = activity.findViewById(R.id.recyclerFriendRequest);
        until(() -> count(list, 20));
        SmartRefreshLayout refresh = activity.findViewById(R.id.swipeToLoadLayout);
        refresh.autoLoadMore();
        until(() -> count(list, 25) && refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        until(() -> count(list, 20) && refresh.getState() == RefreshState.None);
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, both refresh and load-more end at once with a toast and no
        // request, which the unchanged call count confirms.
        shadowOf(network).setActiveNetworkInfo(null);
        int calls = Backend.server.calls("/api/getAllRequestList").size();
        refresh.autoRefresh(); // offline: each pull ends with no request
        until(() -> toasted("请连接网络") && refresh.getState() == RefreshState.None);
        // Clears the toast so the second wait needs a new toast from load-more.
        ShadowToast.reset();
        refresh.autoLoadMore();
        until(() -> toasted("请连接网络") && refresh.getState() == RefreshState.None);
        assertEquals(calls, Backend.server.calls("/api/getAllRequestList").size());
        shadowOf(network).setActiveNetworkInfo(online);
        // Back online, load-more fetches the second page again.
        refresh.autoLoadMore();
        until(() -> count(list, 25));
        row(list, 0).performClick();
        // Row 0 is the request from 13700050010. Confirming accepts it, the list reloads to 20,
        // and the next request moves to the top.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        until(() -> count(list, 20) && text(row(list, 0), R.id.tvRowName).equals("13700050011 请求关注你"));
        row(list, 0).performClick();
        // tvCancel declines the request from 13700050011.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        until(() -> text(row(list, 0), R.id.tvRowName).equals("13700050012 请求关注你"));
        // Only the accepted sender gained a friend: 13700050010 has one and 13700050011 has none.
        assertEquals(1, friendCount("13700050010"));
        assertEquals(0, friendCount("13700050011"));
    }

    @Test
    public void sosTabListsMessagesAndOpensTheSendersLocation() throws Exception {
        login("13900050011", false);
        MessageActivity activity = start(MessageActivity.class, null, null);
        // An empty request list shows its hint, and the empty SOS tab shows its own.
        until(() -> activity.findViewById(R.id.tvNotFriendRequestDataHint).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tvSosMessage).performClick();
        until(() -> activity.findViewById(R.id.tvNotSosDataHint).getVisibility() == View.VISIBLE);
        Map<String, Object> sos = new HashMap<>();
        sos.put("userName", "13800050301");
        // The SOS is added after the tab first loaded, so the test switches away and back to load
        // it again.
        PhoneApi.sosReceived.computeIfAbsent("13900050011", k -> new ArrayList<>()).add(sos);
        activity.findViewById(R.id.tvFriendRequestMessage).performClick();
        activity.findViewById(R.id.tvSosMessage).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerViewSos);
        until(() -> count(list, 1) && activity.findViewById(R.id.tvNotSosDataHint).getVisibility() == View.GONE);
        row(list, 0).performClick();
        // The SOS row passes the sender's phone as both the phone and the name.
        assertEquals("SosLocationFriendActivity 13800050301 13800050301", started(activity));
        PhoneApi.addPoint("13800050402", 31, 121, "外滩", System.currentTimeMillis());
        // With a recorded point, the SOS screen names the sender and the last place and centres
        // the map on it.
        BaiduMap map = map("13800050402", SosLocationFriendActivity.class, "13800050402", "13800050402 发出了求救\n最后位置：外滩");
        assertEquals(31, map.getMapStatus().target.latitude, 1e-9);
        // A phone with no recorded points shows the no-record text.
        map("13800050403", LocationActivity.class, "", "13800050403\n暂无位置记录");
    }

    /** Detaches and attaches each of the activity's fragments, so each builds its view again. */
    private static void rebuildViews(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        for (Fragment fragment : manager.getFragments()) {
            // Only BaseFragment subclasses are cycled. commitNow makes each detach and attach
            // finish before the view is checked.
            if (fragment instanceof BaseFragment) {
                manager.beginTransaction().detach(fragment).commitNow();
                manager.beginTransaction().attach(fragment).commitNow();
                assertTrue(fragment.getView() != null);
            }
        }
    }

    @Test
    public void fragmentsBuildTheirViewsAgainWhileKept() throws Exception {
        FriendFragment fragment = friends("13900050030", false);
        rebuildViews(fragment.getActivity());
        rebuildViews(start(MessageActivity.class, null, null));
        rebuildViews(start(SettingActivity.class, null, null));
        rebuildViews(start(LocationActivity.class, "13800050403", ""));
        SmartRefreshLayout refresh = fragment.getView().findViewById(R.id.swipeToLoadLayout);
        // A new call after this count shows the pull was sent from the rebuilt view.
        int calls = Backend.server.calls("/api/friendList").size();
        refresh.autoRefresh(); // the list's answer still arrives and ends the pull
        until(() -> Backend.server.calls("/api/friendList").size() > calls && refresh.getState() == RefreshState.None);
    }

    @Test
    public void leavingBeforeASharingAnswerCrashesNothing() throws Exception {
        PhoneApi.befriend("13900050031", "13800050131", "小明");
        FriendFragment fragment = friends("13900050031", false);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler);
        until(() -> count(list, 1));
        // Clears the recorded calls so the awaits below count only the calls made while leaving.
        Backend.server.clearCalls();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from any thread instead of ending the run; the old handler
        // is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            synchronized (Backend.server) { // the backend answers once each screen is left
                row(list, 0).performClick();
                // Destroys the friend list's host activity, the first recorded controller, before
                // the sharing answer can arrive.
                opened.remove(0).destroy();
                ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
                // Toggling the track switch sends a sharing update, and the settings screen is
                // destroyed before that answer too.
                settings.get().findViewById(R.id.ivTrackSwitch).performClick();
                settings.destroy();
            }
            // Waits until the server has handled these calls, 2 and 1, so their answers reach the
            // destroyed screens before the crash list is read.
            Backend.await("/api/isUserLocationShared", 2);
            Backend.await("/api/setShareMyLocation", 1);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        // No exception may be caught; an empty list prints as [].
        assertEquals("[]", crashes.toString());
    }

    /**
     * Logs in as a fixed viewer, opens the given location screen for phone and name, waits for the
     * map view, checks the host info text and returns the map.
     */
    private BaiduMap map(String phone, Class<? extends LocationActivity> type, String name, String info) throws Exception {
        login("13900050020", false);
        LocationActivity activity = start(type, phone, name);
        until(() -> activity.findViewById(R.id.bmapView) != null);
        assertEquals(info, text(activity.getWindow().getDecorView(), R.id.tvHostInfo));
        return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
    }

    /**
     * Overlay i must be a Marker.
     */
    private static double lat(BaiduMap map, int i) {
        return ((Marker) map.getOverlays().get(i)).getPosition().latitude;
    }

    @Test
    public void locationShowsLastLocationAndTrackOfEachDay() throws Exception {
        long now = System.currentTimeMillis();
        // Sets up two points yesterday at latitudes 30.1 and 30.2, and three today at 0.3, 0.4 and
        // 0.5.
        PhoneApi.addPoint("13800050401", 30.1, 120, "断桥", now - DateUtils.DAY_IN_MILLIS);
        PhoneApi.addPoint("13800050401", 30.2, 120, "白堤", now - DateUtils.DAY_IN_MILLIS);
        for (int i = 3; i < 6; i++) {
            PhoneApi.addPoint("13800050401", i / 10.0, 120, "家" + i, now);
        }
        BaiduMap map = map("13800050401", LocationActivity.class, "小明", "13800050401\n最后位置：家5");
        // Today's map has three overlays: the 3-point polyline first, then two markers.
        until(() -> map.getOverlays().size() == 3);
        assertEquals(3, ((Polyline) map.getOverlays().get(0)).points.size());
        // The two markers' latitudes add up to 0.8, that is 0.3 plus 0.5, the first and last of
        // today's points.
        assertEquals(0.8, lat(map, 1) + lat(map, 2), 1e-9);
        Activity activity = opened.get(0).get();
        activity.findViewById(R.id.tvYesterday).performClick();
        // Yesterday's markers sit at 30.1 and 30.2, so their sum passes 60.
        until(() -> map.getOverlays().size() == 3 && lat(map, 1) + lat(map, 2) > 60);
        activity.findViewById(R.id.tvDate).performClick();
        // The day chosen through tvDate has no points, so the map is cleared and a toast is shown.
        until(() -> map.getOverlays().isEmpty() && toasted("没有找到前天历史轨迹记录"));
    }


    /** Shows popup with a listener noting the calls: right-aligned (less shiftLeft) just below the 100x50 anchor; taps item. */
    private void check(PopupWindow popup, int shiftLeft, int item, String expected) throws Exception {
        // The method is looked up by name because each popup declares its own listener type; the
        // proxy serves any of them.
        Method set = Arrays.stream(popup.getClass().getMethods()).filter(m -> m.getName().equals("setOnItemClickListener")).findAny().get();
        Class<?> type = set.getParameterTypes()[0];
        // The proxy appends each called method's name to tapped and returns null, which suits void
        // listener methods.
        set.invoke(popup, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            tapped.append(method.getName());
            return null;
        }));
        popup.getClass().getMethod("show").invoke(popup);
        // The popup's window parameters are read from the root view of its content.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        // The gap from the anchor's right edge to the screen's right edge; the anchor is 100 wide.
        // For example, if the screen were 320 wide with the anchor at x 40, right would be 180,
        // and a shift of 70 would give x 250.
        int right = anchor.getResources().getDisplayMetrics().widthPixels - at[0] - 100;
        // Gravity, x and y are compared as one string, so a failure shows all three.
        assertEquals((Gravity.TOP | Gravity.RIGHT) + " " + (right + shiftLeft) + " " + (at[1] + 50), p.gravity + " " + p.x + " " + p.y);
        popup.getContentView().findViewById(item).performClick();
        // After the tap, the popup must have closed, and the expected method must have been called
        // exactly once.
        assertEquals(expected + false, tapped.toString() + popup.isShowing());
        tapped.setLength(0);
    }

    @Test
    public void eachPopupShowsBelowItsAnchorAndReportsTheTappedItem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        anchor = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 50);
        // The margins place the anchor at 40, 60 inside the content, and the 100 ms idle lets
        // layout run before screen positions are read.
        lp.setMargins(40, 60, 0, 0);
        root.addView(anchor, lp);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Each popup has its own expected shift from the right edge and the item whose listener
        // method it should call.
        check(new SelectFIrendPopupWindow(activity).setClickView(anchor), 70, R.id.menu_item2, "onTrackClick");
        check(new SelectHistoryMenuPopupWindow(activity, new String[]{"今天", "昨天", "前天"}).setClickView(anchor), 50, R.id.menu_item3, "onDayBeforeYesterdayClick");
        check(new SelectLocationMenuPopupWindow(activity).setClickView(anchor), 50, R.id.menu_item2, "onNaviClick");
        check(new SelectLocationPopupWindow(activity).setClickView(anchor), 10, R.id.menu_item1, "onLocationClick");
    }
}
