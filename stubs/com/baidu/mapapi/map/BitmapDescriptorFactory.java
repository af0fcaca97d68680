/*
 * Stand-in for the map SDK's wraps a bitmap as a marker picture. (the map renderer can't be had here): 
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
