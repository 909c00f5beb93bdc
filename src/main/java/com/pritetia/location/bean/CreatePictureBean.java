package com.pritetia.location.bean;

/** The recorded photo location: its order id. */
public class CreatePictureBean {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
