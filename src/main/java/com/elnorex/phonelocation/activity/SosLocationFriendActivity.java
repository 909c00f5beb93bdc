package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.fragment.HistoryFragment;

/**
 * Where a friend who sent an SOS was: who, where, when, and the friend's track on the map.
 */
public class SosLocationFriendActivity extends BaseActivity implements HistoryFragment.OnFragmentInteractionListener {

    /**
     * time is the SOS time in ms, or negative when unknown.
     */
    public static void startIntent(Context context, String phone, String name, String address, long time) {
        context.startActivity(new Intent(context, SosLocationFriendActivity.class).putExtra("phone", phone)
                .putExtra("name", name).putExtra("address", address).putExtra("time", time));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_phone_host;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        long time = intent.getLongExtra("time", -1);
        showBack();
        setTitle("紧急求救");
        ((TextView) findViewById(R.id.tvHostInfo)).setText(intent.getStringExtra("name") + " 发出了求救"
                + (time < 0 ? "" : " " + DateFormat.format("MM-dd HH:mm", time)) + "\n" + intent.getStringExtra("address"));
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                HistoryFragment.startIntent(intent.getStringExtra("phone"), null)).commit();
    }

    /**
     * The map is this screen's only view, so there is nothing to switch to.
     */
    @Override
    public void onHistoryFragmentSwitchover() {
    }
}
