/*
 * Status bar helpers. The color and transparency calls only take effect from Lollipop on.
 */
package com.web.ibook.common.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtil {

    public static void setColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window only draws a status bar color when this flag is set.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /**
     * 内容延伸到状态栏下，状态栏透明
     */
    public static void setImmersive(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // New flags are ORed in so any visibility flags already on the decor view are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
    }
}
