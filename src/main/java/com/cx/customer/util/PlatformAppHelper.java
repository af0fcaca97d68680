package com.cx.customer.util;

import android.content.Context;

/**
 * Whether a map app is installed.
 */
public class PlatformAppHelper {

    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isBaiduMapExisted(Context context) {
        return isInstalled(context, "com.baidu.BaiduMap");
    }

    public static boolean isAutonaviExisted(Context context) {
        return isInstalled(context, "com.autonavi.minimap");
    }

    public static boolean isTencentExisted(Context context) {
        return isInstalled(context, "com.tencent.map");
    }

    public static boolean isSogouExisted(Context context) {
        return isInstalled(context, "com.sogou.map.android.maps");
    }
}
