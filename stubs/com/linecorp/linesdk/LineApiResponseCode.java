package com.linecorp.linesdk;

/**
 * Stand-in for the LINE SDK (not served here): how a LINE call ended.
 */
public enum LineApiResponseCode {
    SUCCESS, CANCEL, INTERNAL_ERROR
}
