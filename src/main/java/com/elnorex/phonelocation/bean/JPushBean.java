package com.elnorex.phonelocation.bean;

/**
 * A pending friend request: its id and who sent it.
 */
public class JPushBean {
    private long id;
    private String userName;

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }
}
