/*
 * Hosts MessageFragment in the shared host layout, under the back view and the title, and hides
 * the info text that this layout also holds.
 */
package com.elnorex.phonelocation.activity;

import android.view.View;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.fragment.MessageFragment;

/**
 * Message centre: friend requests and SOS messages (MessageFragment).
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_phone_host;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("消息");
        // tvHostInfo is the text line that LocationActivity fills; this screen does not use it.
        findViewById(R.id.tvHostInfo).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MessageFragment()).commit();
    }
}
