/* Stand-in for the Baidu map SDK (not served): the great-circle distance in metres, computed for real. */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public final class DistanceUtil {
    private DistanceUtil() {
    }

    public static double getDistance(LatLng a, LatLng b) {
        double la = Math.toRadians(a.latitude);
        double lb = Math.toRadians(b.latitude);
        double h = Math.pow(Math.sin((lb - la) / 2), 2)
                + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(h));
    }
}
