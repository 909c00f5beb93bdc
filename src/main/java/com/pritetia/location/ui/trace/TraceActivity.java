/*
 * Loads a person's track from the backend by the customId extra and draws it on the map. On
 * success the list becomes LatLng points, earlier overlays are cleared, a polyline joins the
 * points, and a marker plus an info window mark the last point. initView sets name, which both the
 * title and showTrace's label read.
 */
package com.pritetia.location.ui.trace;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.pritetia.location.R;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.base.MyBaseViewModel;
import com.pritetia.location.bean.BaseBean;
import com.pritetia.location.bean.TraceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityTraceBinding;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.HttpClient;
import unnamed.ToastUtils;

/**
 * A cared person's track (extras customId, name; no name = my own) from the backend on the map:
 * the line through the points, a marker and the name at the latest one.
 */
public class TraceActivity extends MyBaseActivity<ActivityTraceBinding, MyBaseViewModel> {
    private String name;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_trace;
    }

    @Override
    public int getVariableId() {
        return 32;
    }

    @Override
    public void initView() {
        name = getIntent().getStringExtra("name");
        // Without the name extra the screen is for the user, so the title reads as the user's own
        // track.
        if (name == null) name = "我";
        ((TextView) findViewById(R.id.title)).setText(name + "的轨迹");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        binding.mapView.showZoomControls(false);
    }

    @Override
    public void initData() {
        HttpClient.get("https://api.example/json/dw/getGj.aspx")
                .tag(this)
                .addParam("customId", getIntent().getStringExtra("customId"))
                .enqueue(new ApiCallback<BaseBean<List<TraceBean>>>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean<List<TraceBean>>> response) {
                        // A missing body or data list shows nothing and no toast; only an empty
                        // list gets the toast, in showTrace.
                        if (response.getBody() == null || response.getBody().getData() == null) return;
                        showTrace(response.getBody().getData());
                    }
                });
    }

    private void showTrace(List<TraceBean> trace) {
        if (trace.isEmpty()) {
            ToastUtils.show("暂无轨迹");
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (TraceBean point : trace) {
            points.add(new LatLng(point.getLat(), point.getLng()));
        }
        // The list's last element is taken as the current position; with one point, e.g. [(30.5,
        // 114.3)], it is also the first.
        LatLng last = points.get(points.size() - 1);
        BaiduMap map = binding.mapView.getMap();
        // Clears earlier overlays so that a second call does not stack one track on another.
        map.clear();
        // A polyline needs two or more points, so a one-point track gets only the marker.
        if (points.size() > 1) {
            map.addOverlay(new PolylineOptions().width(8).color(0xFF2B7DE9).points(points));
        }
        map.addOverlay(new MarkerOptions().position(last).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_tip)));
        TextView label = new TextView(this);
        // The label is the name followed by the time of the last list entry, which is the entry
        // the marker stands on.
        label.setText(name + " " + trace.get(trace.size() - 1).getTime());
        map.showInfoWindow(new InfoWindow(label, last, -60));
        map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(last, 16));
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        binding.mapView.onDestroy();
        super.onDestroy();
    }
}
