/*
 * Stand-in for part of the map SDK, whose renderer can't be had here: it keeps the map status, overlays and info window that the app sets, and puts the info window's view on its MapView.
 */
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private MapStatusUpdate mapStatus = new MapStatusUpdate();
    private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
    private InfoWindow infoWindow;
    private final FrameLayout host;

    BaiduMap(FrameLayout host) {
        this.host = host;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = mapStatus.apply(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatusUpdate getMapStatus() {
        return mapStatus;
    }

    public void addOverlay(MarkerOptions options) {
        overlays.add(options);
    }

    public List<MarkerOptions> getOverlays() {
        return overlays;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        if (this.infoWindow != null) {
            host.removeView(this.infoWindow.view);
        }
        this.infoWindow = infoWindow;
        host.addView(infoWindow.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    /**
     * Ignored, like setMyLocationEnabled; the SDK draws this on its location layer.
     */
    public void setMyLocationData(MyLocationData data) {
    }
}
