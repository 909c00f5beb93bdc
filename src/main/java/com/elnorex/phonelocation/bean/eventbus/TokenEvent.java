package com.elnorex.phonelocation.bean.eventbus;

/**
 * The server answered 900: the login token has expired.
 */
public class TokenEvent {
}
