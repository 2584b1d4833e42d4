package com.inner.sdk.config;

import android.content.Context;

/**
 * Stand-in for the rewarded-video SDK (not served here): its on/off switch. No remote switch
 * here, so rewarded videos stay on.
 */
public class AdSwitch {
    private static AdSwitch instance;
    private boolean enabled = true;

    public static synchronized AdSwitch getInstance(Context context) {
        if (instance == null) {
            instance = new AdSwitch();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
