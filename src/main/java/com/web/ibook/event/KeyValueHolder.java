package com.web.ibook.event;

/**
 * Immutable pair of an int key and an arbitrary object value.
 */
public class KeyValueHolder {
    public final int key;
    public final Object value;

    public KeyValueHolder(int key, Object value) {
        this.key = key;
        this.value = value;
    }
}
