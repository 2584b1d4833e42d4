package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng SDK (not served here): set-up is only logged.
 */
public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init deviceType=" + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i("UMConfigure", "logEnabled=" + enabled);
    }
}
