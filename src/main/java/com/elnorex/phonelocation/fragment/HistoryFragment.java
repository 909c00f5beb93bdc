/*
 * Shows another user's location history for today, yesterday or the day before as a track on a
 * Baidu map. newInstance passes the phone number and an optional starting coordinate. initView
 * centres the map, registers for EventBus and requests today's history, which returns in
 * historyEvent and is drawn by addLineOption. The day tabs send new requests with day offsets 0,
 * -1 and -2 and store the chosen label in mDay for the empty-result message. The MapView lifecycle
 * is forwarded from resume, pause, hide, save and destroy, and the host activity must implement
 * OnFragmentInteractionListener.
 */
package com.elnorex.phonelocation.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.HistoryInterface;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, View.OnClickListener {
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;

    private String phoneNumber;
    private LatLng latLng;
    /**
     * Label of the selected day tab, used in the toast shown when no history is found; it starts
     * as the today label to match the first request.
     */
    private String mDay = "今天";
    private TextView tvToday;
    private TextView tvYesterday;
    private TextView tvDate;

    public HistoryFragment() {
        // Required empty public constructor
    }

    /**
     * The values go into the fragment arguments. latLng may be null, in which case showLocation
     * uses the cached position.
     */
    public static HistoryFragment newInstance(String phoneNumber, LatLng latLng) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putParcelable("latLng", latLng);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);


        initView(view);
        return view;
    }

    public void initView(View view) {
        // Unregistered in onDestroyView. History results arrive in historyEvent as
        // List<LocationHistory>.
        EventBus.getDefault().register(this);
        // The arguments are read before showLocation, which depends on latLng.
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("phoneNumber");
            latLng = getArguments().getParcelable("latLng");
        }
        tvToday = view.findViewById(R.id.tvToday);
        tvYesterday = view.findViewById(R.id.tvYesterday);
        tvDate = view.findViewById(R.id.tvDate);

        mMapView = view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setIndoorEnable(false);
        // onMapLoaded hides the logo and the zoom controls once the map has laid out its child
        // views.
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);

        tvToday.setOnClickListener(this);
        tvYesterday.setOnClickListener(this);
        tvDate.setOnClickListener(this);

        showLocation();
        // First load, for day offset 0, which matches the default mDay.
        getLocationData(TimeUtils.getMonthAndDayTimeFormat(0));
    }

    private void getLocationData(String time) {
        // Without a network no request is sent and no progress is shown, so the map keeps whatever
        // track it already had.
        if (!NetUtil.isNetWorkAvailable(getActivity())) {
            Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        HistoryInterface.history(new QueryLocationHistoryDto().setDay(time).setOtherUserName(phoneNumber));
    }

    private void showLocation() {
        CacheInteracter cacheInteracter = new CacheInteracter(getActivity());
        // A zero latitude or longitude counts as missing, so the last position cached by
        // CacheInteracter is used instead.
        if (latLng == null || latLng.latitude == 0 || latLng.longitude == 0) {
            latLng = new LatLng(cacheInteracter.getLatitude(), cacheInteracter.getLongitude());
        }

        //定义地图状态
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }


    /**
     * Receives history posted by HistoryInterface; a null list only hides progress and leaves the
     * previous track on the map.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void historyEvent(List<LocationHistory> data) {
        hideProgress();
        if (data != null) {
            showHistory(data);
        }
    }

    /**
     * Converts each record to a LatLng in order, so the first and last records become the start
     * and end markers.
     */
    private void showHistory(List<LocationHistory> data) {
        if (data != null) {
            List<LatLng> points = new ArrayList<>();
            for (LocationHistory history : data) {
                LatLng point = new LatLng(history.getLatituide(), history.getLogituide());
                points.add(point);
            }
            addLineOption(points);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab highlights itself, resets the other two and requests its own day offset.
        switch (v.getId()) {
            case R.id.tvToday:
                selectView((TextView) v);
                defaultView(tvYesterday);
                defaultView(tvDate);
                getLocationData(TimeUtils.getMonthAndDayTimeFormat(0));
                break;
            case R.id.tvYesterday:
                selectView((TextView) v);
                defaultView(tvToday);
                defaultView(tvDate);
                getLocationData(TimeUtils.getMonthAndDayTimeFormat(-1));
                break;
            case R.id.tvDate:
                selectView((TextView) v);
                defaultView(tvToday);
                defaultView(tvYesterday);
                getLocationData(TimeUtils.getMonthAndDayTimeFormat(-2));
                break;
        }
    }

    private void selectView(TextView view) {
        mDay = view.getText().toString();
        view.setBackgroundResource(R.drawable.black_oval_button_selector);
        view.setTextColor(Color.parseColor("#FFFFFF"));
        // The selected tab gets layout weight 2 against weight 1 for the others, so it is drawn
        // wider in the row.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, DensityUtil.dp2px(25), 2));
    }

    private void defaultView(TextView view) {
        view.setBackgroundResource(R.drawable.frame_black_theme_button_selector);
        view.setTextColor(Color.parseColor("#000000"));
        view.setLayoutParams(new LinearLayout.LayoutParams(0, DensityUtil.dp2px(25), 1));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 隐藏百度地图LOGO
     */
    private void mapConfig() {
        // Treats the MapView's second child as the logo and hides it only if it is an ImageView or
        // ZoomControls.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // 不显示地图缩放控件（按钮控制栏)
        mMapView.showZoomControls(false);
    }

    @Override
    public void onMapLoaded() {
        mapConfig();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment does not call onPause or onResume, so the map is paused and
        // resumed here as well.
        if (hidden) {
            mMapView.onPause();
        } else {
            mMapView.onResume();
        }
    }

    @Override
    public void onResume() {

        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    private void addLineOption(List<LatLng> points) {
        // Clears the previous day's line and markers before drawing. An empty list leaves the map
        // blank and shows a toast naming the selected day.
        mBaiduMap.clear();
        if (points == null || points.size() == 0) {
            Toast.makeText(context, "没有找到" + mDay + "历史轨迹记录", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            //添加地图轨迹线条
            PolylineOptions overlayOptions = new PolylineOptions().width(13)
                    .color(getResources().getColor(R.color.colorPrimaryDark)).points(points);

            // The line sits at z-index 3, below the start and end markers at 8.
            Polyline mPolyline = (Polyline) mBaiduMap.addOverlay(overlayOptions);
            mPolyline.setZIndex(3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //起点位置
        LatLng startPoint = points.get(0);
        //添加起点Marker
        BitmapDescriptor startPointMarker = BitmapDescriptorFactory.fromResource(R.mipmap.ic_start);
        MarkerOptions startPointOverlayOptions = new MarkerOptions()
                .position(startPoint)
                .icon(startPointMarker)
                .zIndex(8)
                .draggable(true);
        //终点位置
        LatLng endPoint = points.get(points.size() - 1);
        //添加终点Marker
        BitmapDescriptor endPointMarker = BitmapDescriptorFactory.fromResource(R.mipmap.ic_end);
        MarkerOptions endPointOverlayOptions = new MarkerOptions()
                .position(endPoint)
                .icon(endPointMarker)
                .zIndex(8)
                .draggable(true);

        mBaiduMap.addOverlay(startPointOverlayOptions);
        mBaiduMap.addOverlay(endPointOverlayOptions);

        //中心点坐标
        double longitude = (startPoint.longitude + endPoint.longitude) / 2;
        // The centre is the midpoint of the first and last points only, not of the whole track.
        double latitude = (startPoint.latitude + endPoint.latitude) / 2;
        LatLng center = new LatLng(latitude, longitude);

        //距离
        int distance = (int) DistanceUtil.getDistance(startPoint, endPoint);
        //获取地图缩放级别
        int[] zoomDistances = {2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 100, 50, 20, 0};
        // Picks the zoom from the straight-line distance between start and end. i stops at the
        // first entry smaller than the distance, then 3 is added. For 3000, index 10 (2000) is the
        // first smaller entry, giving zoom 13; 150 stops at index 13, giving 16. A distance of 0,
        // as with a one-point track, matches no entry and gives 17 + 3 = 20.
        int i;
        for (i = 0; i < zoomDistances.length; i++) {
            if (zoomDistances[i] < distance) {
                break;
            }
        }
        i = i + 3;
        //设置中心点坐标
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(center, i);
        mBaiduMap.animateMapStatus(status);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the host listener and destroys the MapView, ending the lifecycle forwarded in
     * onResume and onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
        mMapView.onDestroy();
    }


    /**
     * Implemented by the host activity; onSwitchover forwards to it when the listener is set.
     */
    public interface OnFragmentInteractionListener {
        void onHistoryFragmentSwitchover();
    }

    private OnFragmentInteractionListener mListener;

    public void onSwitchover() {
        if (mListener != null) {
            mListener.onHistoryFragmentSwitchover();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement this interface throws, so every host
        // activity must implement it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

}
