/*
 * Stand-in for part of the map SDK, whose renderer can't be had here: wraps a bitmap as a marker picture.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
