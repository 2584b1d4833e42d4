package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (not served here): events are logged with android.util.Log and
 * kept in memory (the last 100, in {@link #events}); nothing is sent.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static AppsFlyerLib instance;
    /** Logged events as "name values", oldest first (read by tests). */
    public static final List<String> events = new ArrayList<>();

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        String event = eventName + " " + eventValues;
        Log.i(TAG, event);
        synchronized (events) {
            if (events.size() >= 100) {
                events.remove(0);
            }
            events.add(event);
        }
    }
}
