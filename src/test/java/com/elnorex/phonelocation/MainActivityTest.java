/*
 * Drives MainActivity through Robolectric against the stub backend that BackendTest provides. It
 * checks tab switching, friend-request dialogs, location fixes and their uploads, the background
 * location service, startup side effects and the phone-region lookup. setUp registers and logs in
 * ME on PhoneApi, clears ME's uploads, grants location permission, enables GPS, binds
 * LocationService to a service built by Robolectric and gives the shadow geocoder one address.
 * Each test then calls start to build the activity. Tests poll PhoneApi records or view text with
 * until, and advance scheduled work with idle.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.elnorex.phonelocation.activity.*;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.dialog.HintDialog;
import com.elnorex.phonelocation.dialog.NotInstallTipsDialog;
import com.elnorex.phonelocation.fragment.*;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.service.DaemonService;
import com.elnorex.phonelocation.service.LocationService;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.gta.utils.thirdParty.jPush.JpushManager;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import run.Backend;
import server.PhoneApi;
import run.BackendTest;

/** The main screen and its home tab, logged in as ME with location allowed, GPS on and LocationService bound. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTest {
    /**
     * The logged-in account in every test. The stub keys its recorded uploads by this number, so
     * uploaded reads only ME's entries.
     */
    static final String ME = "13800000004";
    /**
     * The only address the shadow geocoder returns, so seeing it in a view or in the cache shows
     * that a fix went through reverse geocoding.
     */
    private static final String ADDRESS = "上海市黄浦区人民大道200号";
    /**
     * Set by start and cleared by a test that destroys the activity itself, so tearDown does not
     * destroy it a second time.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    @Before
    public void setUp() throws Exception {
        // Registers ME with password 1, logs in through the app's own HTTP service against the
        // stub, and stores the answer and credentials as the app would, so the activity starts
        // logged in.
        PhoneApi.addUser(ME, "1");
        CacheUtils.setLoginData(HttpUtils.getInstance().getService(CommonApiService.class).login(new RegisterUserDto(ME, "1")).getData());
        CacheUtils.setUserNamePassword(ME, "1");
        // Removes uploads left by an earlier test, so uploaded() starts at "null".
        PhoneApi.locations.remove(ME);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Binding LocationService yields the binder of a service set up by Robolectric, so the
        // activity talks to a live LocationService instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                Robolectric.setupService(LocationService.class).onBind(null));
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("上海市");
        address.setLocality("上海市");
        address.setAddressLine(0, ADDRESS);
        // Every reverse lookup on the geocoder returned by LocationClient.geocoder now yields this
        // single address, whatever coordinates are passed.
        shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(address));
    }

    @After
    public void tearDown() {
        // controller is null when start never ran, or when a test destroyed the activity and
        // cleared it.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void start() {
        // setup runs create, start, postCreate, resume and visible, so whatever onCreate and
        // onResume set up (fragments, dialogs, the service binding) already exists when the test
        // continues.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
    }

    /** Idles the main looper until the condition holds (network answers come from other threads). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls for at most about 5 seconds of wall-clock time, sleeping 20 ms and then running
        // whatever is due on the main looper. The final assert fails the test if the condition is
        // still false.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle(int seconds) {
        // Advances the paused main looper's clock by the given seconds and runs everything that
        // falls due. idle(0) runs only what is already due, so app timers are driven this way
        // instead of by real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void setLocation(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        // The fix is stamped with the current time and handed to the listeners registered on the
        // shadow LocationManager.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(l);
    }

    private static String uploaded() {
        List<Map<String, Object>> all = PhoneApi.locations.getOrDefault(ME, Collections.emptyList());
        // Returns the latituide field of ME's newest upload as text, or "null" when none exists.
        // For example, after setLocation(30.0, 120.0) String.valueOf gives "30.0", which tests
        // compare as a string.
        return all.isEmpty() ? "null" : String.valueOf(all.get(all.size() - 1).get("latituide"));
    }

    private Fragment shown() {
        // Tabs are told apart by their hidden flag, so the first unhidden fragment counts as the
        // visible tab.
        return a.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).findFirst().orElse(null);
    }

    private void click(int id) {
        // performClick runs the listener synchronously, and idle(0) then flushes anything the
        // click posted.
        a.findViewById(id).performClick();
        idle(0);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String next() {
        // Pops the next started activity, so each call consumes one start. With none recorded,
        // getComponent is called on null and throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabsSwitchFragmentsTopRightMenuAndBack() {
        start();
        // Starting with location allowed and GPS on raises no alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shown() instanceof HomeFragment);
        click(R.id.tvFriend);
        assertTrue(shown() instanceof FriendFragment);
        assertEquals("朋友在哪", text(R.id.tvTitle));
        // The same top-right button leads to different screens by tab: messages on the friend tab,
        // settings on the address tab.
        click(R.id.ivSetting);
        assertEquals(MessageActivity.class.getName(), next());
        click(R.id.tvAddress);
        assertTrue(shown() instanceof AddressFragment);
        click(R.id.ivSetting);
        assertEquals(SettingActivity.class.getName(), next());
        click(R.id.llDiscover);
        assertTrue(shown() instanceof DiscoverFragment);
        // The selected bottom label takes the ad_prefix_white color and the others take black.
        assertEquals(a.getColor(R.color.ad_prefix_white), ((TextView) a.findViewById(R.id.tvBottomDiscover)).getCurrentTextColor());
        assertEquals(a.getColor(R.color.black), ((TextView) a.findViewById(R.id.tvBottomHome)).getCurrentTextColor());

        click(R.id.llHome);
        HomeFragment home = (HomeFragment) shown();
        click(R.id.share);
        assertEquals(LocationShareActivity.class.getName(), next());
        // Opening the friend panel on the home tab makes the first back press close the panel. The
        // second press still leaves the activity running.
        click(R.id.llFriendWhere);
        assertTrue(home.showBottomLayout());
        a.onBackPressed();
        assertFalse(home.showBottomLayout());
        a.onBackPressed();
        assertFalse(a.isFinishing());

        controller.recreate(); // the restored tab fragments are used, none added on top
        a = controller.get();
        // After recreation there are exactly four BaseFragment tabs. A higher count would mean
        // fresh tabs were added over the restored ones.
        assertEquals(4, a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BaseFragment).count());
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void pendingFriendRequestsShowOneAtATimeAndAreAnswered() throws Exception {
        // Three requests to ME, the first and third from the same number.
        PhoneApi.requests.addAll(Arrays.asList(Map.of("id", 1, "userName", "13900000001", "to", ME),
                Map.of("id", 2, "userName", "13900000002", "to", ME), Map.of("id", 3, "userName", "13900000001", "to", ME)));
        for (int id = 100; id < 118; id++) { // 21 requests, two pages; the names are answered already by then
            PhoneApi.requests.add(Map.of("id", id, "userName", "13900000002", "to", ME));
        }
        start();
        // The first dialog comes from a background fetch, so until waits for it.
        until(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        HintDialog first = (HintDialog) ShadowDialog.getLatestDialog();
        // The dialog cannot be cancelled, so each request has to be confirmed or declined.
        assertFalse(shadowOf(first).isCancelable());
        assertEquals("13900000001正在请求关注你", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());
        // Confirming brings up the next request's dialog at once, without idling or waiting for
        // the server.
        first.findViewById(R.id.tvConfirm).performClick();
        HintDialog second = (HintDialog) ShadowDialog.getLatestDialog();
        assertEquals("13900000002正在请求关注你", ((TextView) second.findViewById(R.id.tvContent)).getText().toString());
        second.findViewById(R.id.tvCancel).performClick();
        // Declining the second request shows no further dialog synchronously.
        assertEquals(second, ShadowDialog.getLatestDialog());
        // Backend.await collects two processRequest calls. Request 1 was confirmed and sends
        // accept true; request 2 was declined and sends false.
        List<Map<String, String>> calls = Backend.await("/api/processRequest", 2);
        assertEquals(2, calls.size());
        assertTrue(calls.stream().anyMatch(c -> "1".equals(c.get("requestId")) && "true".equals(c.get("accept"))));
        assertTrue(calls.stream().anyMatch(c -> "2".equals(c.get("requestId")) && "false".equals(c.get("accept"))));
        // Page 1 of the request list was fetched only once, so answering a dialog does not reload
        // the list from the start.
        assertEquals(1, Backend.server.calls("/api/getRequestAddList").stream().filter(c -> "1".equals(c.get("pageIndex"))).count());
    }

    @Test
    public void homeStopsLocatingWhenDestroyedAndSkipsTheGpsResultWithoutPermission() throws Exception {
        setLocation(0, 0); // no usable fix, so the client keeps asking
        start();
        // Destroying the home and then giving it a good fix plus eleven seconds of looper time
        // must produce no upload.
        controller.pause().stop().destroy();
        controller = null;
        setLocation(31.2304, 121.4737);
        idle(11); // no fix reaches the destroyed home
        assertEquals("null", uploaded());

        // With permission withdrawn before a fresh start, the GPS-settings result must not lead to
        // a location, so nothing is uploaded six seconds later.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        ((HomeFragment) shown()).onActivityResult(HomeFragment.REQUEST_GPS_CODE, Activity.RESULT_CANCELED, null); // back from the GPS settings, GPS on
        idle(6);
        assertEquals("null", uploaded());
    }

    @Test
    public void tokenEventToastsAndSosReopensAndServicesAndPushStart() throws Exception {
        // With is_sos stored, start opens SOSActivity, as the first next() shows.
        SharePreferenceUtils.put("is_sos", true);
        start();
        assertEquals(SOSActivity.class.getName(), next());
        Intent daemon = shadowOf(a).getNextStartedService();
        assertEquals(DaemonService.class.getName(), daemon.getComponent().getClassName());
        // Robolectric only records service starts, so DaemonService is built from the recorded
        // intent. Its startCommand must post a foreground notification.
        DaemonService service = Robolectric.buildService(DaemonService.class, daemon).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);
        // Exactly one service connection is bound by this point.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        // Startup sets the push alias to the logged-in number and initializes the analytics SDK.
        assertEquals(ME, JpushManager.getInstance().getAlias());
        assertTrue(UMConfigure.getInitStatus());

        // The TokenEvent is posted on the old de.greenrobot EventBus. After idle(0) the
        // login-expired toast is the latest one.
        EventBus.getDefault().post(new TokenEvent());
        idle(0);
        assertEquals("登录失效，请退出重新登录！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myLocationIsShownStoredUploadedAndShared() throws Exception {
        // The key is the geocoded admin area followed by the locality. Listing it as free should
        // make the app store cityFree true after the real fix.
        PhoneApi.freeCities.add("上海市上海市");
        setLocation(0, 0);
        start();
        // With only the (0,0) fix, the home shows a snackbar about missing location.
        assertEquals("无法获取到位置信息，请检查GPS设置和网络是否已连接", text(android.support.design.R.id.snackbar_text));
        setLocation(31.2304, 121.4737);
        idle(5);
        // Waits for both background results: the upload of the new latitude and the cityFree flag.
        until(() -> "31.2304".equals(uploaded()) && Boolean.TRUE.equals(SharePreferenceUtils.get("cityFree", false)));
        MapView map = a.findViewById(R.id.bmapView);
        // The map centers on the fix, and the cache holds its coordinates and the geocoded
        // address.
        assertEquals(31.2304, map.getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(ADDRESS, text(R.id.tvContent));
        CacheInteracter cache = new CacheInteracter(a);
        assertEquals(121.4737, cache.getLongitude(), 1e-9);
        assertEquals(ADDRESS, cache.getAddress());
        // With ME's lastSeen entry removed, something scheduled within 300 seconds of looper time
        // reports ME to the server again.
        PhoneApi.lastSeen.remove(ME);
        idle(300);
        until(() -> PhoneApi.lastSeen.containsKey(ME));

        click(R.id.ivShare);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text carries the coordinates URL-encoded, with the comma written as %2C.
        assertTrue(shared, shared.contains("location=31.2304%2C121.4737"));
    }

    @Test
    public void locationServiceAsksForFixesOnlyWhileStoppedAndUploadsAtMostEvery30s() throws Exception {
        setLocation(30.0, 120.0);
        start();
        // The first upload happens while the activity is in the foreground.
        until(() -> "30.0".equals(uploaded()));
        CacheInteracter cache = new CacheInteracter(a);
        // A fix arriving as the activity stops reaches the cache at once. It is not uploaded
        // within 300 ms, because the last upload was under 30 seconds ago.
        setLocation(30.5, 120.0);
        controller.pause().stop();
        idle(0);
        assertEquals(30.5, cache.getLatitude(), 1e-9);
        Thread.sleep(300);
        assertEquals("30.0", uploaded());
        // Backdating save_time by 31 seconds puts the last save beyond the 30-second interval, so
        // the next run uploads the 30.5 fix.
        SharePreferenceUtils.put("save_time", System.currentTimeMillis() - 31000);
        idle(31);
        until(() -> "30.5".equals(uploaded()));

        // Back in the foreground the service stops taking fixes, so after 61 seconds the 31.0 fix
        // has not reached the cache, which still holds 30.5.
        controller.start().resume();
        setLocation(31.0, 120.0);
        idle(61);
        assertEquals(30.5, cache.getLatitude(), 1e-9);
    }

    private void locate(String phone) {
        ((TextView) a.findViewById(R.id.etPhone)).setText(phone);
        click(R.id.tvDingwei);
    }

    private void answer(String message) throws Exception {
        // Waits for an AlertDialog with exactly this message, then confirms it with its positive
        // button.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && message.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void locatingAPhoneChecksInputPaymentAndFriendship() throws Exception {
        start();
        // Each pair is an input and the toast it must produce: empty, too short, the user's own
        // number, and a number refused for VIP while cityFree is unset.
        String[][] refused = {{"", "请输入手机号码"}, {"1380000", "请输入正确的手机号码"}, {ME, "请勿定位本用户号码"},
                {"13900000041", "该功能需要开通VIP方可使用"}};
        for (String[] r : refused) {
            locate(r[0]);
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
        }
        // The VIP refusal also opened PayActivity.
        assertEquals(PayActivity.class.getName(), next());
        SharePreferenceUtils.put("cityFree", true);
        Dialog tip = ShadowDialog.getLatestDialog();
        locate("13900000041");
        // Comparing against tip makes sure the NotInstallTipsDialog is new, shown for a number the
        // stub has not registered.
        until(() -> ShadowDialog.getLatestDialog() != tip && ShadowDialog.getLatestDialog() instanceof NotInstallTipsDialog);
        PhoneApi.addUser("13900000042", "1");
        locate("13900000042");
        // A registered number that is not a friend gets a dialog asking to add it first.
        // Confirming opens AddFriendActivity with the number in the phone extra.
        answer("请先添加为朋友");
        // peek leaves the start recorded, so next() can still pop it.
        assertEquals("13900000042", shadowOf(a).peekNextStartedActivity().getStringExtra("phone"));
        assertEquals(AddFriendActivity.class.getName(), next());
        PhoneApi.befriend(ME, "13900000042", "13900000042");
        locate("13900000042");
        // Once the two are friends, confirming the dialog switches to the friend tab, whose title
        // is checked.
        answer("对方已在好友列表，可在好友列表查看好友在哪");
        assertEquals("朋友在哪", text(R.id.tvTitle));
    }

    @Test
    public void phoneRegionIsLookedUpForValidNumbersOnly() throws Exception {
        start();
        click(R.id.tvAddress);
        TextView phone = a.findViewById(R.id.etAddressPhone);
        // A six-digit number is refused locally with a toast.
        phone.setText("139123");
        click(R.id.btAddressQuery);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // A well-formed number the stub has no segment for gets the no-region text.
        phone.setText("13700000000");
        click(R.id.btAddressQuery);
        until(() -> text(R.id.tvAddressResult).equals("未查到该号码的归属地"));
        phone.setText("13800138000"); // a segment of stubs/server/regions.tsv
        click(R.id.btAddressQuery);
        until(() -> text(R.id.tvAddressResult).contains("北京 北京 移动"));
    }
}
