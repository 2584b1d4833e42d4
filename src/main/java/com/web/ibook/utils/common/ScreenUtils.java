/*
 * Converts dp and sp values to pixels and reads the screen size and the system bar heights from
 * display metrics. Methods that take no Context use the application context from BaseApplication,
 * so they read the app's resources rather than an activity's.
 */
package com.web.ibook.utils.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.web.ibook.base.BaseApplication;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        // The cast truncates: 3 dp at density 1.5 is 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Alias of the float dpToPx.
     */
    public static float dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        // Truncates the same way as the int dpToPx.
        return (int) dpToPx(context, dp);
    }

    public static float spToPx(Context context, float sp) {
        // Scales by the user's font size setting as well as by screen density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        // Pixel size from the current display metrics, which follow the current orientation.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return getDimenByName("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return getDimenByName("navigation_bar_height");
    }

    private static int getDimenByName(String name) {
        Resources res = BaseApplication.getAppContext().getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // Looks the dimension up by name in the android package; when the platform defines none,
        // getIdentifier returns 0 and so does this method.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
