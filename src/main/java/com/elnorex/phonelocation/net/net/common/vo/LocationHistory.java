package com.elnorex.phonelocation.net.net.common.vo;

/**
 * One point of a day's track.
 */
public class LocationHistory {
    private double latituide;
    private double logituide;

    public double getLatituide() {
        return latituide;
    }

    public double getLogituide() {
        return logituide;
    }
}
