package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Register with the SMS code the server sent to the phone.
 */
public class RegisterBySmsCodeDto {
    private String userName;
    private String password;
    private String code;

    public RegisterBySmsCodeDto(String userName, String password, String code) {
        this.userName = userName;
        this.password = password;
        this.code = code;
    }
}
