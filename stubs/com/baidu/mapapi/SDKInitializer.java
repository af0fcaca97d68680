/*
 * Stand-in for the map SDK's start-up: the map here is the plain stand-in view of
 * com.baidu.mapapi.map, which needs no engine, so this only records that the app started it.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
