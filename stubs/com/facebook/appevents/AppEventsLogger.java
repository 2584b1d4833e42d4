package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for Facebook app events (not served here): events are logged with android.util.Log and
 * kept in memory (the last 100, in {@link #events}); nothing is sent.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    /** Logged events, oldest first (read by tests). */
    public static final List<String> events = new ArrayList<>();

    private static void keep(String record) {
        Log.i(TAG, record);
        synchronized (events) {
            if (events.size() >= 100) {
                events.remove(0);
            }
            events.add(record);
        }
    }

    public static void activateApp(Context context) {
        keep("activateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        keep(eventName);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        keep("purchase " + amount + " " + currency.getCurrencyCode());
    }
}
