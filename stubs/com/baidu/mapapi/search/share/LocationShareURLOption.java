/* Stand-in for the Baidu search SDK (not served): the location, name and snippet to share. */
package com.baidu.mapapi.search.share;

import com.baidu.mapapi.model.LatLng;

public final class LocationShareURLOption {
    LatLng location;
    String name = "";
    String snippet = "";

    public LocationShareURLOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public LocationShareURLOption name(String name) {
        this.name = name;
        return this;
    }

    public LocationShareURLOption snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
