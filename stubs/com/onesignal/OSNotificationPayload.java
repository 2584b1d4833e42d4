package com.onesignal;

import org.json.JSONObject;

/**
 * Stand-in for the OneSignal push SDK (not served here): the content of a notification; the
 * sender's key/value data is in additionalData (null when none was sent).
 */
public class OSNotificationPayload {
    public JSONObject additionalData;
}
