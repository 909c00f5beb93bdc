package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Asks where a phone number is registered (region and carrier).
 */
public class PhoneAddressDto {
    private String phone;

    public PhoneAddressDto(String phone) {
        this.phone = phone;
    }
}
