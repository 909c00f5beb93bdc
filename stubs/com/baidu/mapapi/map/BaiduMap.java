/*
 * Stand-in for the Baidu map SDK (not served; a renderer): keeps the map's status, overlays, my
 * location and the info window, and tells the listeners. The info window's view is shown in the map view.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public final class BaiduMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus.Builder().build();
    private OnMapStatusChangeListener statusListener;
    private MyLocationData myLocation;
    private boolean myLocationEnabled;
    private InfoWindow infoWindow;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setIndoorEnable(boolean enabled) {
    }

    /** The map loads at once here: the callback runs on the next main-loop turn. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        view.post(callback::onMapLoaded);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /**
     * The new status is applied at once and start, start-with-reason, change and finish all fire
     * within this call, whereas the SDK animates over time and reports the change as it goes.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        status = update.status;
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, 3);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public void clear() {
        overlays.clear();
        showInfoWindow(null);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = myLocationEnabled ? data : null;
    }

    public MyLocationData getLocationData() {
        return myLocation;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void showInfoWindow(InfoWindow window) {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
        }
        infoWindow = window;
        if (window != null) {
            // The view is added to the map view without being placed at the window's position,
            // unlike the SDK, which draws it at that point.
            view.addView(window.view);
        }
    }
}
