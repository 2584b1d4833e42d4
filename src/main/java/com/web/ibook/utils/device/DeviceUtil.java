/*
 * Gathers the values that identify the device and its setup for the login report. The install id
 * is generated once and then read back from SpUtils. The other values come from the system
 * settings, WifiManager, the default time zone and Build. None of the accessors throws for a value
 * that is missing: getAndroidId and getMacAddress return an empty string instead.
 */
package com.web.ibook.utils.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.web.ibook.utils.common.SpUtils;

import java.util.TimeZone;
import java.util.UUID;

/**
 * 登录时上报的设备信息
 */
public class DeviceUtil {

    /**
     * 本机安装的唯一 id，第一次取时生成并保存
     */
    public static String getUid(Context context) {
        String uid = SpUtils.getString(context, "device_uid");
        // Only null counts as missing, so a stored value of any other kind, even an empty one, is
        // returned unchanged.
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            SpUtils.putString(context, "device_uid", uid);
        }
        return uid;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // If getConnectionInfo returns null, the resulting NullPointerException is caught
            // below. That case, and any other runtime failure, gives an empty string.
            String mac = wm == null ? null : wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getZone() {
        // Returns an id such as "Asia/Shanghai". It reflects the device setting at the time of the
        // call.
        return TimeZone.getDefault().getID();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
