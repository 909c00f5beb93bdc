package com.elnorex.phonelocation.bean.eventbus;

/**
 * A new SOS was pushed; the SOS list should be reloaded.
 */
public class PushRequestSosListEvent {
}
