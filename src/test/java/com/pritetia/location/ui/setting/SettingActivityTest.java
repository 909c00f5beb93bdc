/*
 * Exercises SettingActivity's cache size and clearing, version text, about and account-cancel
 * navigation, logout and version check. The helpers click, text and next all work on field a, so
 * each test must assign a before using them. The test subscribes itself to EventBus only around
 * the logout click. The second test raises LocationApi.latestVersion to get the update dialog,
 * then sets it back to the shown version.
 */
package com.pritetia.location.ui.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.google.gson.Gson;
import com.pritetia.location.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import run.Backend;
import server.LocationApi;
import unnamed.EventMessage;
import unnamed.UserManager;
import run.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends BackendTest {
    /**
     * Codes of the EventMessages received while this test is registered, in order.
     */
    private final List<Integer> codes = new ArrayList<>();
    private SettingActivity a;

    @Subscribe
    public void on(EventMessage e) {
        codes.add(e.getCode());
    }

    /**
     * Returns the latest toast, which may come from an earlier click if this one showed none.
     */
    private String click(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next one. The
     * short class name is relative to the package, such as ".ui.about.AboutActivity".
     */
    private String next() {
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void cacheAboutCancelAccountAndLogout() throws Exception {
        // Writes 1048576 zero bytes (1 MiB) into the cache dir, which the screen shows as "1.00
        // M".
        try (FileOutputStream out = new FileOutputStream(new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "c"))) {
            out.write(new byte[1048576]);
        }
        a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.00 M", text(R.id.cache_text));
        assertEquals("62.58.88", text(R.id.version_text));
        assertEquals("清理成功！", click(R.id.clear_cache_item));
        assertEquals("0.00 M", text(R.id.cache_text));
        click(R.id.about_item);
        assertEquals(".ui.about.AboutActivity", next());
        // Without login data, the cancel item only shows a toast.
        assertEquals("请先登录！", click(R.id.cancel_account_item));
        CacheUtils.setLoginData(new Gson().fromJson("{userName:'13800140001'}", LoginVO.class));
        CacheUtils.setUserNamePassword("13800140001", "abc123");
        click(R.id.cancel_account_item);
        assertEquals(".ui.logout.LogoutActivity", next());

        // A file in the files dir that logout must delete.
        File data = new File(a.getFilesDir(), "d");
        data.createNewFile();
        EventBus.getDefault().register(this);
        assertEquals("退出登录成功！", click(R.id.logout_button));
        EventBus.getDefault().unregister(this);
        assertEquals("", UserManager.getInstance().getCustomId());
        assertEquals("", CacheUtils.getUserPassword().getUserName()); // the next start does not log back in
        assertNull(CacheUtils.getLoginData().getUserName());
        assertFalse(data.exists());
        // Exactly one event, with code 30002, is posted during logout.
        assertEquals(List.of(30002), codes);
        assertEquals(".ui.map.MapActivity", next());
    }

    @Test
    public void checkVersionSaysLatestOrOffersUpdateInBrowser() throws Exception {
        a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(R.id.check_version_item);
        // The result is not asserted here; the next line checks the toast.
        Backend.until(() -> "已经是最新版本了！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已经是最新版本了！", ShadowToast.getTextOfLatestToast());

        // Registers an activity for this view intent so that it resolves for the download URL.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/download/app.apk"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.activityInfo.name = "a.browser.Main";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(view, browser);
        // A version above the shown one makes the check offer an update. It is set back once the
        // dialog appears, so later checks get the "latest" answer again.
        LocationApi.latestVersion = "62.60.0";
        click(R.id.check_version_item);
        Backend.until(() -> ShadowDialog.getLatestDialog() != null);
        LocationApi.latestVersion = "62.58.88";
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("修复了已知问题", ((TextView) d.findViewById(R.id.update_content)).getText().toString());
        d.findViewById(R.id.update_confirm).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the view intent, and its data must be the download URL.
        assertEquals(view.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        assertFalse(d.isShowing());
    }
}
