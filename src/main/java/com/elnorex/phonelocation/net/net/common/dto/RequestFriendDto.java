package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Asks another user to become a friend, with a remark.
 */
public class RequestFriendDto {
    private String otherUserName;
    private String friendRemark;

    public RequestFriendDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }

    public RequestFriendDto setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
        return this;
    }
}
