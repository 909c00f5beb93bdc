/*
 * Carries a payment outcome and its order number; setSucceed and setOrderNo return the PayEvent
 * itself, so calls can be chained when posting.
 */
package com.elnorex.phonelocation.bean.eventbus;

/**
 * Outcome of a WeChat payment for an order.
 */
public class PayEvent extends BaseEvent {
    private String orderNo;

    /**
     * Same as setSuccess, but it returns a PayEvent, so the chain can go on to setOrderNo.
     */
    public PayEvent setSucceed(boolean succeed) {
        setSuccess(succeed);
        return this;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public PayEvent setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }
}
