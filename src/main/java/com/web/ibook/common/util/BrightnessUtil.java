/*
 * Reads the system brightness setting and sets the brightness of a single window without changing
 * the system value.
 */
package com.web.ibook.common.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 系统亮度读取与窗口亮度设置（0..255）
 */
public class BrightnessUtil {

    public static boolean isAutoBrightness(Activity activity) {
        try {
            // A missing mode setting counts as manual brightness.
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    public static int getScreenBrightness(Activity activity) {
        // Returns 125 when the setting cannot be read.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamped to 1..255 and then scaled to 0..1, so 0 gives about 0.0039 and 300 gives 1.0. A
        // negative input can't reach the window this way.
        lp.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
