package com.elnorex.phonelocation.bean.eventbus;

/**
 * The friends changed (a request was accepted); the friend list should be reloaded.
 */
public class RequestFriendEvent {
}
