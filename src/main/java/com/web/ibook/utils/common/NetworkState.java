/*
 * Reports whether the active network is connected, using the application context so callers need
 * to pass none.
 */
package com.web.ibook.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.web.ibook.base.BaseApplication;

/**
 * 网络状态
 */
public class NetworkState {

    public static boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is still connecting, gives false.
        return info != null && info.isConnected();
    }

    /**
     * Alias of isAvailable.
     */
    public static boolean isNetworkAvailable() {
        return isAvailable();
    }
}
