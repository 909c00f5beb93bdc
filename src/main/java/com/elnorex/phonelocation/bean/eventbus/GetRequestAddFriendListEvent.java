package com.elnorex.phonelocation.bean.eventbus;

/**
 * A page of the friend requests waiting for my answer.
 */
public class GetRequestAddFriendListEvent extends RequestPageEvent {
}
