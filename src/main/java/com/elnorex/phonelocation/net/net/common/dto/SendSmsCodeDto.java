package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Asks the server to send a registration code to the phone.
 */
public class SendSmsCodeDto {
    private String phone;

    public SendSmsCodeDto(String phone) {
        this.phone = phone;
    }
}
