/*
 * Formats a count of minutes as hours and minutes.
 */
package com.web.ibook.util.common;

import java.util.Locale;

public class TimeFormatter {

    /**
     * 分钟数显示为 "HH:mm"
     */
    public static String formatDuration(long minutes) {
        // 135 gives "02:15"; hours do not wrap, so 1500 gives "25:00".
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
