package com.elnorex.phonelocation.net.net.common.dto;

/**
 * A VIP order, by its number.
 */
public class OrderDto {
    private String orderNo;

    public OrderDto(String orderNo) {
        this.orderNo = orderNo;
    }
}
