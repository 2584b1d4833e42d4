/*
 * Sends each app analytics event to several SDKs at once: Umeng and Firebase for every event,
 * AppsFlyer for some, and Facebook only at start-up. A single shared instance holds the
 * application context that the Umeng calls use, and each getInstance call refreshes it.
 * initAnalytics must run before any track call, because FirebaseLogger only gets its
 * FirebaseAnalytics instance in init.
 */
package com.web.ibook.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.web.ibook.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {
    private static AnalyticsTracker instance;
    private Context appContext;

    private AnalyticsTracker() {
    }

    /**
     * The first null check is unsynchronized, and createInstance checks again under the class
     * lock. Every call replaces the stored context with context.getApplicationContext(), so a null
     * context throws.
     */
    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            createInstance();
        }
        instance.updateContext(context);
        return instance;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
    }


    private void updateContext(Context context) {
        this.appContext = context.getApplicationContext();
    }


    public void initAnalytics() {
        UmengAnalytics.initAnalytics(this.appContext);
        FirebaseLogger.init(this.appContext);
        FacebookLogger.getInstance(this.appContext).activateApp();

    }


    public void resumeActivity(Activity activity) {
        UmengAnalytics.trackResume(activity);
    }

    public void pauseActivity(Activity activity) {
        UmengAnalytics.trackPause(activity);
    }

    public void startPage(String label) {
        UmengAnalytics.trackPageStart(label);
    }

    public void endPage(String label) {
        UmengAnalytics.trackPageEnd(label);
    }


    /**
     * With null params, Umeng sends nothing, Firebase logs the event with an empty bundle and
     * AppsFlyer is skipped. An empty but non-null map still reaches AppsFlyer.
     */
    public void trackEventWithParams(String name, Map<String, String> params) {
        UmengAnalytics.trackEventWithParams(this.appContext, name, params);
        FirebaseLogger.logEventWithParams(name, params);
        Map<String, Object> afParams = null;
        if (params != null) {
            afParams = new HashMap<String, Object>(params);
            AppsFlyerLib.getInstance().trackEvent(BaseApplication.getContext(), name, afParams);
        }
    }

    public void trackEvent(String name) {

        UmengAnalytics.trackEvent(this.appContext, name);
        FirebaseLogger.logEvent(name);
        AppsFlyerLib.getInstance().trackEvent(BaseApplication.getContext(), name, null);
    }


    /**
     * AppsFlyer gets the value as a one-entry map keyed by the label, e.g. label "open" and value
     * "home" give {"open": "home"}. It is skipped when the value is null or empty.
     */
    public void trackEventWithAttribute(String label, String value) {
        UmengAnalytics.trackEventWithValue(this.appContext, label, value);
        FirebaseLogger.logEventWithEntryPoint(label, value);
        if(value != null && !TextUtils.isEmpty(value)) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(label, value);
            AppsFlyerLib.getInstance().trackEvent(BaseApplication.getContext(), label, eventValue);
        }
    }


    /**
     * Only Umeng and Firebase receive this event, with the label as its value.
     */
    public void trackEventWithLabel(String category, String action, String label) {
        UmengAnalytics.trackEventWithValue(this.appContext, category, label);
        FirebaseLogger.logEventWithEntryPoint(category, label);

    }

}
