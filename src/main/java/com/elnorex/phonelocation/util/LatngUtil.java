/*
 * Haversine distance on a sphere with radius 6378137 m; the longitudes come before the latitudes
 * in the parameters.
 */
package com.elnorex.phonelocation.util;

/**
 * Distances on the earth.
 */
public class LatngUtil {

    /**
     * Great-circle distance in metres.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double a = Math.toRadians(lat1);
        double b = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((b - a) / 2), 2)
                + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        // Example: 0°,0° to 1°,0° gives 6378137·π/180, about 111 319 m.
        return 2 * 6378137 * Math.asin(Math.sqrt(h));
    }
}
