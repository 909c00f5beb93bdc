/*
 * Login screen. The button checks that phone and password are non-empty after trimming, shows a
 * progress dialog that cannot be cancelled, and calls LoginInterface.Login. The screen then waits
 * for a LoginResponseBean on the EventBus, which loginEvent handles on the main thread. For that
 * reason the screen stays registered from initView to onDestroy.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elnorex.phonelocation.MainActivity;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.LoginInterface;
import com.elnorex.phonelocation.net.LoginResponseBean;
import com.elnorex.phonelocation.util.T;
import com.pritetia.location.app.MyApplication;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Log in with phone and password; success opens the main screen. Also leads to registering.
 */
public class LoginActivity extends BaseActivity {
    private EditText etPhone;
    private EditText etPassword;

    @Override
    protected int layoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initView() {
        // Registered before the button is wired, so loginEvent can receive the reply to any login
        // started from this screen.
        EventBus.getDefault().register(this);
        setTitle("登录");
        etPhone = findViewById(R.id.etLoginPhone);
        etPassword = findViewById(R.id.etLoginPassword);
        findViewById(R.id.btLogin).setOnClickListener(this);
        findViewById(R.id.tvToRegister).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btLogin:
                login();
                break;
            case R.id.tvToRegister:
                startActivity(new Intent(context, RegisterActivity.class));
                break;
        }
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        // The password is trimmed too, so spaces at either end are not sent.
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            T.showShort(context, getString(R.string.username_not_null));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            T.showShort(context, getString(R.string.password_not_null));
            return;
        }
        hideKeyboard();
        // Not cancelable, so the dialog stays until loginEvent hides it or the screen is
        // destroyed.
        showProgress("", "登录中...", false);
        LoginInterface.Login(phone, password);
    }

    /**
     * Any LoginResponseBean posted while this screen is registered arrives here, whatever code
     * posted it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEvent(LoginResponseBean bean) {
        hideProgress();
        // Result code "0" means success: the map is set up before the main screen opens and this
        // screen closes. Any other code shows the message from the head.
        if ("0".equals(bean.getHead().getResultCode())) {
            MyApplication.initMap();
            startActivity(new Intent(context, MainActivity.class));
            finish();
        } else {
            T.showShort(context, bean.getHead().getResultMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
