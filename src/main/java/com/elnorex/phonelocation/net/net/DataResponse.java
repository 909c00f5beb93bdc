package com.elnorex.phonelocation.net.net;

/**
 * Server answer with data: code 0 = ok, 900 = token expired. Not an ApiResponse, so EventBus never
 * hands it to ApiResponse subscribers.
 */
public class DataResponse<T> {
    private int code;
    private String message;
    private T data;

    public boolean success() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
