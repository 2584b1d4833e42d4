/*
 * Wraps one Facebook AppEventsLogger behind a shared instance. activateApp must run before
 * logEvent, because the logger field stays null until activateApp creates it.
 */
package com.web.ibook.analytics;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.web.ibook.base.BaseApplication;

public class FacebookLogger {
    private static FacebookLogger instance;
    private Context appContext;

    private AppEventsLogger facebookLogger;

    public FacebookLogger(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept. Later calls return the same instance and ignore
     * their argument.
     */
    public static synchronized FacebookLogger getInstance(Context context) {
        if (instance == null) {
            synchronized (FacebookLogger.class) {
                if (instance == null) {
                    instance = new FacebookLogger(context);
                }
            }
        }
        return instance;
    }

    public void activateApp() {
        AppEventsLogger.activateApp(BaseApplication.getContext());
        facebookLogger = AppEventsLogger.newLogger(this.appContext);
    }

    public void logEvent(String eventName) {
        this.facebookLogger.logEvent(eventName);
    }
}
