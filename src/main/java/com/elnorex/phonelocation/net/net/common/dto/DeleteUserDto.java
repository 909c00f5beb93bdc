package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Deletes the logged-in account after checking its password.
 */
public class DeleteUserDto {
    private String password;

    public DeleteUserDto(String password) {
        this.password = password;
    }
}
