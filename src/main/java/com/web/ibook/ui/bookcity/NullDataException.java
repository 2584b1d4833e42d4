/*
 * An unchecked exception that carries a message and can be caught wherever a NullPointerException
 * is.
 */
package com.web.ibook.ui.bookcity;

public class NullDataException extends NullPointerException {
    public NullDataException(String s) {
        super(s);
    }
}
