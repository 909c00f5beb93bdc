/*
 * Start-up network calls. Login replays saved credentials, updates the login cache and posts
 * AutoLoginEvent either way. newDeviceUser sends this device's Android ID to the server no more
 * than once while the static flag stays set.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import android.provider.Settings;

import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.NewDeviceUserDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.pritetia.location.app.MyApplication;

import de.greenrobot.event.EventBus;

/**
 * 启动时自动登录与设备统计
 */
public class WelecomeInterface {
    /**
     * Static, so it holds for as long as the class stays loaded. It is set before the request is
     * sent, so a failed report is not retried.
     */
    private static boolean deviceReported;

    /**
     * Logs in with the saved credentials; posts AutoLoginEvent on success and on failure.
     */
    public static void Login(String username, String password) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LoginVO> response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .login(new RegisterUserDto(username, password));
            // On success both the returned login data and the credentials used are cached.
            if (response.success()) {
                CacheUtils.setLoginData(response.getData());
                CacheUtils.setUserNamePassword(username, password);
            } else {
                // A failed login replaces the cached login data with an empty LoginVO, while the
                // saved user name and password are left unchanged.
                CacheUtils.setLoginData(new LoginVO());
            }
            EventBus.getDefault().post(new AutoLoginEvent().setSuccess(response.success()).setMsg(response.getMessage()));
        });
    }

    /**
     * Reports this device to the server once per start.
     */
    public static synchronized void newDeviceUser() {
        // synchronized on the class makes the check and the set one step, so two threads calling
        // at once send a single report.
        if (deviceReported) {
            return;
        }
        deviceReported = true;
        String deviceId = Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        AppExecutors.runNetworkIO(() -> HttpUtils.getInstance().getService(CommonApiService.class)
                .newDeviceUser(new NewDeviceUserDto(deviceId)));
    }
}
