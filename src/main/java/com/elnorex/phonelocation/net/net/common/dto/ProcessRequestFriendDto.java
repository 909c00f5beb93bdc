/*
 * Chained setters fill both fields; an unset requestId stays 0 and an unset accept stays false,
 * and Gson still sends both.
 */
package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Accepts or declines a friend request.
 */
public class ProcessRequestFriendDto {
    private long requestId;
    private boolean accept;

    public ProcessRequestFriendDto setRequestId(long requestId) {
        this.requestId = requestId;
        return this;
    }

    public ProcessRequestFriendDto setAccept(boolean accept) {
        this.accept = accept;
        return this;
    }
}
