package com.elnorex.phonelocation.net;

/**
 * Result of a log in, posted on EventBus.
 */
public class LoginResponseBean {
    private ResponseHeadBean head;

    public ResponseHeadBean getHead() {
        return head;
    }

    public LoginResponseBean setHead(ResponseHeadBean head) {
        this.head = head;
        return this;
    }
}
