package com.elnorex.phonelocation.bean.eventbus;

/**
 * A page of the friend requests for the message list; the list is null on failure.
 */
public class MessageGetRequestAddFriendListEvent extends RequestPageEvent {
}
