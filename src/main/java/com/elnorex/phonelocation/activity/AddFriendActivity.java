/*
 * Shows a phone number passed in by intent and, on the add button, sends a friend request for it
 * with the typed remark. The request runs inside AppExecutors.runNetworkIO, and the result is
 * handled back on the UI thread. Success shows a toast and closes the screen; failure shows the
 * server message and keeps the screen open.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;

/**
 * Sends a friend request, with a remark, to the phone number given. The reply stays on this screen
 * (not posted), so the friend list's own request handler is not reached.
 */
public class AddFriendActivity extends BaseActivity {
    private String phone;

    /**
     * Callers start the screen through this method so the number travels as the "phone" extra that
     * initView reads.
     */
    public static void startIntent(Context context, String phone) {
        context.startActivity(new Intent(context, AddFriendActivity.class).putExtra("phone", phone));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_phone_add_friend;
    }

    @Override
    protected void initView() {
        phone = getIntent().getStringExtra("phone");
        showBack();
        setTitle("添加朋友");
        ((TextView) findViewById(R.id.tvAddPhone)).setText(phone);
        findViewById(R.id.btAddFriend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the back view first; every id except the add button is then
        // ignored.
        super.onClick(v);
        if (v.getId() != R.id.btAddFriend) {
            return;
        }
        // The remark is trimmed, and an empty remark is still sent.
        String remark = ((EditText) findViewById(R.id.etAddRemark)).getText().toString().trim();
        showProgress();
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .requestFriend(new RequestFriendDto().setOtherUserName(phone).setFriendRemark(remark));
            // Code 900 posts a TokenEvent from the worker thread, before the result toast and in
            // addition to it.
            if (900 == response.getCode()) {
                EventBus.getDefault().post(new TokenEvent());
            }
            // hideProgress runs on both outcomes, so the dialog opened by showProgress is closed
            // once the reply arrives.
            runOnUiThread(() -> {
                hideProgress();
                if (response.success()) {
                    T.showShort(context, "发送请求成功");
                    finish();
                } else {
                    T.showShort(context, response.getMessage());
                }
            });
        });
    }
}
