package com.elnorex.phonelocation.bean.eventbus;

/**
 * Result of the auto-login at start.
 */
public class AutoLoginEvent extends BaseEvent {
}
