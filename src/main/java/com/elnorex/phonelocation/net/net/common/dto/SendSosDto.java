/*
 * Same four fields as AddLocationDto in another order, with chained setters, and the field names
 * are the JSON keys. Unset coordinates go out as 0.0, while unset strings are left out of the
 * body.
 */
package com.elnorex.phonelocation.net.net.common.dto;

/**
 * An SOS from my last location.
 */
public class SendSosDto {
    private double latituide;
    private double logituide;
    private String netName;
    private String address;

    public SendSosDto setLatituide(double latituide) {
        this.latituide = latituide;
        return this;
    }

    public SendSosDto setLogituide(double logituide) {
        this.logituide = logituide;
        return this;
    }

    public SendSosDto setNetName(String netName) {
        this.netName = netName;
        return this;
    }

    public SendSosDto setAddress(String address) {
        this.address = address;
        return this;
    }
}
