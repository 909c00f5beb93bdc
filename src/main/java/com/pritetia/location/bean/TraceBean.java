package com.pritetia.location.bean;

/** One point of a track as getGj.aspx answers it. */
public class TraceBean {
    private double lat;
    private double lng;
    private String time;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getTime() {
        return time;
    }
}
