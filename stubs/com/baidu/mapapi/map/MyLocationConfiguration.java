/* Stand-in for the Baidu map SDK (not served): how my position is drawn. */
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    final BitmapDescriptor marker;

    public MyLocationConfiguration(LocationMode mode, boolean direction, BitmapDescriptor marker,
                                   int accuracyFill, int accuracyStroke) {
        this.marker = marker;
    }
}
