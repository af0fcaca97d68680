/*
 * Stand-in for part of the map SDK, whose renderer can't be had here: a change of the map's centre or zoom; unset parts keep the map's current ones.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    public LatLng target;
    public float zoom;

    MapStatusUpdate apply(MapStatusUpdate update) {
        MapStatusUpdate result = new MapStatusUpdate();
        result.target = update.target != null ? update.target : target;
        result.zoom = update.zoom != 0 ? update.zoom : zoom;
        return result;
    }
}
