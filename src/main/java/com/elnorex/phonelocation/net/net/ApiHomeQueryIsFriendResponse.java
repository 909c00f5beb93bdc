package com.elnorex.phonelocation.net.net;

/**
 * One screen's answer; not an ApiResponse, so EventBus hands it only to its own subscribers.
 */
public class ApiHomeQueryIsFriendResponse extends BaseResponse {
}
