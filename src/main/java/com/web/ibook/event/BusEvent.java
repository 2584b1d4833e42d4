package com.web.ibook.event;

/**
 * Immutable event pairing an int type code with an untyped data payload.
 */
public class BusEvent {
    public final int type;
    public final Object data;

    public BusEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
