package com.pritetia.location.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.pritetia.location.R;
import com.pritetia.location.ui.about.AboutActivity;
import com.pritetia.location.ui.logout.LogoutActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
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

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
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

    private SettingActivity open() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(SettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAndClearsCacheOpensAboutAndCancelAccount() throws Exception {
        SettingActivity a0 = open();
        try (FileOutputStream out = new FileOutputStream(new File(a0.getCacheDir(), "c.bin"))) {
            out.write(new byte[1048576]);
        }
        SettingActivity a = open();
        assertEquals("1.00 M", text(a, R.id.cache_text));
        assertEquals("62.58.88", text(a, R.id.version_text));
        a.findViewById(R.id.clear_cache_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.00 M", text(a, R.id.cache_text));
        assertEquals("清理成功！", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.about_item).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.cancel_account_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        UserManager.getInstance().setCustomId("u8");
        a.findViewById(R.id.cancel_account_item).performClick();
        assertEquals(LogoutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkVersionSaysLatestOrOffersUpdateInBrowser() throws Exception {
        SettingActivity a = open();
        LocationApi.latestVersion = "62.58.88";
        a.findViewById(R.id.check_version_item).performClick();
        Backend.await("/json/my/bb.aspx", Backend.server.calls("/json/my/bb.aspx").size() + 1);
        assertEquals("已经是最新版本了！", ShadowToast.getTextOfLatestToast());

        LocationApi.latestVersion = "62.60.0";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/download/app.apk"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.activityInfo.name = "a.browser.Main";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(view, browser);
        a.findViewById(R.id.check_version_item).performClick();
        Backend.await("/json/my/bb.aspx", Backend.server.calls("/json/my/bb.aspx").size() + 1);
        LocationApi.latestVersion = "62.58.88";
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("修复了已知问题", ((TextView) d.findViewById(R.id.update_content)).getText().toString());
        d.findViewById(R.id.update_confirm).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(view.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        assertFalse(d.isShowing());
    }

    @Test
    public void logoutClearsUserAndDataAndOpensMap() throws Exception {
        SettingActivity a = open();
        UserManager.getInstance().setCustomId("u8");
        File data = new File(a.getFilesDir(), "d.txt");
        new FileOutputStream(data).close();
        Events events = new Events();
        EventBus.getDefault().register(events);
        a.findViewById(R.id.logout_button).performClick();
        EventBus.getDefault().unregister(events);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", UserManager.getInstance().getCustomId());
        assertFalse(data.exists());
        assertEquals(List.of(30002), events.codes);
        assertEquals("com.pritetia.location.ui.map.MapActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("退出登录成功！", ShadowToast.getTextOfLatestToast());
    }
}
