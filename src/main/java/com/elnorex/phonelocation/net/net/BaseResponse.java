package com.elnorex.phonelocation.net.net;

/**
 * Server answer without data: code 0 = ok, 900 = token expired. ApiResponse and each screen's
 * Api*Response extend it side by side, so EventBus hands each only to its own subscribers.
 */
public class BaseResponse {
    private int code;
    private String message;

    public boolean success() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
