package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Log in or register with a phone number and password.
 */
public class RegisterUserDto {
    private String userName;
    private String password;

    public RegisterUserDto(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
