package com.pritetia.location.bean;

/** The backend's answer envelope: result 1 means success. */
public class BaseBean<T> {
    private int result;
    private String msg;
    private T data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
