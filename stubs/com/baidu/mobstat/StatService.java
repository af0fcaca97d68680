/*
 * Stand-in for the analytics SDK's StatService: it sends nothing anywhere and only writes each
 * event and page visit to the Android log, so the app's calls run as they would.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static final String TAG = "StatService";

    public static void setAppKey(String appKey) {
        Log.d(TAG, "appKey " + appKey);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }

    public static void onPageStart(Context context, String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "page end " + pageName);
    }
}
