package com.pritetia.location.ui.map;

import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.pritetia.location.R;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.service.TraceService;

import unnamed.ActivityMapBinding;

/** The map centred on my last position. */
public class MapActivity extends MyBaseActivity<ActivityMapBinding, MapViewModel> {

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_map;
    }

    @Override
    public int getVariableId() {
        return 19;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText("我的位置");
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        Location location = TraceService.lastLocation(this);
        binding.locationText.setText(location == null ? getString(R.string.map_no_location)
                : getString(R.string.map_location, location.getLatitude(), location.getLongitude()));
    }
}
