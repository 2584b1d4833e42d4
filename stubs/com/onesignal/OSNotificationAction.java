package com.onesignal;

/**
 * Stand-in for the OneSignal push SDK (not served here): how a notification was opened.
 */
public class OSNotificationAction {
    public ActionType type;

    public enum ActionType {
        Opened, ActionTaken
    }
}
