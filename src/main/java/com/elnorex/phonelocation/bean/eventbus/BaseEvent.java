package com.elnorex.phonelocation.bean.eventbus;

/**
 * An outcome posted on EventBus: success and the server's message.
 */
public class BaseEvent {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public BaseEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public BaseEvent setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
