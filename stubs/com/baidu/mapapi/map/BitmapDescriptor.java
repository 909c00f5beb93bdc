/* Stand-in for the Baidu map SDK (not served): a marker image, kept as its resource id. */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
