/*
 * Forwards messages to android.util.Log at five levels, plus longer-named aliases that delegate to
 * those five. Only the one-letter methods call Log directly.
 */
package com.web.ibook.utils.common;

import android.util.Log;

/**
 * 日志工具：所有方法都是 (tag, msg)，转到 android.util.Log。
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // String.valueOf prints a null message as "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    /**
     * log, print and info all go to the info level.
     */
    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void print(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * The remaining aliases map to the level of the same name.
     */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }
}
