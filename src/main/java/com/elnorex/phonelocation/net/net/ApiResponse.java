package com.elnorex.phonelocation.net.net;

/**
 * Server answer without data.
 */
public class ApiResponse extends BaseResponse {
}
