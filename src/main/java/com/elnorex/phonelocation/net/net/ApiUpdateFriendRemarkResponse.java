package com.elnorex.phonelocation.net.net;

/**
 * One screen's copy of an ApiResponse; not a subclass, so EventBus hands it only to its own subscribers.
 */
public class ApiUpdateFriendRemarkResponse {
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
