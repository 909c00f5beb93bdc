/*
 * Runs a username and password login on the network executor, caches the outcome through
 * CacheUtils, and announces it with a LoginResponseBean on the default EventBus.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.net.LoginResponseBean;
import com.elnorex.phonelocation.net.ResponseHeadBean;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;

import de.greenrobot.event.EventBus;

/**
 * 登录
 */
public class LoginInterface {

    public static void Login(String username, String password) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LoginVO> response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .login(new RegisterUserDto(username, password));
            // On success both the returned LoginVO and the credentials are stored, and the head
            // result code is set to "0". On failure the cache is reset to an empty LoginVO and
            // empty strings, so WelcomeActivity's empty-credential check sends the next launch to
            // LoginActivity, and only the server message is set.
            if (response.success()) {
                CacheUtils.setLoginData(response.getData());
                CacheUtils.setUserNamePassword(username, password);
                EventBus.getDefault().post(new LoginResponseBean().setHead(new ResponseHeadBean().setResultCode("0")));
            } else {
                CacheUtils.setLoginData(new LoginVO());
                CacheUtils.setUserNamePassword("", "");
                EventBus.getDefault().post(new LoginResponseBean().setHead(new ResponseHeadBean().setResultMsg(response.getMessage())));
            }
        });
    }

}
