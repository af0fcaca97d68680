/*
 * Stand-in for part of the map SDK, whose renderer can't be had here: a plain view that holds the BaiduMap, which keeps what the app sets on it; it draws no map and shows the info window's view in its middle.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty, unlike the SDK's render lifecycle.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
