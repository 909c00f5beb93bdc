package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Asks whether the user shares his location.
 */
public class IsUserLocationSharedDto {
    private String userName;

    public IsUserLocationSharedDto(String userName) {
        this.userName = userName;
    }
}
