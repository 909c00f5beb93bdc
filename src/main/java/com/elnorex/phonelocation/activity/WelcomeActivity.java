/*
 * Shows the app name and version while it tries to log in again with cached credentials, then
 * routes to LoginActivity or MainActivity. With no cached credentials, autoLogin schedules message
 * 0 after about 1500 ms. Otherwise it starts WelecomeInterface.Login, whose AutoLoginEvent arrives
 * on the main thread and is forwarded to the handler as message 1 with whatever remains of the
 * 1500 ms. The activity registers with EventBus in initView and unregisters in onDestroy, so it
 * must still be alive to receive the login event.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorex.phonelocation.MainActivity;
import com.pritetia.location.app.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.WelecomeInterface;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.PublicUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class WelcomeActivity extends AppCompatActivity {
    /**
     * Time autoLogin started, in ms. Both delay calculations subtract the elapsed time from 1500,
     * so routing waits until at least 1500 ms after this moment.
     */
    private long mTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
    }

    protected void initView() {
        EventBus.getDefault().register(this);
        TextView tvName = findViewById(R.id.tvName);
        tvName.setText(PublicUtil.getAppName());
        TextView versionName = findViewById(R.id.tvVersionName);
        tvName.setText(PublicUtil.getAppName());
        versionName.setText("V" + PublicUtil.getVersionName());
        autoLogin();
    }

    private void autoLogin() {
        mTime = System.currentTimeMillis();
        String username = CacheUtils.getUserPassword().getUserName();
        String password = CacheUtils.getUserPassword().getPassword();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            // mTime was set just above, so the elapsed time is near 0 and the delay is about 1500
            // ms. The clamp to 0 only matters when more than 1500 ms have already passed.
            long delay = 1500 - (System.currentTimeMillis() - mTime);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, delay < 0 ? 0 : delay);
        } else {
            WelecomeInterface.Login(username, password);
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Message 0 means no cached credentials. Message 1 carries the AutoLoginEvent in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();
                    break;
                case 1:
                    // newDeviceUser is called on every login outcome, success or failure, before
                    // routing.
                    WelecomeInterface.newDeviceUser();
                    AutoLoginEvent autoLoginEvent = (AutoLoginEvent) msg.obj;
                    // A null or unsuccessful event falls back to LoginActivity. Only success
                    // initialises the map and opens MainActivity.
                    if (autoLoginEvent == null || !autoLoginEvent.isSuccess()) {
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        MyApplication.initMap();
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    }
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void autoLoginEvent(AutoLoginEvent autoLoginEvent) {
        // Example: an event 400 ms after autoLogin gives 1500 − 400 = 1100 ms of delay. An event
        // after 2000 ms gives −500, which is clamped to 0.
        long delay = 1500 - (System.currentTimeMillis() - mTime);
        // Clearing any pending message 1 keeps only the latest event, so a second event replaces
        // the first instead of routing twice.
        handler.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        message.obj = autoLoginEvent;
        handler.removeMessages(message.what);
        handler.sendMessageDelayed(message, delay < 0 ? 0 : delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
