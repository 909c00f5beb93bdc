/*
 * Sets up process-wide state when the application starts. onCreate publishes the static instance
 * that getInstance returns and registers lifecycle callbacks that record each created activity
 * with mvvmhabit's AppManager. It then runs logging, channel, SDK, HTTP, version, user id and
 * device id setup in a fixed order. Channel, version name and the first-launch flag live in static
 * fields, while the device id and first-start flag persist in the "userInfo" preferences. On a
 * first start, a request reports the device id and channel.
 */
package com.pritetia.location.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.pritetia.location.bean.BaseBean;
import com.umeng.commonsdk.UMConfigure;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;

import unnamed.UserManager;
import unnamed.ApiResponse;
import unnamed.ApiCallback;
import unnamed.UmengSdk;
import unnamed.RequestBuilder;
import unnamed.SharedPrefs;
import unnamed.AppInitializer;
import unnamed.PrivacyHelper;
import unnamed.ToastUtils;
import unnamed.HttpClient;
import unnamed.HttpLogger;
import unnamed.TTAdManagerHolder;

public class MyApplication extends Application {

    /**
     * Filled only by addActivity and emptied by removeActivity. The lifecycle callbacks record
     * activities with AppManager rather than here, so exitApp finishes only activities added
     * through addActivity.
     */
    private List<Activity> activities = new ArrayList<>();

    private static MyApplication instance;

    public static String channel = "";
    public static String versionName;

    public static boolean isFirstLaunch;

    private boolean firstStart;

    /**
     * Reuses the id stored under "deviceId". When it is empty or absent, it builds one from a
     * random UUID with its four hyphens removed, giving 32 hex characters, and stores it so later
     * launches keep the same id.
     */
    private void initDeviceId() {
        String deviceId = SharedPrefs.getInstance("userInfo").getString("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            SharedPrefs.getInstance("userInfo").putString("deviceId", deviceId);
            Logger.d(deviceId);
        }
        UserManager.getInstance().setDeviceId(deviceId);
        Logger.d("设备唯一标志" + UserManager.getInstance().getDeviceId());
    }

    /**
     * Throws NullPointerException with this message until setApplication has stored an instance;
     * onCreate does that before anything else.
     */
    public static MyApplication getInstance() {
        return Objects.requireNonNull(instance, "please inherit BaseApplication or call setApplication.");
    }

    private void initAppVersion() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = info.versionName;

    }

    private void initLogger() {
        PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
        builder.tag("yyy");
        // isLoggable returns false for every priority and tag, so messages passed through this
        // adapter are never printed.
        Logger.addLogAdapter(new AndroidLogAdapter(builder.build()) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
    }

    /**
     * Builds an OkHttp configuration with an HttpLogger interceptor in mode NONE, binds the shared
     * HttpClient to this application, then hands it that configuration.
     */
    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLogger httpLogger = new HttpLogger("OkGo");
        httpLogger.setMode(HttpLogger.Mode.NONE);
        httpLogger.setLevel(Level.INFO);
        builder.addInterceptor(httpLogger);
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.init(this);
        httpClient.setConfig(builder.build());
    }

    private void initSdk() {
        TTAdManagerHolder.init(this);
    }

    /**
     * 是否是第一次开启应用
     */
    private boolean checkFirstStart() {
        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        firstStart = SharedPrefs.getInstance("userInfo").getBoolean("isFirstStart", true);
        // 判断程序与第几次运行，如果是第一次运行则将firstStart字段写为false
        if (firstStart) {
            // Writing false at once means only the first call after the flag is absent returns
            // true; every later call, in this run or the next, returns false.
            SharedPrefs.getInstance("userInfo").putBoolean("isFirstStart", false);
        }
        return firstStart;
    }

    /**
     * Besides storing the instance, this runs AppInitializer with it and registers the callbacks;
     * only the created and destroyed events do anything.
     */
    public static synchronized void setApplication(MyApplication application) {
        instance = application;
        AppInitializer.init(application);
        instance.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                me.goldze.mvvmhabit.base.AppManager.getAppManager().addActivity(activity);

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                me.goldze.mvvmhabit.base.AppManager.getAppManager().removeActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }

    // 添加到Application中管理
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * 获取AppChannel
     */
    public String getChannel() {
        Logger.d("BuildConfig  DEBUG = false  BUILD_TYPE  =release   FLAVOR = qq");
        // The static channel starts as the empty string, so the first call sets it to "qq"; later
        // calls keep whatever value it holds.
        if (TextUtils.isEmpty(channel)) {
            channel = "qq";
        }
        Logger.d("渠道号为 == " + channel);
        return channel;

    }

    public void initUmengSdk() {
        // Initialisation happens only after the privacy agreement and when UmengSdk.shouldInit
        // allows it, and it runs on a new background thread with the current channel.
        if (PrivacyHelper.getInstance(this).isAgreed() && UmengSdk.shouldInit(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.d("初始化了友盟sdk");
                    UmengSdk.init(getApplicationContext(), channel);

                }
            }).start();
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every activity in the list; the process goes on. */
    public static void exitApp() {
        // Iterates over a copy, so removeActivity calls made during the loop cannot modify the
        // list being iterated.
        for (Activity activity : new ArrayList<>(getInstance().activities)) {
            activity.finish();
        }
    }

    /** Initialises the map SDK once the user has agreed to the protocol. */
    public static void initMap() {
        SDKInitializer.initialize(getInstance());
    }

    @Override
    public void onCreate() {

        super.onCreate();

        setApplication(this);

        initLogger();

        // Runs before UmengSdk.preInit and initUmengSdk, so both receive the resolved channel
        // rather than an empty string.
        getChannel();


        // Reads the "isFirst" key, which this class never writes; it is separate from the
        // "isFirstStart" key used by checkFirstStart.
        isFirstLaunch = SharedPrefs.getInstance("userInfo").getBoolean("isFirst", true);


        initSdk();

        Logger.d("用户是否是第一次登陆 == " + isFirstLaunch);

        initOkGo();

        ToastUtils.setGravity(Gravity.CENTER, 0, 0);

        UMConfigure.setLogEnabled(false);

        UmengSdk.preInit(this, channel);

        initAppVersion();


        UserManager.getInstance().setCustomId(SharedPrefs.getInstance("userInfo").getString("customId", ""));

        initUmengSdk();

        // Must run before the first-start request below, which sends the device id as onlyId.
        initDeviceId();

        // The report goes out only on the first start; only success is logged, and this code does
        // not retry a failed request.
        if (checkFirstStart()) {

            RequestBuilder request = HttpClient.get("https://location-app.example/json/login/addLog.aspx");
            request.addParam("onlyId",UserManager.getInstance().getDeviceId());
            request.addParam("pt",getChannel());

            request.enqueue(new ApiCallback<BaseBean>() {
                @Override
                public void onSuccess(ApiResponse<BaseBean> response) {
                    Logger.d("应用初次安装接口调用成功");
                }
            });
        }
    }
}
