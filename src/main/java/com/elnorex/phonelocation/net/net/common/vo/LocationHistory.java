package com.elnorex.phonelocation.net.net.common.vo;

/**
 * One point of a day's track, with its address.
 */
public class LocationHistory {
    private double latituide;
    private double logituide;
    private String address;

    public double getLatituide() {
        return latituide;
    }

    public double getLogituide() {
        return logituide;
    }

    public String getAddress() {
        return address;
    }
}
