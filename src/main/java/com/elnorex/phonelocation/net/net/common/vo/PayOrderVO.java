/*
 * Read-only payload filled by Gson from the createOrder answer; each getter returns its field as
 * sent, or null when the server left it out.
 */
package com.elnorex.phonelocation.net.net.common.vo;

/**
 * A VIP order the server made for WeChat pay: the order number and the WeChat pay request fields.
 */
public class PayOrderVO {
    /**
     * OrderDto carries an orderNo of the same name for confirmOrder.
     */
    private String orderNo;
    /**
     * Kept as text, exactly as the server formats it.
     */
    private String price;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    /**
     * The JSON key is packageValue, matching this field name.
     */
    private String packageValue;
    private String sign;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPrice() {
        return price;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
