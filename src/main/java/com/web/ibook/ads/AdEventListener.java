/*
 * Provides one shared ad listener for the app, built on first request and kept for the process
 * lifetime. It passes dismiss events to the parent unchanged and reports that ads may always be
 * shown.
 */
package com.web.ibook.ads;

import android.content.Context;

import com.inner.ad.listener.AdListener;

public class AdEventListener extends AdListener {

    private static AdEventListener instance;
    private Context appContext;

    public static AdEventListener getInstance(Context context) {
        synchronized (AdEventListener.class) {
            if (instance == null) {
                initInstance(context);
            }
        }
        return instance;
    }

    private static void initInstance(Context context) {
        synchronized (AdEventListener.class) {
            if (instance == null) {
                instance = new AdEventListener(context);
            }
        }
    }

    private AdEventListener(Context context) {
        // Stores the application context, not the caller's, so holding the singleton does not keep
        // an Activity alive.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onDismiss(String pid, String source, String adtype) {
        super.onDismiss(pid, source, adtype);
    }

    public boolean canShow() {
        return true;
    }

}
