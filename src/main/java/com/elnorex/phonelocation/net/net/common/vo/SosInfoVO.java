package com.elnorex.phonelocation.net.net.common.vo;

/**
 * An SOS a friend sent: who, where and when.
 */
public class SosInfoVO {
    private String userName;
    private String address;
    private long time;

    public String getUserName() {
        return userName;
    }

    public String getAddress() {
        return address;
    }

    public long getTime() {
        return time;
    }
}
