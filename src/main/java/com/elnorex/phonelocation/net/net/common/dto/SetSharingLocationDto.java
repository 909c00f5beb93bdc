package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Turns sharing my location on or off.
 */
public class SetSharingLocationDto {
    private boolean share;

    public SetSharingLocationDto(boolean share) {
        this.share = share;
    }
}
