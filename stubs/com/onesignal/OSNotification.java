package com.onesignal;

/**
 * Stand-in for the OneSignal push SDK (not served here): a received notification.
 */
public class OSNotification {
    public OSNotificationPayload payload;
}
