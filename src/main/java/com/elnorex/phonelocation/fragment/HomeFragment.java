package com.elnorex.phonelocation.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.NetworkUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.share.LocationShareURLOption;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.ShareUrlResult;
import com.baidu.mapapi.search.share.ShareUrlSearch;
import com.elnorex.phonelocation.ILocationService;
import com.elnorex.phonelocation.ILocationServiceCallback;
import com.elnorex.phonelocation.MainActivity;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.AddFriendActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.activity.LocationShareActivity;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.bean.eventbus.IsNotFriendEvent;
import com.elnorex.phonelocation.dialog.DialogTextViewBuilder;
import com.elnorex.phonelocation.dialog.NotInstallTipsDialog;
import com.elnorex.phonelocation.help.FreeExpireHelp;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.IsCityFreeDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.service.LocationService;
import com.elnorex.phonelocation.util.AppPhoneMgr;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.LatngUtil;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.PermissionUtils;
import com.elnorex.phonelocation.util.ScreenUtils;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.util.ToastUtils;
import com.elnorex.phonelocation.wiget.XEditText;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class HomeFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, View.OnClickListener {
    private static final String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private static final int REQUEST_LOCATION = 100;//地址权限
    public static final int REQUEST_GPS_CODE = 2002;
    private static final int REQUEST_PAY = 2009;
    private BaiduMap mBaiduMap;
    private TextureMapView mMapView = null;
    private boolean isFirstLoc = true;
    private boolean isRequest = false;
    private LocationClient mLocClient;
    private LatLng textOverlayLatLng;//最后一次定位的经纬度
    private String mPhoneNumber;
    private XEditText etPhone;
    private TextView tvDingwei;
    private LinearLayout llFriendWhere;
    private CacheInteracter interacter;
    private double lastLongitude, lastLatitude;//保存数据的经纬度
    private View againLocation;
    private FrameLayout mLaySearch;
    private BottomSheetBehavior mBehaviorSearch;

    private LocationClientOption option;
    private ShareUrlSearch mShareUrlSearch;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                LocationInterface.updaeLocationTime(new LastLocationDto());
                // Reschedules itself, so one message keeps the update running every 300000 ms
                // until onDestroy clears the queue.
                handler.sendEmptyMessageDelayed(0, 300000);
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Registration is guarded because registering the same subscriber twice throws in
        // EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run first because mapConfig and initLocationSdk use mMapView and
        // mBaiduMap.
        initView(view);
        intentService = new Intent(context, LocationService.class);
        // BIND_AUTO_CREATE creates the location service if it is not running; onDestroy unbinds
        // it.
        context.bindService(intentService, connection, Service.BIND_AUTO_CREATE);
        initMapConfig();
        openGPS();
        // Creates mShareUrlSearch, which ivShare clicks and onDestroy rely on.
        initShare();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDingwei:
                clickLocation();
                break;
            case R.id.llFriendWhere:
                // Toggles the search sheet between expanded and hidden; the collapsed state is
                // never set here.
                if (mBehaviorSearch.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBehaviorSearch.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    mBehaviorSearch.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case R.id.againLocation://重新定位
                //判断敏感权限是否授权
                int coarsePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                int finePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                if (coarsePermission == PackageManager.PERMISSION_GRANTED && finePermission == PackageManager.PERMISSION_GRANTED) {
                    // Recenters on the last handled fix at zoom 18 and does not request a new one.
                    // Nothing happens before the first fix.
                    if (textOverlayLatLng != null && mBaiduMap != null) {
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(textOverlayLatLng).zoom(18.0f);
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    }
                } else {
                    requestPermissions();
                }
                break;
            case R.id.share:
                startActivity(new Intent(context, LocationShareActivity.class));
                break;
            case R.id.ivShare:
                showProgress();
                shareUrl();
                break;
        }
    }

    private void clickLocation() {
        mPhoneNumber = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNumber)) {
            T.showShort(context, "请输入手机号码");
            return;
        }
        if (!AppValidationMgr.isPhone(mPhoneNumber)) {
            T.show(context, "请输入正确的手机号码", Toast.LENGTH_SHORT);
            return;
        }
        // Checks run in order: empty input, phone format, then the logged-in user's own number.
        if (mPhoneNumber.equals(CacheUtils.getLoginData().getUserName())) {
            T.showShort(context, "请勿定位本用户号码");
            return;
        }
        locationQuery();
    }

    private void locationQuery() {
        // Payment is required only when FreeExpireHelp says so and the LOCATION feature is not
        // already unlocked.
        if (FreeExpireHelp.isNeedPay() && !CacheUtils.canUse(FeatureEnum.LOCATION)){
            ToastUtils.show(context, "该功能需要开通VIP方可使用");
            startActivityForResult(new Intent(context, PayActivity.class), REQUEST_PAY);
        } else {
            FriendInterface.homeIsNotFriend(new RequestFriendDto().setOtherUserName(mPhoneNumber));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriend(IsNotFriendEvent event) {
        // Success means the number is not yet a friend. Code 101 means the user has not installed
        // the app, 102 means already a friend, and any other code shows the server message.
        if (event.isSuccess()) {
            showAddDialog();//不是好友
        } else {
            if (event.getCode() == 101) {//用户未安装
                new NotInstallTipsDialog(context).show();
            } else if (event.getCode() == 102) {
                showHasFriendDialog();//用户已是好友
            } else {
                Toast.makeText(context, event.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * @Description 对方未注册、安装、授权的dialog
     */
    private void showAddFriendDialog() {
        new NotInstallTipsDialog(getActivity()).setDesMessage("定位功能需要对方注册、安装、授权，并添加为好友后方可进行定位")
                .setOnClickListener(null).show();
    }

    /**
     * @Description 对方不在好友列表的dialog
     */
    private void showAddDialog() {
        new DialogTextViewBuilder.Builder(context, "提示", "请先添加为朋友", "添加")
                .twoButton("取消").listener(new DialogTextViewBuilder.DialogOnClickListener() {
            @Override
            public void oneClick() {
                AddFriendActivity.startIntent(context, mPhoneNumber);
            }

            @Override
            public void twoClick() {

            }
        }).build(false);
    }

    /**
     * @Description 对方已在好友列表的dialog
     */
    private void showHasFriendDialog() {
        new DialogTextViewBuilder.Builder(context, "提示", "对方已在好友列表，可在好友列表查看好友在哪", "去查看")
                .twoButton("取消").listener(new DialogTextViewBuilder.DialogOnClickListener() {
            @Override
            public void oneClick() {
                // Switching tabs works only when the host is MainActivity; otherwise the button
                // does nothing.
                if (context != null && context instanceof MainActivity) {
                    ((MainActivity) context).setTabSelection("朋友在哪");
                }

            }

            @Override
            public void twoClick() {

            }
        }).build(false);
    }

    /**
     * @Description 请求分享定位的链接
     */
    public void shareUrl() {
        if (textOverlayLatLng != null) {
            mShareUrlSearch.requestLocationShareUrl(new LocationShareURLOption()
                    .location(textOverlayLatLng).name("分享位置").snippet("分享位置"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful payment the same query runs again, so the VIP check is repeated
        // before asking about the friend.
        if(requestCode == REQUEST_PAY && resultCode == Activity.RESULT_OK){
            locationQuery();
        } else if (requestCode == REQUEST_GPS_CODE) {
            // Restarts locating only if GPS is now on and the client exists (it does not while
            // the location permission is refused). isRequest makes the next fix be handled
            // even after the first one.
            if (AppPhoneMgr.isOpenGPS(context) && mLocClient != null) {
                isRequest = true;
                mLocClient.start();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state and needs the fragment's bundle to save it.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 地图设置
     */
    private void mapConfig() {
        // Only an ImageView or ZoomControls at child index 1 is hidden; any other view there is
        // left visible. onResume runs this again.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //设置地图不显示右侧缩放按钮
        mMapView.showZoomControls(false);
    }

    public void initLocationSdk() {
        mLocClient = new LocationClient(context.getApplicationContext());
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        // bd09ll matches the coordinates BaiduMap uses, so fixes are drawn without conversion.
        option.setCoorType("bd09ll");//设置百度地图经纬度
        option.setOpenGps(true);//打开GPS
        // Scan interval in milliseconds; it matters only while the client is started, since
        // showLocation stops it.
        option.setScanSpan(5000);//设置扫描的时间
        option.setIsNeedAltitude(true);//设置是否要添加定位点的高度信息
        option.setIsNeedAddress(true);//设置是否要获取定位地址
        option.setIsNeedLocationDescribe(true);//设置是否需要获取位置描述信息
        option.setLocationNotify(true);//设置位置定位后是否在GPS有效的运行能返回一次经纬度数据
        option.setNeedDeviceDirect(true);//设置是否要获取方向
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    if (mMapView == null) {
                        return;
                    }
                    showLocation(bdLocation);//BDLocation是百度的定位类
                }
            }
        });
        //小蓝点样式
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                BitmapDescriptorFactory.fromResource(R.mipmap.ic_location1), 0x7EF8D633, 0x7EF8D633);
        //小蓝点样设置式
        mBaiduMap.setMyLocationConfiguration(configuration);
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // 判断GPS是否正常启动
            if (locationManager != null) {
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        mLocClient.start();
    }

    /**
     * 首次进行页面展示的业务
     */
    private void initMapConfig() {
        mapConfig();
        // Below Android M, location permissions are granted at install, so the SDK starts without
        // a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            verifyPermissions();
        } else {

            initLocationSdk();
        }
    }

    private void setCityFree(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        IsCityFreeDto isCityFreeDto = new IsCityFreeDto(str);
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<Boolean> dataResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                        .isCityFree(isCityFreeDto);
                if (dataResponse != null && dataResponse.success()) {
                    SharePreferenceUtils.put("cityFree", dataResponse.getData());
                } else {
                    // One retry on failure. The retry's data is stored even when success() is
                    // false, as long as the response itself is not null.
                    dataResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                            .isCityFree(isCityFreeDto);
                    if (dataResponse != null) {
                        SharePreferenceUtils.put("cityFree", dataResponse.getData());
                    }
                }
            }
        });
    }

    /**
     * 这里是进行调系统定位和自己调自己的服务调起相应的手机定位，主要是进行定位和保存位置信息
     *
     * @Description 地图展示
     */
    private void showLocation(BDLocation location) {

        //这里是用来判断是否第一次定位和是否有定位请求的

        if (isFirstLoc || isRequest) {
            //从百度定位bean里获取经纬度
            textOverlayLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // A fix at 0.0 or Double.MIN_VALUE on either axis counts as no fix. The early return
            // skips mLocClient.stop(), so the client keeps reporting every 5000 ms and both flags
            // stay set until a usable fix arrives.
            if (textOverlayLatLng.latitude == 0.0 || textOverlayLatLng.longitude == 0.0
                    || textOverlayLatLng.latitude == Double.MIN_VALUE || textOverlayLatLng.longitude == Double.MIN_VALUE) {
                Snackbar.make(llFriendWhere, "无法获取到位置信息，请检查GPS设置和网络是否已连接", BaseTransientBottomBar.LENGTH_SHORT)
                        .show();
                return;
            }
            //设置中心点为当前位置
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(textOverlayLatLng).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            interacter.setLatitude(textOverlayLatLng.latitude);
            interacter.setLongitude(textOverlayLatLng.longitude);
            interacter.setAddress(location.getAddrStr());
            String networkName;
            if (NetworkUtil.isWifiConnected(context)) {
                networkName = NetUtil.getConnectWifiSsid(context);
            } else {
                networkName = NetUtil.GetNetworkType(context);
            }
            Log.e("networkName", networkName);
            // Removes every double quote from the network name before it is uploaded.
            networkName = networkName.replaceAll("\"", "");
            String phone = CacheUtils.getUserPassword().getUserName();
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);//设置定位的小蓝点

            addInfoWindow(location.getAddrStr());
            // isFirstLoc is cleared only here, after a usable fix, so the city check or the
            // add-friend dialog runs once per fragment instance.
            if (isFirstLoc) {
                isFirstLoc = false;
                //设置城市的免费
                if (TextUtils.isEmpty(location.getProvince()) || TextUtils.isEmpty(location.getCity())) {
                    if(!FreeExpireHelp.isShowAddFriendDialog()){
                        showAddFriendDialog();
                    }
                } else {
                    // Province and city are joined with no separator; a province "A" and city "B"
                    // send "AB".
                    setCityFree(location.getProvince() + location.getCity());
                }
            }
            saveLocationBean(location.getLatitude(), location.getLongitude(),
                    networkName, phone, location.getAddrStr());
            isRequest = false;
            // Drops any pending timer message before scheduling a new one, so only one 5-minute
            // chain (5 * 60 * 1000 = 300000 ms) is ever queued.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
        }
        // Runs on every callback, including ones ignored by the flag check, so each start() yields
        // roughly one handled fix. New fixes come only from onActivityResult, the service
        // callback, or the initial start in initLocationSdk.
        mLocClient.stop();
    }

    /**
     * 定位按钮的设置和点击
     *
     * @param addrStr
     */
    private void addInfoWindow(String addrStr) {
        // With no address string no info window is shown, and there is no share button.
        if (TextUtils.isEmpty(addrStr)) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.infowindow_home, null, false);
        view.findViewById(R.id.ivShare).setOnClickListener(this);
        TextView tvContent = view.findViewById(R.id.tvContent);
        Log.e("HomeFragment", "addInfoWindow addStr = " + addrStr);
        tvContent.setText(addrStr);

        // Anchored at textOverlayLatLng, so this must run after that field is set. The window is
        // offset 80 dp from the point.
        InfoWindow window = new InfoWindow(view, textOverlayLatLng, ScreenUtils.dp2px(context, 80));
        mBaiduMap.showInfoWindow(window);

    }

    private void initShare() {
        mShareUrlSearch = ShareUrlSearch.newInstance();
        // 设置位置分享URL的结果回调
        mShareUrlSearch.setOnGetShareUrlResultListener(onGetShareUrlResultListener);
    }

    /**
     * The share icon exists only inside the info window, which is added after textOverlayLatLng is
     * set. So a share click normally has a location to send.
     */
    OnGetShareUrlResultListener onGetShareUrlResultListener = new OnGetShareUrlResultListener() {

        @Override
        public void onGetPoiDetailShareUrlResult(ShareUrlResult shareUrlResult) {
        }

        @Override
        public void onGetLocationShareUrlResult(ShareUrlResult shareUrlResult) {
            // Clears the progress shown by the ivShare click in onClick.
            hideProgress();
            String url = shareUrlResult.getUrl();
            if (TextUtils.isEmpty(url)) {
                T.showShort(context, "获取分享链接失败");
                return;
            }
            AppPhoneMgr.shareText(context, "分享位置", "分享位置：" + url);
        }

        @Override
        public void onGetRouteShareUrlResult(ShareUrlResult shareUrlResult) {

        }
    };

    public void initView(View contentView) {
        etPhone = contentView.findViewById(R.id.etPhone);
        tvDingwei = contentView.findViewById(R.id.tvDingwei);
        llFriendWhere = contentView.findViewById(R.id.llFriendWhere);
        mLaySearch = contentView.findViewById(R.id.lay_search);
        againLocation = contentView.findViewById(R.id.againLocation);//重新定位
        tvDingwei.setOnClickListener(this);
        againLocation.setOnClickListener(this);
        llFriendWhere.setOnClickListener(this);
        contentView.findViewById(R.id.share).setOnClickListener(this);
        mMapView = contentView.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setIndoorEnable(false);//取消百度室内地图
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        interacter = new CacheInteracter(context);
        lastLatitude = interacter.getLatitude();
        lastLongitude = interacter.getLongitude();
        mBehaviorSearch = BottomSheetBehavior.from(mLaySearch);
        mBehaviorSearch.setState(BottomSheetBehavior.STATE_HIDDEN);
        mBehaviorSearch.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Only offsets from -1 to 0 are handled, which is the range between hidden and
                // collapsed. Offsets above 0, while expanding, leave the translation as it was.
                if (-1 <= slideOffset && 0 >= slideOffset) {
                    float height = getResources().getDimension(R.dimen.bottom_search_option_height);
                    // Moves the friend bar up by up to the option height. With a height of 100 px,
                    // an offset of -1 gives 0, -0.5 gives -50 and 0 gives -100.
                    float top = (-1 - slideOffset) * height;
                    llFriendWhere.setTranslationY(top);
                }
            }
        });
    }


    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding a fragment does not call onPause, so the map view is paused and resumed here as
        // well.
        if (hidden) {
            mMapView.onPause();
        } else {
            mMapView.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // While this fragment is resumed the service's own requests are stopped, and onStop starts
        // them again. Only one of the two sources requests locations at a time.
        if (iLocationService != null) {
            try {
                iLocationService.stopRequest();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        mapConfig();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (iLocationService != null) {
            try {
                // Hands location requests back to the service once the fragment is no longer
                // visible.
                iLocationService.startRequest();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private ILocationService iLocationService;
    private Intent intentService;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iLocationService = ILocationService.Stub.asInterface(service);
            try {
                // Lets the service ask this fragment for a fix through requestLocation.
                iLocationService.registerCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (iLocationService != null) {
                try {
                    // Clearing the reference makes onResume and onStop skip the service while it
                    // is disconnected.
                    iLocationService = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private ILocationServiceCallback.Stub callback = new ILocationServiceCallback.Stub() {
        @Override
        public void requestLocation() throws RemoteException {
            if (mLocClient != null) {
                // Setting isRequest makes showLocation handle the next fix instead of only
                // stopping the client. Does nothing before initLocationSdk has created mLocClient.
                isRequest = true;
                mLocClient.start();
            }
        }
    };

    public void verifyPermissions() {
        // Check if we have location permission
        int coarsePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int finePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (coarsePermission == PackageManager.PERMISSION_GRANTED && finePermission == PackageManager.PERMISSION_GRANTED) {
            // We do, so go ahead and tell the map to show the user location
            initLocationSdk();
        } else {
            // We don't, so tell the user we need this info and then make the request
            requestPermissions();
        }
    }


    /**
     * 请求权限
     */
    private void requestPermissions() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION) || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            showAlertDialog("权限申请", "感谢使用，为了您更好的使用体验，请授予应用获取位置的权限，否则您可能无法正常使用，谢谢您的支持。",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(PERMISSIONS_LOCATION, REQUEST_LOCATION);

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

        } else {
            // Location permission has not been granted yet. Request it directly.
            requestPermissions(PERMISSIONS_LOCATION, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If the user denies, initLocationSdk never runs and mLocClient stays null.
        if (requestCode == REQUEST_LOCATION) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                initLocationSdk();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * @Description 保存位置换取数据
     */
    private void saveLocationBean(double latitude, double longitude, String networkName, String phone, String address) {
        // With no stored time the default 0L passes the check below, so the first fix always
        // uploads.
        long time = (long) SharePreferenceUtils.get("save_time", 0L);
        LatngUtil.getDistance(lastLongitude, lastLatitude, longitude, latitude);
        //距离上次保存超过30秒才上传位置
        if (time < System.currentTimeMillis() -1000 * 30) {
            LocationInterface.addLocation(new AddLocationDto().setAddress(address)
                    .setLatituide(latitude).setLogituide(longitude).setNetName(networkName));
            lastLatitude = latitude;
            lastLongitude = longitude;
            SharePreferenceUtils.put("save_time", System.currentTimeMillis());
        }
    }

    /***
     * @Description 打开GPS
     */
    private void openGPS() {
        // The GPS prompt appears only on Android M and above. The result is handled under
        // REQUEST_GPS_CODE in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppPhoneMgr.isOpenGPS(context)) {
            new DialogTextViewBuilder.Builder(context, "提示",
                    "您的GPS未打开，不能进行定位，请打开GPS", "立即设置")
                    .listener(new DialogTextViewBuilder.DialogOnClickListener() {
                        @Override
                        public void oneClick() {
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_GPS_CODE);
                        }

                        @Override
                        public void twoClick() {

                        }
                    }).build(false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mMapView.onDestroy();
        if (handler != null) {
            // Removes the pending update so no message runs after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if (mLocClient != null) {
            // Stopped and dropped, so neither its scans nor the service's requests reach the
            // destroyed fragment.
            mLocClient.stop();
            mLocClient = null;
        }
        context.unbindService(connection);
        mShareUrlSearch.destroy();
    }

    public boolean showBottomLayout() {
        // True only while the search sheet is fully expanded.
        return mBehaviorSearch.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public void hideBottomLayout() {
        mBehaviorSearch.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

}
