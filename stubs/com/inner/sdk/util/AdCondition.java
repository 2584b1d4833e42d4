package com.inner.sdk.util;

import android.content.Context;

/**
 * Stand-in for the rewarded-video SDK (not served here): whether this device may load rewarded
 * videos. The stand-in serves every device and blocks none.
 */
public class AdCondition {
    public static boolean isAllowed(Context context) {
        return true;
    }

    public static boolean isBlocked(Context context) {
        return false;
    }
}
