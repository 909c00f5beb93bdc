package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Asks whether the city (province + city) is free of charge.
 */
public class IsCityFreeDto {
    private String city;

    public IsCityFreeDto(String city) {
        this.city = city;
    }
}
