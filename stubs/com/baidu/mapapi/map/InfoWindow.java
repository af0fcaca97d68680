/*
 * Stand-in for part of the map SDK, whose renderer can't be had here: a view shown at a point; the stand-in map shows it at its centre.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public final View view;

    /**
     * Position and yOffset go unused.
     */
    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
    }
}
