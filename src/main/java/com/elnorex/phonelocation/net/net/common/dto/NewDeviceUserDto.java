package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Reports this device once per start.
 */
public class NewDeviceUserDto {
    private String deviceId;

    public NewDeviceUserDto(String deviceId) {
        this.deviceId = deviceId;
    }
}
