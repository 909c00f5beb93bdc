/*
 * Shows the user's own position on a Baidu map. initData sets up a location client, and its
 * listener puts each fix on the map as the my-location dot, animates the camera to it and writes
 * the address or coordinates into the text below. The activity forwards resume, pause and destroy
 * to the MapView and stops the client on destroy.
 */
package com.pritetia.location.ui.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.pritetia.location.R;
import com.pritetia.location.app.MyApplication;
import com.pritetia.location.base.MyBaseActivity;

import unnamed.ActivityMapBinding;

/** The map centred on my last position (one fix from the location client). */
public class MapActivity extends MyBaseActivity<ActivityMapBinding, MapViewModel> {
    /**
     * Created and started in initData, and stopped in onDestroy.
     */
    private LocationClient locationClient;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_map;
    }

    @Override
    public int getVariableId() {
        return 19;
    }

    @Override
    protected void initWindow() {
        // The map SDK is initialised before the map view is made.
        MyApplication.initMap();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText("我的位置");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Without this flag the map does not draw the location data that the listener sets later.
        binding.mapView.getMap().setMyLocationEnabled(true);
    }

    @Override
    public void initData() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is the coordinate system the Baidu map draws in, so the fix is placed without
        // conversion.
        option.setCoorType("bd09ll");
        // Needed for getAddrStr to carry a value in the listener; without an address the text
        // falls back to coordinates.
        option.setIsNeedAddress(true);
        option.setScanSpan(0);
        locationClient = new LocationClient(this);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                BaiduMap map = binding.mapView.getMap();
                map.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
                        .latitude(location.getLatitude()).longitude(location.getLongitude()).build());
                map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location.getLongitude()), 17));
                // An empty or null address falls back to R.string.map_location, formatted with
                // latitude first and longitude second.
                binding.locationText.setText(!TextUtils.isEmpty(location.getAddrStr()) ? location.getAddrStr()
                        : getString(R.string.map_location, location.getLatitude(), location.getLongitude()));
            }
        });
        locationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    protected void onPause() {
        binding.mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The client is stopped before the map view is destroyed, because the listener writes to
        // that map view.
        locationClient.stop();
        binding.mapView.onDestroy();
        super.onDestroy();
    }
}
