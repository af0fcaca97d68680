package com.cx.customer.common.log;

import android.util.Log;

/**
 * Writes the app's messages and errors to the Android log; safe from any thread.
 */
public class LogManager {

    private static final String TAG = "cx";

    public static void LogShow(String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void LogShow(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
