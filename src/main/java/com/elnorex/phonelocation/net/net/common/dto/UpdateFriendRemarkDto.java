/*
 * Field for field like RequestFriendDto but sent to updateRemark; an unset field is null and Gson
 * drops it from the body.
 */
package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Changes the remark of a friend.
 */
public class UpdateFriendRemarkDto {
    private String otherUserName;
    private String friendRemark;

    public UpdateFriendRemarkDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }

    public UpdateFriendRemarkDto setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
        return this;
    }
}
