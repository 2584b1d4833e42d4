/*
 * Locale.US keeps a dot as the decimal separator on any device language, so 7 prints as "7.0".
 */
package com.web.ibook.common.utils;

import java.util.Locale;

public class NumberUtils {

    /**
     * 保留一位小数，如 12.3
     */
    public static String format(double value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
