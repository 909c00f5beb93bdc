package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.fragment.HistoryFragment;

/**
 * A friend's location: the friend's track of a day on the map (HistoryFragment).
 */
public class LocationActivity extends BaseActivity implements HistoryFragment.OnFragmentInteractionListener {

    public static void startIntent(Context context, String phone, String name) {
        context.startActivity(new Intent(context, LocationActivity.class).putExtra("phone", phone).putExtra("name", name));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_phone_host;
    }

    @Override
    protected void initView() {
        String phone = getIntent().getStringExtra("phone");
        String name = getIntent().getStringExtra("name");
        showBack();
        setTitle(TextUtils.isEmpty(name) ? phone : name);
        ((TextView) findViewById(R.id.tvHostInfo)).setText(phone);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, HistoryFragment.startIntent(phone, null)).commit();
    }

    /**
     * The map is this screen's only view, so there is nothing to switch to.
     */
    @Override
    public void onHistoryFragmentSwitchover() {
    }
}
