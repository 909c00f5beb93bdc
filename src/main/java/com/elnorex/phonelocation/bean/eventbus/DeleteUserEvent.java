/*
 * Event subclass adding no members; only its type tells it apart from BaseEvent.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class DeleteUserEvent extends BaseEvent {
}
