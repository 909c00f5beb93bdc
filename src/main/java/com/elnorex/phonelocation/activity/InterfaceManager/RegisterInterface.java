/*
 * Account calls for the register flow: sending an SMS code, reading the server flag for whether a
 * code is needed, registering with or without a code, and deleting the account. Each call runs in
 * runNetworkIO and posts its outcome on the EventBus from the worker thread. Both register paths
 * share postRegister, which turns the reply into a RegisterResponseBean whose result code is "0"
 * on success.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.ConfigEvent;
import com.elnorex.phonelocation.bean.eventbus.DeleteUserEvent;
import com.elnorex.phonelocation.bean.eventbus.SendSMSEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.RegisterResponseBean;
import com.elnorex.phonelocation.net.ResponseHeadBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.DeleteUserDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterBySmsCodeDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.dto.SendSmsCodeDto;

import de.greenrobot.event.EventBus;

/**
 * 注册、验证码与注销
 */
public class RegisterInterface {

    private static CommonApiService service() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    public static void getVerificationCode(SendSmsCodeDto dto) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = service().sendSmsCode(dto);
            // Only success and the message are set on the event posted here.
            EventBus.getDefault().post(new SendSMSEvent().setSuccess(response.success()).setMsg(response.getMessage()));
        });
    }

    /**
     * Always posts a ConfigEvent; a failed request means no code is needed.
     */
    public static void loadConfigs() {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<Boolean> response = service().needVerificationCode();
            // Boolean.TRUE.equals gives false for null data, so a success with null data posts
            // false, just as any failure does.
            EventBus.getDefault().post(new ConfigEvent(response.success() && Boolean.TRUE.equals(response.getData())));
        });
    }

    /**
     * Registers with the SMS code the user received; the result goes through postRegister like the
     * plain path below.
     */
    public static void registerBySmsCode(String userName, String password, String code) {
        AppExecutors.runNetworkIO(() -> postRegister(service().registerBySmsCode(new RegisterBySmsCodeDto(userName, password, code))));
    }

    public static void loadRegister(String userName, String password) {
        AppExecutors.runNetworkIO(() -> postRegister(service().register(new RegisterUserDto(userName, password))));
    }

    private static void postRegister(ApiResponse response) {
        // Success sets result code "0" with no message. A failure carries the numeric code as text
        // with the server message; for example, code 1001 becomes "1001".
        ResponseHeadBean head = response.success() ? new ResponseHeadBean().setResultCode("0")
                : new ResponseHeadBean().setResultCode(String.valueOf(response.getCode())).setResultMsg(response.getMessage());
        EventBus.getDefault().post(new RegisterResponseBean().setHead(head));
    }

    /**
     * Deletes the logged-in account if pwd is its password.
     */
    public static void deleteAccount(String pwd) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = service().deleteUser(new DeleteUserDto(pwd));
            // Code 900 posts a TokenEvent before the DeleteUserEvent below, and in addition to it.
            if (900 == response.getCode()) {
                EventBus.getDefault().post(new TokenEvent());
            }
            EventBus.getDefault().post(new DeleteUserEvent().setSuccess(response.success()).setMsg(response.getMessage()));
        });
    }
}
