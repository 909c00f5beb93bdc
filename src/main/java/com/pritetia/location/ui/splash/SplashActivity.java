/*
 * Launch screen that picks the route into the app. On first launch it shows a privacy dialog;
 * agreeing stores isFirst=false, initializes the SDK and requests permissions, and the permission
 * result then sends the new user to FirstActivity. On later launches permissions are requested
 * directly. A logged-in user (non-empty custom id) gets an ad-config request whose onFinish either
 * loads a splash ad or starts a short countdown; other users get the countdown. Ad errors,
 * timeouts, skips and time-over all lead to goToMain, and every navigation passes through the
 * overridden startActivity, which also starts TraceService.
 */
package com.pritetia.location.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pritetia.location.R;
import com.pritetia.location.app.MyApplication;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.bean.ADBean;
import com.pritetia.location.service.TraceService;
import com.pritetia.location.ui.first.FirstActivity;
import com.pritetia.location.ui.map.MapActivity;
import com.orhanobut.logger.Logger;

import java.lang.ref.SoftReference;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import unnamed.UmengSdk;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.HttpClient;
import unnamed.PrivacyDialog;
import unnamed.PrivacyHelper;
import unnamed.RequestBuilder;
import unnamed.SharedPrefs;
import unnamed.SplashAdManager;
import unnamed.ActivitySplashBinding;
import unnamed.ToastUtils;
import unnamed.TTAdManagerHolder;
import unnamed.UserManager;

public class SplashActivity extends MyBaseActivity<ActivitySplashBinding, SplashViewModel> implements PrivacyDialog.PrivacyListener {
    // 点睛广告参数
    private TTSplashAd splashAd;
    private SplashAdManager clickEyeManager;
    // 点睛适配器
    private SplashClickEyeListener clickEyeListener;
    // 点睛开关
    private boolean supportClickEye = false;
    // 返回规格开关
    private boolean useExpressSize = false;

    /**
     * Read once in initData from the userInfo prefs (default true) and not updated when the
     * privacy dialog is accepted, so that launch's permission callback still routes to
     * FirstActivity.
     */
    private boolean isFirst;
    // 倒计时，页面销毁时取消
    private Disposable countdown;

    // 开屏广告
    private TTAdNative adNative;
    /**
     * Code id passed to both AdSlot builders in loadSplashAd.
     */
    public String adCodeId = "YOUR_SPLASH_AD_CODE_ID";

    @Override
    public int getVariableId() {
        return 30;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        super.initData();
        isFirst = SharedPrefs.getInstance("userInfo").getBoolean("isFirst",
                true);

        // Created up front because fetchAdConfig's callback may call loadSplashAd, which uses
        // adNative without a null check.
        adNative = TTAdManagerHolder.get().createAdNative(this);

        // On first launch, permissions are requested only after the dialog's agree button, via
        // onPrivacyAgreed, so exactly one of these paths starts per launch.
        if (isFirst) {
            showPrivacyDialog();
        } else
            // 不是第一次，请求权限 --- 权限检测和隐私对话框互斥
            requestPermissions();
    }

    @Override
    protected void initWindow() {
        // requestWindowFeature takes effect only before the content view is set, so this hook has
        // to run before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 跳转页面 并且 开启追踪服务
    @Override
    public void startActivity(Class<?> clazz) {
        // Every exit from the splash, to FirstActivity or MapActivity, passes here, so the tracing
        // service is started before leaving; repeat startService calls reach the already-running
        // service rather than creating a second one.
        startService(new Intent(SplashActivity.this, TraceService.class));
        super.startActivity(clazz);
    }

    /**
     * 当第一次进入app 或者没有存住隐私协议状态的时候
     * 如果点击了同意。则设置存值为false
     * 则需要初始化友盟sdk。
     * 然后去请求权限。
     */
    private void onPrivacyAgreed() {
        // Persisting false makes the next launch take the requestPermissions branch in initData;
        // the in-memory isFirst field stays true for this launch.
        SharedPrefs.getInstance("userInfo").putBoolean("isFirst", false);
        PrivacyHelper.getInstance(this).setAgreed(true);
        initUmengSdk();
        startPermissionCheck();
    }

    private void goToMain() {
        boolean clickEyeSupported = SplashAdManager.getInstance().isClickEyeSupported();
        // Navigation is skipped only when both this activity's supportClickEye flag and the
        // manager's flag from isSupportSplashClickEye are true. In that case the click-eye
        // listener finishes the activity after its animation. While supportClickEye is false, the
        // method opens MapActivity, empties the ad container and finishes.
        if (supportClickEye && clickEyeSupported) {
            // 不需要跳转，已经通过点睛广告处理跳转
        } else {
            if (supportClickEye) {
                ToastUtils.show("物料不支持点睛，直接返回到主界面");
            }
            startActivity(MapActivity.class);
            if (binding.adContainer != null) {
                binding.adContainer.removeAllViews();
            }
            finish();

        }
    }

    private void startPermissionCheck() {
        requestPermissions();
    }

    private void requestPermissions() {
        // RxPermissions emits one Boolean that is true only if all permissions are granted. The
        // routing below runs whatever that value is.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.LOCATION_HARDWARE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.INTERNET
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                // First launch goes to FirstActivity with no ad. Otherwise a non-empty custom id
                // (logged in) leads to the ad-config request, and an empty one leads to the plain
                // countdown.
                if (isFirst) {
                    // 不需要 加载广告
                    startActivity(FirstActivity.class);
                    finish();
                } else {
                    // 不是第一次进入，判断是否是登陆状态
                    if (!TextUtils.isEmpty(UserManager.getInstance().getCustomId())) {
                        // 请求广告配置
                        fetchAdConfig();
                    } else
                        startCountdown();
                }
            }
        });
    }

    /*
     *展示开屏广告：设置点睛监听并绑定点睛管理器
     */
    private void showSplashAd(TTSplashAd ad, View splashView) {
        // Returns without binding when either argument is null; the caller still decides
        // separately whether to show splashView or fall back to goToMain.
        if (null == ad || splashView == null) {
            return;
        }
        //创建监听变量并且设置监听器
        clickEyeListener =
                new SplashClickEyeListener(this, ad, binding.adContainer, supportClickEye);
        ad.setSplashClickEyeListener(clickEyeListener);//设置开屏可点睛的监听

        //获取点睛管理器
        clickEyeManager = SplashAdManager.getInstance();
        clickEyeManager.bindSplashAd(ad, splashView, getWindow().getDecorView());
    }

    private void loadSplashAd() {
        // Resets the manager's click-eye flag before each load, so a value left by an earlier ad
        // cannot make goToMain skip navigation; isSupportSplashClickEye may set it again.
        SplashAdManager.getInstance().setSupportClickEye(false);

        AdSlot adSlot = null;
        // useExpressSize picks between the express-view and image size setters for the same
        // 1080x1920 size; it is false here, so the image size is used.
        if (useExpressSize) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adCodeId)
                    .setExpressViewAcceptedSize(1080, 1920)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adCodeId)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        //请求开屏广告
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.d(String.valueOf(message));
                // Any load error skips the ad and goes straight to MapActivity.
                goToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Logger.d("开屏广告请求成功");
                // A null ad returns without navigating, which leaves the splash screen showing.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                splashAd = ad;
                View splashView = ad.getSplashView();
                showSplashAd(splashAd, splashView);
                // The view is attached only while the activity is not finishing; otherwise
                // goToMain runs, and execution still continues to set the listeners below on this
                // ad.
                if (splashView != null && binding.adContainer != null && !isFinishing()) {
                    binding.adContainer.setVisibility(View.VISIBLE);
                    //把SplashView 添加到ViewGroup中
                    if (binding.placeholderView != null) {
                        binding.placeholderView.setVisibility(View.GONE);
                    }
                    // Cleared first so that a previous splash view is not left stacked under the
                    // new one.
                    binding.adContainer.removeAllViews();
                    binding.adContainer.addView(splashView);
                } else {
                    goToMain();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger.d("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Logger.d("onAdShow");
                    }

                    //广告跳过
                    @Override
                    public void onAdSkip() {
                        Logger.d("onAdSkip");
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Logger.d("onAdTimeOver");
                        goToMain();
                    }
                });
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // hasShow limits the "downloading" toast to the first progress callback,
                        // since onDownloadActive can fire repeatedly during a download; the other
                        // states toast on every call.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                showDownloadStatus("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showDownloadStatus("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showDownloadStatus("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            showDownloadStatus("下载完成...");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            showDownloadStatus("安装完成...");
                        }
                    });
                }
            }

            // Fires when loading does not finish within the 3500 ms passed as the last argument;
            // like an error, it falls back to MapActivity.
            @Override
            public void onTimeout() {
                goToMain();
            }
        }, 3500);
    }


    private void initUmengSdk() {
        Logger.d("splash初始化了友盟sdk");
        // Only onPrivacyAgreed calls this, so on first launch the SDK starts after consent; on
        // later launches this activity does not call it.
        UmengSdk.init(this, UserManager.getInstance().getAppId());
    }

    private void showPrivacyDialog() {
        PrivacyDialog privacyDialog = new PrivacyDialog(this);
        privacyDialog.setListener(this);
        // Touches outside the dialog cannot dismiss it, so the agree and exit buttons are the
        // intended ways forward.
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.show();
    }

    private void showDownloadStatus(String status) {
        ToastUtils.show(status);
    }

    private void startCountdown() {
        // intervalRange(0, 3, 0, 1, SECONDS) emits 0, 1, 2 at about 0 s, 1 s and 2 s and then
        // completes, so MapActivity opens about two seconds after this call; observeOn runs the
        // completion on the main thread.
        countdown = Observable
                .intervalRange(0, 3, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        startActivity(MapActivity.class);
                        finish();
                    }
                })
                .subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a countdown that is still pending, so it cannot open MapActivity from a
        // destroyed activity; the null check covers launches that never started one.
        if (countdown != null) {
            countdown.dispose();
        }
    }

    private void fetchAdConfig() {
        // Sends the custom id and channel; on result 1 the two flags from the body are stored in
        // UserManager.
        RequestBuilder request = HttpClient.get("https://location-api.example/json/login/ggZt.aspx");
        request.tag(this);
        request.addParam("customId", UserManager.getInstance().getCustomId());
        request.addParam("pt", MyApplication.channel);
        request.enqueue(new ApiCallback<ADBean>() {
            @Override
            public void onSuccess(ApiResponse<ADBean> response) {
                if (response != null && response.getBody().getResult() == 1) {
                    UserManager.getInstance().setKpZt(response.getBody().getKpZt());
                    UserManager.getInstance().setCpZt(response.getBody().getCpZt());
                }
            }

            @Override
            public void onFinish() {
                // The next step is chosen here from UserManager's ad switch: "1" loads the splash
                // ad, and any other value, null included, starts the countdown.
                if ("1".equals(UserManager.getInstance().getAdSwitch())) {
                    // 请求到广告配置之后，加载开屏广告区域
                    loadSplashAd();
                } else {
                    // 不展示开屏广告，倒计时后进入主界面
                    startCountdown();
                }
            }
        });
    }

    @Override
    public void onPrivacyClick(PrivacyDialog dialog, View v) {
        // Agree goes on to consent handling; exit finishes without storing any flag, so the dialog
        // shows again on the next launch.
        switch (v.getId()) {
            case R.id.privacy_agree: // 进入app
                onPrivacyAgreed();
                break;
            case R.id.privacy_exit: // 退出app
                finish();
                break;
        }
    }

    /**
     * 点睛功能中的点睛监听器和动画
     */
    public static class SplashClickEyeListener implements ISplashClickEyeListener {
        /**
         * A SoftReference lets the activity be reclaimed while the ad SDK still holds this
         * listener; each use checks get() for null.
         */
        private SoftReference<Activity> activityRef;
        private TTSplashAd splashAd;
        private View splashView;
        private boolean supportClickEye = false;

        public SplashClickEyeListener(Activity activity, TTSplashAd ad, View splashView, boolean supportClickEye) {
            activityRef = new SoftReference<>(activity);
            splashAd = ad;
            this.splashView = splashView;
            this.supportClickEye = supportClickEye;
        }

        private void closeActivity() {
            if (activityRef.get() == null) return;
            activityRef.get().finish();
        }

        private void startClickEyeAnimation() {
            // Gives up if the activity is gone or either ad reference is null, since the animation
            // needs the ad view and the activity's content root.
            if (activityRef.get() == null || splashAd == null || splashView == null) return;
            SplashAdManager clickEyeMgr = SplashAdManager.getInstance();
            ViewGroup anchorView = activityRef.get().findViewById(android.R.id.content);

            clickEyeMgr.startAnimation(splashView, anchorView, anchorView,
                    new SplashAdManager.SplashAdAnimationListener() {
                        @Override
                        public void onAnimationUpdate(int value) {
                        }

                        @Override
                        public void onAnimationEnd() {
                            // Tells the ad that its click-eye animation has finished once the
                            // manager's animation ends.
                            if (splashAd != null) {
                                //本次广告结束
                                splashAd.splashClickEyeAnimationFinish();
                            }
                        }
                    });
        }

        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            //保存是否支持点睛，用于goToMain方法处理
            SplashAdManager.getInstance().setSupportClickEye(isSupport);
            // Records the SDK's answer in the manager, where goToMain and
            // onSplashClickEyeAnimationFinish read it, and returns false to the SDK.
            return false;
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {
            SplashAdManager clickEyeAdManager = SplashAdManager.getInstance();
            boolean isSupportSplashClickEye = clickEyeAdManager.isClickEyeSupported();
            // Finishes the activity only under the same pair of flags for which goToMain skipped
            // its own finish; the manager is released in either case.
            if (supportClickEye && isSupportSplashClickEye) {
                closeActivity();
            }
            //释放资源
            clickEyeAdManager.release();
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            // The animation starts only if the activity enabled click-eye when it built this
            // listener.
            if (supportClickEye) {
                //开始动画
                startClickEyeAnimation();
            }
        }
    }
}
