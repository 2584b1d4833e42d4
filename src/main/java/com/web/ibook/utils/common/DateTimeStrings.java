/*
 * Produces and compares timestamps in the "yyyy-MM-dd HH:mm:ss" form using the default time zone
 * and locale, and tests Dates against the current day and a seven-day window. Each call builds its
 * own SimpleDateFormat, so threads share no formatter state.
 */
package com.web.ibook.utils.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * "yyyy-MM-dd HH:mm:ss" 时间字符串工具
 */
public class DateTimeStrings {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** 首周期的天数，见 {@link #isInPeriod(Date)} */
    private static final long PERIOD_MS = 7L * 24 * 60 * 60 * 1000;

    public static String now() {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date());
    }

    /**
     * Alias of now.
     */
    public static String getNow() {
        return now();
    }

    /**
     * Alias of now.
     */
    public static String getCurrentTime() {
        return now();
    }

    /**
     * |a - b| / unitMs；无法解析时返回 Long.MAX_VALUE（视为已过很久）
     */
    public static long hoursBetween(String a, String b, int unitMs) {
        // unitMs must not be zero: the division would throw ArithmeticException, which the catch
        // does not cover.
        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN, Locale.getDefault());
        try {
            long diff = Math.abs(sdf.parse(a).getTime() - sdf.parse(b).getTime());
            // With unitMs 3,600,000, times 2 h 30 min apart give 2; swapping a and b gives the
            // same result.
            return diff / unitMs;
        } catch (ParseException | NullPointerException e) {
            // Null input, or text that does not match PATTERN, lands here.
            return Long.MAX_VALUE;
        }
    }

    /**
     * Alias of hoursBetween.
     */
    public static long getTimeSpan(String a, String b, int unitMs) {
        return hoursBetween(a, b, unitMs);
    }

    public static boolean isToday(Date date) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date);
        // Both calendars use the default time zone, so "today" means the local calendar day; the
        // year check stops the same day number in another year from matching.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * date 是否在距今 7 天之内
     */
    public static boolean isInPeriod(Date date) {
        long diff = System.currentTimeMillis() - date.getTime();
        // Future dates give a negative diff and are excluded; a date exactly seven days ago is
        // excluded too.
        return diff >= 0 && diff < PERIOD_MS;
    }

    /**
     * 秒数显示为 "HH:mm:ss"
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // 3725 seconds give "01:02:05"; hours do not wrap at 24, and negative input shows as
        // "00:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
