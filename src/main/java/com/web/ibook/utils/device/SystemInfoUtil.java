/*
 * Provides device details read from the locale, the application display metrics and the file
 * system. getGaid is fixed to an empty string.
 */
package com.web.ibook.utils.device;

import android.util.DisplayMetrics;

import com.web.ibook.base.BaseApplication;

import java.io.File;
import java.util.Locale;

public class SystemInfoUtil {

    /**
     * Google 广告 id 需要 Play 服务，本应用没有接入，返回空串
     */
    public static String getGaid() {
        return "";
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        // For English in the US this gives "en-US". A locale without a country gives "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getResolution() {
        DisplayMetrics dm = BaseApplication.getAppContext().getResources().getDisplayMetrics();
        // The metrics follow the current orientation, so the same phone can report "1080x1920" in
        // portrait and "1920x1080" in landscape.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        // The loop stops at the first path that exists. It returns false only when none of the
        // four exists.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
