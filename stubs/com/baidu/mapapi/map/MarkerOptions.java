/* Stand-in for the Baidu map SDK (not served): a marker's position and image. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    /**
     * The Marker gets only the position, whereas the SDK's marker also keeps the icon, zIndex and
     * draggable setting.
     */
    @Override
    Overlay create() {
        return new Marker(position);
    }
}
