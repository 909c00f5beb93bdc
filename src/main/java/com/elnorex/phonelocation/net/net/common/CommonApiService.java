/*
 * Declares the backend endpoints that HttpUtils.getService turns into blocking calls. The Java
 * method name is the URL path, so renaming a method moves it to another endpoint. The return type
 * picks the parse: ApiResponse for a bare result, DataResponse<T> when a payload comes back.
 * Methods without a parameter send an empty JSON object, and a failed call comes back with code -1
 * instead of null.
 */
package com.elnorex.phonelocation.net.net.common;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AttentionPagedList;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HomePagedList;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.DeleteFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.DeleteUserDto;
import com.elnorex.phonelocation.net.net.common.dto.EmergencyContactDto;
import com.elnorex.phonelocation.net.net.common.dto.FeedbackDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.IsCityFreeDto;
import com.elnorex.phonelocation.net.net.common.dto.IsUserLocationSharedDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.NewDeviceUserDto;
import com.elnorex.phonelocation.net.net.common.dto.OrderDto;
import com.elnorex.phonelocation.net.net.common.dto.PhoneAddressDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.dto.ReceivedSosListDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterBySmsCodeDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.SendSmsCodeDto;
import com.elnorex.phonelocation.net.net.common.dto.SendSosDto;
import com.elnorex.phonelocation.net.net.common.dto.SetSharingLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.UpdateFriendRemarkDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.PayOrderVO;
import com.elnorex.phonelocation.net.net.common.vo.SosInfoVO;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.List;

/**
 * The backend's calls (see HttpUtils): each is POST /api/&lt;method name&gt; with the DTO as JSON.
 */
public interface CommonApiService {
    /**
     * Takes the same DTO as register; the token in the returned LoginVO is what HttpUtils sends as
     * the token header once the cached login data holds it.
     */
    DataResponse<LoginVO> login(RegisterUserDto dto);

    /**
     * The Boolean sits in data and is null when the call failed, so check success() before
     * unboxing it.
     */
    DataResponse<Boolean> needVerificationCode();

    ApiResponse sendSmsCode(SendSmsCodeDto dto);

    ApiResponse register(RegisterUserDto dto);

    ApiResponse registerBySmsCode(RegisterBySmsCodeDto dto);

    ApiResponse deleteUser(DeleteUserDto dto);

    ApiResponse newDeviceUser(NewDeviceUserDto dto);

    ApiResponse processRequest(ProcessRequestFriendDto dto);

    /**
     * friendList, attentionFriendList and homeFriendList all page UserVO rows by FriendListDto,
     * each wrapped in its own BasePagedList subclass so the three results have distinct types.
     */
    DataResponse<PagedList<UserVO>> friendList(FriendListDto dto);

    DataResponse<AttentionPagedList<UserVO>> attentionFriendList(FriendListDto dto);

    DataResponse<HomePagedList<UserVO>> homeFriendList(FriendListDto dto);

    ApiResponse requestFriend(RequestFriendDto dto);

    /**
     * Both request lists share FriendListDto paging and return JPushBean rows.
     */
    DataResponse<PagedList<JPushBean>> getRequestAddList(FriendListDto dto);

    DataResponse<PagedList<JPushBean>> getAllRequestList(FriendListDto dto);

    /**
     * Reuses RequestFriendDto; only the path differs from requestFriend.
     */
    ApiResponse isNotFriend(RequestFriendDto dto);

    ApiResponse deleteFriend(DeleteFriendDto dto);

    ApiResponse updateRemark(UpdateFriendRemarkDto dto);

    DataResponse<Boolean> isUserLocationShared(IsUserLocationSharedDto dto);

    ApiResponse setShareMyLocation(SetSharingLocationDto dto);

    DataResponse<Boolean> isCityFree(IsCityFreeDto dto);

    ApiResponse sendSos(SendSosDto dto);

    /** Ends my SOS. */
    ApiResponse sendIsafe();

    /**
     * Paged by ReceivedSosListDto, which has the same zero-based pageIndex as FriendListDto.
     */
    DataResponse<PagedList<SosInfoVO>> sosList(ReceivedSosListDto dto);

    /**
     * Takes the same QueryLocationHistoryDto as lastLocation but answers with a list of points.
     */
    DataResponse<List<LocationHistory>> history(QueryLocationHistoryDto dto);

    /** The other user's last uploaded position (day unused). */
    DataResponse<LocationHistory> lastLocation(QueryLocationHistoryDto dto);

    /**
     * LastLocationDto has no fields, so the body is {} and only the token header tells who calls.
     */
    ApiResponse updateLocationTime(LastLocationDto dto);

    ApiResponse addLocation(AddLocationDto dto);

    ApiResponse feedback(FeedbackDto dto);

    /**
     * Reads the contacts that addEmergencyContacts sets by user name.
     */
    DataResponse<List<UserVO>> emergencyContacts();

    ApiResponse addEmergencyContacts(EmergencyContactDto dto);

    DataResponse<String> vipOffer();

    /**
     * No parameter; OrderDto carries an orderNo of the same name as the one in PayOrderVO.
     */
    DataResponse<PayOrderVO> createOrder();

    /**
     * Answers with a LoginVO, the same payload type as login, including the VIP flag.
     */
    DataResponse<LoginVO> confirmOrder(OrderDto dto);

    DataResponse<String> phoneAddress(PhoneAddressDto dto);
}
