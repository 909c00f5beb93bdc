/*
 * SOS calls to the server, each run in runNetworkIO with its result posted on the EventBus from
 * the worker thread. sendSos and sendIsafe copy the reply's code and message into their own
 * response types, and getSosList posts one page of received SOS items. All three post a TokenEvent
 * first when the reply code is 900, and then post their own result either way.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.SosListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.ApiSendIsafeResponse;
import com.elnorex.phonelocation.net.net.ApiSendSosResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.ReceivedSosListDto;
import com.elnorex.phonelocation.net.net.common.dto.SendSosDto;
import com.elnorex.phonelocation.net.net.common.vo.SosInfoVO;

import de.greenrobot.event.EventBus;

/**
 * SOS 发送与列表
 */
public class SosInterface {

    public static void sendSos(SendSosDto dto) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).sendSos(dto);
            if (900 == response.getCode()) {
                EventBus.getDefault().post(new TokenEvent());
            }
            // The reply is copied into ApiSendSosResponse and posted as that type, so subscribers
            // to that class receive it; only the code and message carry over.
            ApiSendSosResponse result = new ApiSendSosResponse();
            result.setCode(response.getCode());
            result.setMessage(response.getMessage());
            EventBus.getDefault().post(result);
        });
    }

    public static void sendIsafe() {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).sendIsafe();
            if (900 == response.getCode()) {
                EventBus.getDefault().post(new TokenEvent());
            }
            // The same copy as in sendSos, but into ApiSendIsafeResponse; sendIsafe sends no
            // request body.
            ApiSendIsafeResponse result = new ApiSendIsafeResponse();
            result.setCode(response.getCode());
            result.setMessage(response.getMessage());
            EventBus.getDefault().post(result);
        });
    }

    /**
     * Posts SosListEvent; its list is null on failure.
     */
    public static void getSosList(ReceivedSosListDto dto) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<PagedList<SosInfoVO>> response = HttpUtils.getInstance().getService(CommonApiService.class).sosList(dto);
            if (900 == response.getCode()) {
                EventBus.getDefault().post(new TokenEvent());
            }
            SosListEvent event = new SosListEvent();
            // Content and total pages come from the same paged reply. For example, a reply with 2
            // pages posts this page's items and totalPage 2, and the caller's dto decides which
            // page is fetched.
            if (response.success() && response.getData() != null) {
                event.setSosList(response.getData().getContent());
                event.setTotalPage(response.getData().getTotalPages());
            }
            EventBus.getDefault().post(event);
        });
    }
}
