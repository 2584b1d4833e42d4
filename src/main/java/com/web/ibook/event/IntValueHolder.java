package com.web.ibook.event;

/**
 * Mutable event payload holding one int, which is 0 until setValue runs.
 */
public class IntValueHolder {
    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
