/*
 * Wraps the friend and trust calls of CommonApiService so that each one runs on
 * AppExecutors.runNetworkIO and reports back only by posting to the default EventBus. Every method
 * follows the same pattern. It gets the service from HttpUtils, makes one blocking call with the
 * given DTO, and then posts one of three things: the returned data, a response wrapper typed for a
 * particular screen, or a TokenEvent when the code is 900. Because results arrive only as events,
 * callers must register a subscriber for the matching type before they call. Several methods share
 * one endpoint and differ only in the event class they post, so each subscriber receives only its
 * own answer.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.GetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.IsNotFriendEvent;
import com.elnorex.phonelocation.bean.eventbus.MessageGetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.ApiFriendDeleteResponse;
import com.elnorex.phonelocation.net.net.ApiHomeQueryIsFriendResponse;
import com.elnorex.phonelocation.net.net.ApiQueryIsFriendResponse;
import com.elnorex.phonelocation.net.net.ApiRequestFriendResponse;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.ApiUpdateFriendRemarkResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.AttentionPagedList;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HomePagedList;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.DeleteFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.UpdateFriendRemarkDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import de.greenrobot.event.EventBus;

/**
 * 信任与好友相关接口
 */
public class FriendInterface {

    /**
     * Nothing is posted on success or on a failure other than code 900. Only a 900 code produces
     * an event here, a TokenEvent.
     */
    public static void processRequest(final ProcessRequestFriendDto processRequestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                        .processRequest(processRequestFriendDto);
                if (!apiResponse.success()) {
                    if (900 == apiResponse.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    }
                }
            }
        });
    }

    public static void processRequestMessage(final ProcessRequestFriendDto processRequestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                        .processRequest(processRequestFriendDto);
                // Copies the code and message into an ApiRequestFriendResponse so that subscribers
                // to that type, not to plain ApiResponse, receive the outcome. success() is then
                // called on the copy.
                ApiRequestFriendResponse apiRequestFriendResponse = new ApiRequestFriendResponse();
                apiRequestFriendResponse.setCode(apiResponse.getCode());
                apiRequestFriendResponse.setMessage(apiResponse.getMessage());
                // Success and a non-900 failure both post the same object, so subscribers tell
                // them apart by its code.
                if (apiRequestFriendResponse.success()) {
                    EventBus.getDefault().post(apiRequestFriendResponse);
                } else if (900 == apiRequestFriendResponse.getCode()) {
                    EventBus.getDefault().post(new TokenEvent());
                } else {
                    EventBus.getDefault().post(apiRequestFriendResponse);
                }
            }
        });
    }

    /**
     * Posts the PagedList from the response on success. On a non-900 failure it posts a new empty
     * PagedList, so a subscriber still receives one value of the same type.
     */
    public static void friendList(FriendListDto dto) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<PagedList<UserVO>> response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .friendList(dto);
            if (response.success()) {
                EventBus.getDefault().post(response.getData());
            } else {
                if (900 == response.getCode()) {
                    EventBus.getDefault().post(new TokenEvent());
                } else {
                    EventBus.getDefault().post(new PagedList<UserVO>());
                }
            }
        });
    }

    /**
     * Same flow as friendList. The distinct AttentionPagedList type keeps this event apart from
     * the plain friend list for subscribers.
     */
    public static void attentionList(FriendListDto dto) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<AttentionPagedList<UserVO>> response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .attentionFriendList(dto);

            if (response.success()) {
                EventBus.getDefault().post(response.getData());
            } else {
                if (900 == response.getCode()) {
                    EventBus.getDefault().post(new TokenEvent());
                } else {
                    EventBus.getDefault().post(new AttentionPagedList<UserVO>());
                }
            }
        });
    }

    /**
     * Same flow again, with HomePagedList as both the success type and the empty fallback.
     */
    public static void homeFriendList(FriendListDto dto) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<HomePagedList<UserVO>> response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .homeFriendList(dto);

            if (response.success()) {
                EventBus.getDefault().post(response.getData());
            } else {
                if (900 == response.getCode()) {
                    EventBus.getDefault().post(new TokenEvent());
                } else {
                    EventBus.getDefault().post(new HomePagedList<UserVO>());
                }
            }
        });
    }

    /**
     * Posts the raw ApiResponse both on success and on a non-900 failure, so every subscriber to
     * ApiResponse receives it.
     */
    public static void requestFriend(final RequestFriendDto requestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                        .requestFriend(requestFriendDto);
                if (apiResponse.success()) {
                    EventBus.getDefault().post(apiResponse);
                } else {
                    if (900 == apiResponse.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(apiResponse);
                    }
                }
            }
        });
    }

    /**
     * Posts a GetRequestAddFriendListEvent only when the call succeeds and the data is non-null.
     * On any failure, including code 900, nothing is posted, so this method never produces a
     * TokenEvent.
     */
    public static void requestGetAddFriendList(FriendListDto dto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<PagedList<JPushBean>> response = HttpUtils.getInstance().getService(CommonApiService.class)
                        .getRequestAddList(dto);
                if (response.success()) {
                    PagedList<JPushBean> data = response.getData();
                    if (data != null) {
                        GetRequestAddFriendListEvent getRequestAddFriendListEvent = new GetRequestAddFriendListEvent();
                        // The event carries only the content of this page and the total page
                        // count.
                        getRequestAddFriendListEvent.setjPushBeanList(data.getContent());
                        getRequestAddFriendListEvent.setTotalPage(data.getTotalPages());
                        EventBus.getDefault().post(getRequestAddFriendListEvent);
                    }
                }
            }
        });
    }

    /**
     * Unlike requestGetAddFriendList, this calls getAllRequestList and always posts a
     * MessageGetRequestAddFriendListEvent. It is filled on success with data and left empty
     * otherwise. Code 900 also gets the empty event here, not a TokenEvent.
     */
    public static void messageRequestGetAddFriendList(FriendListDto dto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<PagedList<JPushBean>> response = HttpUtils.getInstance().getService(CommonApiService.class)
                        .getAllRequestList(dto);
                if (response.success() && response.getData() != null) {
                    PagedList<JPushBean> data = response.getData();
                    MessageGetRequestAddFriendListEvent event = new MessageGetRequestAddFriendListEvent();
                    event.setjPushBeanList(data.getContent());
                    event.setTotalPage(data.getTotalPages());
                    EventBus.getDefault().post(event);
                } else {
                    EventBus.getDefault().post(new MessageGetRequestAddFriendListEvent());
                }
            }
        });
    }


    /**
     * isNotFriend, homeIsNotFriend and isHomeNotFriend all call the same isNotFriend endpoint.
     * They differ only in the type they post (ApiQueryIsFriendResponse, IsNotFriendEvent,
     * ApiHomeQueryIsFriendResponse), and that type decides which subscribers receive the result.
     */
    public static void isNotFriend(final RequestFriendDto requestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                        .isNotFriend(requestFriendDto);
                ApiQueryIsFriendResponse apiQueryIsFriendResponse = new ApiQueryIsFriendResponse();
                apiQueryIsFriendResponse.setCode(apiResponse.getCode());
                apiQueryIsFriendResponse.setMessage(apiResponse.getMessage());
                if (apiQueryIsFriendResponse.success()) {
                    EventBus.getDefault().post(apiQueryIsFriendResponse);
                } else {
                    if (900 == apiQueryIsFriendResponse.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(apiQueryIsFriendResponse);
                    }
                }
            }
        });
    }

    public static void homeIsNotFriend(final RequestFriendDto requestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                        .isNotFriend(requestFriendDto);
                IsNotFriendEvent event = new IsNotFriendEvent();
                event.setCode(apiResponse.getCode());
                // Unlike the other two variants, the event stores success() of the original
                // response as its own flag. The branch below also tests apiResponse rather than
                // the copy.
                event.setSuccess(apiResponse.success());
                event.setMessage(apiResponse.getMessage());
                if (apiResponse.success()) {
                    EventBus.getDefault().post(event);
                } else {
                    if (900 == event.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }

    public static void isHomeNotFriend(final RequestFriendDto requestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                        .isNotFriend(requestFriendDto);
                ApiHomeQueryIsFriendResponse apiQueryIsFriendResponse = new ApiHomeQueryIsFriendResponse();
                apiQueryIsFriendResponse.setCode(apiResponse.getCode());
                apiQueryIsFriendResponse.setMessage(apiResponse.getMessage());
                if (apiQueryIsFriendResponse.success()) {
                    EventBus.getDefault().post(apiQueryIsFriendResponse);
                } else {
                    if (900 == apiQueryIsFriendResponse.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(apiQueryIsFriendResponse);
                    }
                }
            }
        });
    }

    /**
     * Wraps the result in ApiFriendDeleteResponse. Code 900 gives a TokenEvent; any other outcome,
     * success or failure, posts the wrapper with the server's code and message.
     */
    public static void deleteFriend(final DeleteFriendDto deleteFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                        .deleteFriend(deleteFriendDto);
                ApiFriendDeleteResponse result = new ApiFriendDeleteResponse();
                result.setCode(apiResponse.getCode());
                result.setMessage(apiResponse.getMessage());
                if (result.success()) {
                    EventBus.getDefault().post(result);
                } else {
                    if (900 == result.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(result);
                    }
                }
            }
        });
    }

    /**
     * Same shape as deleteFriend. It posts ApiUpdateFriendRemarkResponse so that remark updates
     * reach their own subscribers.
     */
    public static void updateRemark(final UpdateFriendRemarkDto updateFriendRemarkDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class)
                        .updateRemark(updateFriendRemarkDto);
                ApiUpdateFriendRemarkResponse result = new ApiUpdateFriendRemarkResponse();
                result.setCode(apiResponse.getCode());
                result.setMessage(apiResponse.getMessage());
                if (result.success()) {
                    EventBus.getDefault().post(result);
                } else {
                    if (900 == result.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(result);
                    }
                }
            }
        });
    }

}
