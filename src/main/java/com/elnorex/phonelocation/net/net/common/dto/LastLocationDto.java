package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Heartbeat: I am online now (the server reads who from the token).
 */
public class LastLocationDto {
}
