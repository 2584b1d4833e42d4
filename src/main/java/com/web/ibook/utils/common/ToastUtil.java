/*
 * Shows a short toast through the application context, so callers need no Activity. The int
 * overloads resolve a string resource and pass it to show(String), and every other method name
 * delegates to one of the two show methods.
 */
package com.web.ibook.utils.common;

import android.widget.Toast;

import com.web.ibook.base.BaseApplication;

/**
 * Toast 工具，使用 Application Context。show/showToast/showText/showRes 是同一个功能。
 */
public class ToastUtil {

    public static void show(int resId) {
        // The resource id is resolved with the application context, so the text follows the
        // app-level locale, not that of any Activity.
        show(BaseApplication.getAppContext().getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showRes(int resId) {
        show(resId);
    }
}
