package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.fragment.HistoryFragment;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;

import de.greenrobot.event.EventBus;

/**
 * A friend's location: the friend's last location, then the friend's track of a day on the map
 * (HistoryFragment) centred on it.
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
        showLastLocation(phone, phone);
    }

    /**
     * Asks the server for phone's last location, shows it below info and opens the track centred
     * on it (on my cached location when there is none).
     */
    protected void showLastLocation(String phone, String info) {
        showProgress();
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LocationHistory> response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .lastLocation(new QueryLocationHistoryDto().setOtherUserName(phone));
            if (900 == response.getCode()) {
                EventBus.getDefault().post(new TokenEvent());
            }
            runOnUiThread(() -> {
                if (isDestroyed()) {
                    return;
                }
                hideProgress();
                LocationHistory last = response.success() ? response.getData() : null;
                ((TextView) findViewById(R.id.tvHostInfo)).setText(info + "\n"
                        + (last == null ? response.getMessage() : "最后位置：" + last.getAddress()));
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, HistoryFragment.newInstance(phone,
                        last == null ? null : new LatLng(last.getLatituide(), last.getLogituide()))).commitAllowingStateLoss();
            });
        });
    }

    /**
     * The map is this screen's only view, so there is nothing to switch to.
     */
    @Override
    public void onHistoryFragmentSwitchover() {
    }
}
