/*
 * Carries a code, a success flag and a message as one result payload; each setter returns this, so
 * all three values can be set in a single chained expression.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class IsNotFriendEvent {
    private int code;
    private boolean success;
    private String message;

    public int getCode() {
        return code;
    }

    public IsNotFriendEvent setCode(int code) {
        this.code = code;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public IsNotFriendEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public IsNotFriendEvent setMessage(String message) {
        this.message = message;
        return this;
    }
}
