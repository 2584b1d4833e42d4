package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (not served here): events are logged with android.util.Log and
 * kept in memory (the last 100, in {@link #events}); nothing is sent.
 */
public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    /** Logged events as "name params", oldest first (read by tests). */
    public static final List<String> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        String event = name + " " + params;
        Log.i(TAG, event);
        synchronized (events) {
            if (events.size() >= 100) {
                events.remove(0);
            }
            events.add(event);
        }
    }
}
