package com.elnorex.phonelocation.bean.eventbus;

/**
 * Result of asking for a registration SMS code.
 */
public class SendSMSEvent extends BaseEvent {
}
