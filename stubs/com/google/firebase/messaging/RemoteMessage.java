package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging (not served here): a received message.
 */
public class RemoteMessage {
    private final String from;

    public RemoteMessage(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
