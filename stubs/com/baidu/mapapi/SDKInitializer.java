/*
 * Stand-in for the map SDK's start-up: the map here is the plain stand-in view of
 * com.baidu.mapapi.map, which needs no engine, so starting it does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
