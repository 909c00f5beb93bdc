package com.elnorex.phonelocation.net;

/**
 * Result of a registration, posted on EventBus.
 */
public class RegisterResponseBean {
    private ResponseHeadBean head;

    public ResponseHeadBean getHead() {
        return head;
    }

    public RegisterResponseBean setHead(ResponseHeadBean head) {
        this.head = head;
        return this;
    }
}
