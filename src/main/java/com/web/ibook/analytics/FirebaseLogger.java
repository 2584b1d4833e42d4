/*
 * Logs events to Firebase Analytics through one static FirebaseAnalytics instance. init must run
 * first, because every log method dereferences that field. Each method packs its arguments into a
 * Bundle under fixed keys and logs it under the given event name.
 */
package com.web.ibook.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class FirebaseLogger {
    private static FirebaseAnalytics firebaseAnalytics;


    public static void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Entries with an empty key or value are dropped, e.g. {"a": "1", "b": ""} sends only a. The
     * event is still logged when the bundle ends up empty.
     */
    public static void logEventWithParams(String name, Map<String, String> params) {
        Bundle bd = new Bundle();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param != null && !TextUtils.isEmpty(param.getKey()) && !TextUtils.isEmpty(param.getValue())) {
                    bd.putString(param.getKey(), param.getValue());
                }
            }
        }
        firebaseAnalytics.logEvent(name, bd);
    }

    /**
     * The event name is also stored as the entry_point parameter.
     */
    public static void logEvent(String eventName) {
        Bundle bd = new Bundle();
        bd.putString("entry_point", eventName);
        firebaseAnalytics.logEvent(eventName, bd);
    }

    public static void logEventWithEntryPoint(String eventName, String entryPoint) {
        Bundle bd = new Bundle();
        bd.putString("entry_point", entryPoint);
        firebaseAnalytics.logEvent(eventName, bd);
    }

    public static void logBookProgress(String eventName, int pages, String book) {
        Bundle bd = new Bundle();
        bd.putInt("pages", pages);
        bd.putString("book_name", book);
        firebaseAnalytics.logEvent(eventName, bd);
    }

    public static void logProductListing(String eventName, String list, String price) {
        Bundle bd = new Bundle();
        bd.putString("list", list);
        bd.putString("price", price);
        firebaseAnalytics.logEvent(eventName, bd);
    }

    /**
     * The boolean is sent as the int Type, 1 for true and 0 for false.
     */
    public static void logChapterPurchase(String eventName, String book, int chapter, int costCoin, int costTicket, boolean isType) {
        Bundle bd = new Bundle();
        bd.putString("BookName", book);
        bd.putInt("Chapter", chapter);
        bd.putInt("CostCoin", costCoin);
        bd.putInt("CostTicket", costTicket);
        bd.putInt("Type", isType ? 1 : 0);
        firebaseAnalytics.logEvent(eventName, bd);
    }

    /**
     * The amount is sent as a double under pay_count, next to the user name under pay_user.
     */
    public static void logPayment(String eventName, String userName, double paidAmount) {
        Bundle bd = new Bundle();
        bd.putString("pay_user", userName);
        bd.putDouble("pay_count", paidAmount);
        firebaseAnalytics.logEvent(eventName, bd);
    }
}
