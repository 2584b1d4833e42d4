package com.onesignal;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stand-in for the OneSignal push SDK (not served here): no push server. Tags are kept in memory
 * ({@link #getTags()}) and logged; init() registers the handler that an opened notification is
 * handed to ({@link #getNotificationOpenedHandler()}).
 */
public class OneSignal {
    private static final String TAG = "OneSignal";
    private static final JSONObject tags = new JSONObject();
    private static NotificationOpenedHandler openedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        Builder() {
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
            Log.i(TAG, "init");
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static NotificationOpenedHandler getNotificationOpenedHandler() {
        return openedHandler;
    }

    public static void sendTag(String key, String value) {
        synchronized (tags) {
            try {
                tags.put(key, value);
            } catch (JSONException e) {
                Log.w(TAG, "sendTag " + key, e);
            }
        }
        Log.i(TAG, "sendTag " + key + "=" + value);
    }

    public static void sendTags(JSONObject keyValues) {
        Iterator<String> keys = keyValues.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            sendTag(key, keyValues.optString(key));
        }
    }

    /** A copy of the tags sent so far. */
    public static JSONObject getTags() {
        synchronized (tags) {
            try {
                return new JSONObject(tags.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
