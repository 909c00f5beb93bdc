/*
 * Settings screen that hosts SettingFragment and offers logout through a confirmation dialog. On
 * confirm it clears the stored credentials, the current user, the cached latitude, longitude and
 * address, the "is_sos" flag and "save_time", then opens LoginActivity.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.view.View;

import com.pritetia.location.app.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.dialog.ExitDialog;
import com.elnorex.phonelocation.fragment.SettingFragment;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import unnamed.UserManager;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        showBack();
        setTitle("设置");
        // commitAllowingStateLoss lets the replace go through even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SettingFragment()).commitAllowingStateLoss();
        findViewById(R.id.tvExit).setOnClickListener(view -> {
            logoutDialog();
        });
    }

    private void logoutDialog() {
        new ExitDialog(context).setListener(new ExitDialog.ExitDialogListener() {
            @Override public void onComfirm(ExitDialog dialog) {
                MyApplication.exitApp();
                CacheUtils.setUserNamePassword("", "");
                UserManager.getInstance().clearUser();
                CacheInteracter interacter = new CacheInteracter(context);
                // SOSActivity builds its request from these cached values, so resetting them keeps
                // the previous session's location out of it.
                interacter.setLatitude(0);
                interacter.setLongitude(0);
                interacter.setAddress("");
                SharePreferenceUtils.put("is_sos", false);
                SharePreferenceUtils.remove("save_time");

                startActivity(new Intent(context, LoginActivity.class));
            }
        }).show();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_phone_setting;
    }
}
