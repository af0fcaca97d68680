package com.cx.customer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cx.customer.CXApplication;

public class SharedPreferencesUtil {

    private static SharedPreferences getPreferences() {
        return CXApplication.getInstance().getSharedPreferences("cx_customer", Context.MODE_PRIVATE);
    }

    public static void saveStringValue(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getStringValue(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void saveIntValue(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static int getIntValue(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }
}
