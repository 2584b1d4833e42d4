package com.web.ibook.event;

/**
 * Immutable event carrying a single count fixed at construction.
 */
public class MessageEvent {
    private final int count;

    public MessageEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
