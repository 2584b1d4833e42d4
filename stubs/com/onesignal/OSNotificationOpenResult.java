package com.onesignal;

/**
 * Stand-in for the OneSignal push SDK (not served here): an opened notification and the action
 * that opened it.
 */
public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
