/*
 * Asks for confirmation in a dialog, then sends the cancellation for the current customer id. Only
 * a result of 1 clears local state, in three steps: cached login data, saved name and password,
 * and the user manager's user, then closes the screen. Any other answer or a failed request shows
 * a failure toast and changes nothing locally.
 */
package com.pritetia.location.ui.logout;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.pritetia.location.R;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.base.MyBaseViewModel;
import com.pritetia.location.bean.BaseBean;

import unnamed.ActivityLogoutBinding;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.HttpClient;
import unnamed.ToastUtils;
import unnamed.UserManager;

/** Cancels the signed-in account on the server after a confirm, then forgets the user and the app's login. */
public class LogoutActivity extends MyBaseActivity<ActivityLogoutBinding, MyBaseViewModel> {

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_logout;
    }

    @Override
    public int getVariableId() {
        return 17;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText("注销账号");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // The negative button only dismisses the dialog; only the positive one sends the request.
        binding.cancelButton.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage("确定注销账号吗？注销后无法恢复。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> cancelAccount())
                .show());
    }

    private void cancelAccount() {
        HttpClient.get("https://api.example/json/my/zhuxiao.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .enqueue(new ApiCallback<BaseBean>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean> response) {
                        if (response.getBody() != null && response.getBody().getResult() == 1) {
                            // Resets the cached login to a fresh LoginVO and blanks the stored
                            // credentials, so nothing of the cancelled account stays in the app's
                            // cache.
                            CacheUtils.setLoginData(new LoginVO());
                            CacheUtils.setUserNamePassword("", "");
                            UserManager.getInstance().clearUser();
                            ToastUtils.show("注销成功！");
                            finish();
                        } else {
                            // A body-less answer gets a generic failure text; otherwise the
                            // server's own message is shown.
                            ToastUtils.show(response.getBody() == null ? "注销失败！" : response.getBody().getMsg());
                        }
                    }

                    @Override
                    public void onError(ApiResponse<BaseBean> response) {
                        // A failed request shows the same failure text and leaves every piece of
                        // local login state untouched.
                        ToastUtils.show("注销失败！");
                    }
                });
    }
}
