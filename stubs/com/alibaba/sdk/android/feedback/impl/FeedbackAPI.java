package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

/**
 * Stand-in for the Alibaba feedback SDK (not served here): no feedback server. The app names its
 * own feedback screen once with init(context, activityClassName); openFeedbackActivity() starts
 * that activity. No replies arrive, so the unread count is 0.
 */
public class FeedbackAPI {
    private static Context appContext;
    private static String feedbackActivity;

    public static void init(Context context, String activityClassName) {
        appContext = context.getApplicationContext();
        feedbackActivity = activityClassName;
    }

    public static void openFeedbackActivity() {
        if (appContext == null) {
            Log.w("FeedbackAPI", "openFeedbackActivity before init");
            return;
        }
        Intent intent = new Intent().setClassName(appContext, feedbackActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public static void getFeedbackUnreadCount(final IUnreadCountCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appContext == null) {
                callback.onError(-1, "feedback not initialised");
            } else {
                callback.onSuccess(0);
            }
        });
    }
}
