package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng analytics (not served here): pages, sessions and events are logged with
 * android.util.Log and kept in memory (the last 100, in {@link #events}); nothing is sent.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    /** Logged records, e.g. "event name {k=v}", oldest first (read by tests). */
    public static final List<String> events = new ArrayList<>();

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static void keep(String record) {
        Log.i(TAG, record);
        synchronized (events) {
            if (events.size() >= 100) {
                events.remove(0);
            }
            events.add(record);
        }
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        keep("scenario " + type);
    }

    /**
     * Unlike Umeng, this stub installs no uncaught-exception handler; the flag is only recorded.
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
        keep("catchUncaughtExceptions " + enabled);
    }

    public static void onPageStart(String page) {
        keep("pageStart " + page);
    }

    /**
     * No time is measured between onPageStart and onPageEnd, unlike Umeng, which reports the time
     * spent on each page.
     */
    public static void onPageEnd(String page) {
        keep("pageEnd " + page);
    }

    public static void onResume(Context context) {
        keep("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        keep("pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String event) {
        keep("event " + event);
    }

    public static void onEvent(Context context, String event, String label) {
        keep("event " + event + " " + label);
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        keep("event " + event + " " + params);
    }

    public static void onEventValue(Context context, String event, Map<String, String> params, int value) {
        keep("eventValue " + event + " " + params + " " + value);
    }
}
