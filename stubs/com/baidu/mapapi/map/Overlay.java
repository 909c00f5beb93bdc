/* Stand-in for the Baidu map SDK (not served): a shape kept on the map. */
package com.baidu.mapapi.map;

public class Overlay {
    int zIndex;

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
