/*
 * Holds one user name; the chained setter lets a caller build and send it in one expression.
 */
package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Removes a friend.
 */
public class DeleteFriendDto {
    private String otherUserName;

    public DeleteFriendDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }
}
