/*
 * Settings screen that routes every row's click through one onClick switch: it opens the about and
 * account-cancellation pages, clears the cache and re-reads its size, checks the server for a
 * newer version, or logs out. initData fills the cache size into the view model, then initViews
 * attaches the listeners and the version label. The version check is asynchronous. Its callback
 * passes the server's VersionBean to showUpdateDialog, which compares it with the installed
 * version name. It then either shows a toast or shows a dialog whose confirm button opens the
 * download URL through openBrowser.
 */
package com.pritetia.location.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.pritetia.location.R;
import com.pritetia.location.app.MyApplication;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.bean.BaseBean;
import com.pritetia.location.bean.VersionBean;
import com.pritetia.location.ui.about.AboutActivity;
import com.pritetia.location.ui.logout.LogoutActivity;
import com.pritetia.location.ui.map.MapActivity;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.AppUtils;
import unnamed.CacheUtils;
import unnamed.EventMessage;
import unnamed.HttpClient;
import unnamed.RequestBuilder;
import unnamed.ActivitySettingBinding;
import unnamed.ToastUtils;
import unnamed.UpdateDialog;
import unnamed.UserManager;

public class SettingActivity extends MyBaseActivity<ActivitySettingBinding, SettingViewViewModel> implements View.OnClickListener {
    /**
     * Found by id rather than through the binding, and given this activity as its click listener
     * in initViews like the bound rows.
     */
    private ImageView backButton;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_setting;
    }

    @Override
    public int getVariableId() {
        return 28;
    }

    private void checkVersion() {
        // The request is tagged with this activity and sends the app channel as parameter pt.
        RequestBuilder request = HttpClient.get("https://location-api.example/json/my/bb.aspx");
        request.tag(this);
        request.addParam("pt", MyApplication.getInstance().channel);
        request.enqueue(new ApiCallback<BaseBean<VersionBean>>() {
            @Override
            public void onSuccess(ApiResponse<BaseBean<VersionBean>> response) {
                // Only a body result of 1 leads to the dialog; any other result code gives the
                // user no feedback at all.
                if (response != null && response.getBody().getResult() == 1) {
                    showUpdateDialog(response.getBody().getData());
                }
            }
        });
    }

    private void refreshCacheSize() {
        try {
            // The formatted size goes into an observable field that the bound layout reads; if the
            // lookup throws, the previous value (initially "0 M") stays on screen.
            viewModel.cacheSize.set(CacheUtils.getTotalCacheSize(MyApplication.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();

        }

        Logger.d("");
    }

    private void initViews() {
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        binding.aboutItem.setOnClickListener(this);
        binding.clearCacheItem.setOnClickListener(this);
        binding.cancelAccountItem.setOnClickListener(this);
        binding.checkVersionItem.setOnClickListener(this);
        binding.versionText.setText(MyApplication.versionName);
        binding.logoutButton.setOnClickListener(this);

    }


    /**
     * Static, so any Context can use it; resolveActivity is checked first because startActivity
     * with no matching handler throws ActivityNotFoundException, and the chooser lets the user
     * pick among the browsers found.
     */
    public static void openBrowser(Context context, String targetUrl) {
        Intent targetIntent = new Intent();
        targetIntent.setAction(Intent.ACTION_VIEW);
        targetIntent.setData(Uri.parse(targetUrl));
        if (targetIntent.resolveActivity(context.getPackageManager()) != null) {
            Logger.d("跳转浏览器 = " + targetIntent.resolveActivity(context.getPackageManager()).getClassName());
            context.startActivity(Intent.createChooser(targetIntent, "请选择浏览器"));
        } else {
            ToastUtils.show("链接错误或无浏览器");
        }
    }

    private void showUpdateDialog(VersionBean versionBean) {
        // The app counts as up to date when the installed version name cannot be read, when the
        // server sends no version, or when the two strings are exactly equal; any other differing
        // string opens the dialog, since versions are compared only for equality.
        String oldVersion = AppUtils.getVersionName(this);
        if (TextUtils.isEmpty(oldVersion)) {
            ToastUtils.show("已经是最新版本了！");
            return;
        }
        if (TextUtils.isEmpty(versionBean.getVersion())
                || TextUtils.equals(oldVersion, versionBean.getVersion())) {
            ToastUtils.show("已经是最新版本了！");
            return;
        }
        UpdateDialog updateDialog = new UpdateDialog(this);
        updateDialog.setContent(versionBean.getContent());
        // Confirm opens the server's URL in a browser and then dismisses; cancel only dismisses.
        updateDialog.setListener(new UpdateDialog.UpdateListener() {
            @Override
            public void onConfirm() {
                openBrowser(SettingActivity.this, versionBean.getUrl());
                updateDialog.dismiss();
            }

            @Override
            public void cancel() {
                updateDialog.dismiss();
            }
        });
        updateDialog.show();
    }

    @Override
    public void initData() {
        super.initData();
        // refreshCacheSize touches only the view model, so it does not depend on initViews having
        // run first.
        refreshCacheSize();
        initViews();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_item:
                startActivity(AboutActivity.class);
                break;
            case R.id.clear_cache_item:
                CacheUtils.clearAllCache(this);
                ToastUtils.show("清理成功！");
                // The size is re-read after clearing so the row shows what remains.
                refreshCacheSize();
                break;
            // Account cancellation needs a logged-in user, detected by a non-empty custom id;
            // without one a toast is shown and the method returns early.
            case R.id.cancel_account_item:
                // 注销账号的页面
                if (TextUtils.isEmpty(UserManager.getInstance().getCustomId())) {
                    ToastUtils.show("请先登录！");
                    return;
                } else {
                    startActivity(LogoutActivity.class);
                }
                break;
            case R.id.check_version_item:
                checkVersion();
                break;
            case R.id.back_button:  // 返回上一页
                finish();
                break;
            case R.id.logout_button:// 退出登录
                logout();
                break;
        }
    }

    /**
     * Clears login state step by step: the stored login VO is replaced with an empty one, the
     * saved credentials are blanked, the user manager is cleared and app data is wiped. Only then
     * is the event posted on EventBus and MapActivity started.
     */
    public void logout() {
        com.elnorex.phonelocation.net.net.CacheUtils.setLoginData(new LoginVO());
        com.elnorex.phonelocation.net.net.CacheUtils.setUserNamePassword("", "");
        UserManager.getInstance().clearUser();
        AppUtils.clearAppData();
        EventBus.getDefault().post(new EventMessage(30002));
        startActivity(MapActivity.class);
        ToastUtils.show("退出登录成功！");
    }
}
