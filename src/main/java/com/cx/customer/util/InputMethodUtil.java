package com.cx.customer.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cx.customer.CXApplication;

/**
 * Uses the application context to get the input method service, so the helpers do not need an
 * Activity.
 */
public class InputMethodUtil {
    public static void openKeybord(View view) {
        InputMethodManager imm = (InputMethodManager) CXApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is closed explicitly.
        // The toggle runs only when showSoftInput could not show it, such as for a view that is
        // not yet focused in its window, so it never hides a keyboard that is already showing.
        if (!imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void closeKeybord(View view) {
        InputMethodManager imm = (InputMethodManager) CXApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a view that is attached to a window. With a null token there is no window to close
        // the keyboard on.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
