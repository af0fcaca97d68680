package com.cx.customer.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.cx.customer.CXApplication;

public class ToastUtil {

    public static void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(CXApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(int resId) {
        showToast(CXApplication.getInstance().getString(resId));
    }
}
