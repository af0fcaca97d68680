/*
 * Small lookups of device and app information: model, device name, the versionName of an installed
 * package (empty if the lookup fails), and an id read from Settings.Secure.
 */
package com.cx.customer.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class CommonUtil {

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneCodeName() {
        return Build.DEVICE;
    }

    /**
     * Any failure, such as a package that isn't installed, returns "" instead of throwing.
     */
    public static String apkVersion(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        // The same lookup for this app itself; MainActivity sends it as "version" in the update
        // check.
        return apkVersion(context, context.getPackageName());
    }

    /**
     * The device's id; empty where it can't be read.
     */
    public static String getImei(Context context) {
        try {
            // Reads Settings.Secure.ANDROID_ID.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
