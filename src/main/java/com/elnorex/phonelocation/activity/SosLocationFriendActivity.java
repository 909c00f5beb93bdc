package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

/**
 * Where a friend who sent an SOS is: who, when, the friend's last location and track on the map.
 */
public class SosLocationFriendActivity extends LocationActivity {

    /**
     * time is the SOS time in ms, or negative when unknown.
     */
    public static void startIntent(Context context, String phone, String name, String address, long time) {
        context.startActivity(new Intent(context, SosLocationFriendActivity.class).putExtra("phone", phone)
                .putExtra("name", name).putExtra("address", address).putExtra("time", time));
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        long time = intent.getLongExtra("time", -1);
        showBack();
        setTitle("紧急求救");
        showLastLocation(intent.getStringExtra("phone"), intent.getStringExtra("name") + " 发出了求救"
                + (time < 0 ? "" : " " + DateFormat.format("MM-dd HH:mm", time)));
    }
}
