/*
 * Collects date formatting and parsing, duration display, simplified-to-traditional Chinese
 * conversion switched by SettingsManager, whitespace cleanup, and a factory for small outlined tag
 * TextViews. Formatters are created per call. The only shared state is the lazily built
 * Transliterator, guarded by the class lock. Tag views take their color from a fixed palette by
 * index and their sizes from ScreenUtils.
 */
package com.web.ibook.utils.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.icu.text.Transliterator;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.web.ibook.login.SettingsManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期格式化、简繁转换与标签视图
 */
public class DateUtils {

    /** 标签颜色，按 colorIndex 取（超出时取模） */
    private static final int[] TAG_COLORS = {
            0xFF999999, 0xFF4CAF50, 0xFFFF9800, 0xFF2196F3, 0xFFE91E63, 0xFF9C27B0
    };

    /**
     * Created by the first conversion that runs with the setting on, then reused.
     */
    private static Transliterator s2t;

    /**
     * Takes epoch milliseconds and formats them in the default time zone and locale.
     */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Alias of format.
     */
    public static String formatTime(long time, String pattern) {
        return format(time, pattern);
    }

    /**
     * Alias of format.
     */
    public static String formatDate(long time, String pattern) {
        return format(time, pattern);
    }

    /**
     * 解析失败返回 null
     */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // Throws ParseException when the start of the text does not match; DateFormat.parse
            // ignores any text after a match.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 时长（毫秒）按 pattern 显示，如 "HH:mm:ss"；负数前面加 "-"
     */
    public static String formatDuration(long ms, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        // Treating the duration as an instant after the epoch in GMT keeps the local offset out of
        // the fields: 3,723,000 ms with "HH:mm:ss" gives "01:02:03".
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The sign is split off before formatting, so -3,723,000 ms gives "-01:02:03".
        return (ms < 0 ? "-" : "") + sdf.format(new Date(Math.abs(ms)));
    }

    /**
     * 开启简转繁时把简体转成繁体，否则原样返回
     */
    public static String convertText(String text) {
        // With the setting off, the same text object comes back unchanged.
        if (text == null || !SettingsManager.getInstance().isS2tEnabled()) {
            return text;
        }
        // The lock covers both the lazy creation and each use of the shared transliterator.
        synchronized (DateUtils.class) {
            if (s2t == null) {
                s2t = Transliterator.getInstance("Hans-Hant");
            }
            return s2t.transliterate(text);
        }
    }

    /**
     * Alias of convertText.
     */
    public static String convertLanguage(String text) {
        return convertText(text);
    }

    /**
     * 去掉首尾空白，中间连续空白合并为一个空格
     */
    public static String trimContent(String text) {
        if (text == null) {
            return null;
        }
        return text.replaceAll("[\\s\\u3000]+", " ").trim();
    }

    public static TextView createTagView(Context context, String text, int paddingDp, int colorIndex) {
        // Uses a default text size of 10 sp.
        return createTagViewWithSize(context, text, paddingDp, colorIndex, 10);
    }

    /**
     * 圆角描边的小标签
     */
    public static TextView createTagViewWithSize(Context context, String text, int paddingDp, int colorIndex, int textSizeSp) {
        // Wraps the index into the palette: 7 maps to slot 1, and -2 maps to slot 2.
        int color = TAG_COLORS[Math.abs(colorIndex) % TAG_COLORS.length];
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        // Vertical padding is a third of the horizontal padding: 6 dp at density 2 gives 12 px on
        // the sides and 4 px at top and bottom.
        int pad = (int) ScreenUtils.dpToPx(context, paddingDp);
        tv.setPadding(pad, pad / 3, pad, pad / 3);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(ScreenUtils.dpToPx(context, 3));
        // The stroke is at least 1 px, so it stays visible where half a dp would cast down to 0.
        bg.setStroke((int) Math.max(1, ScreenUtils.dpToPx(context, 0.5f)), color);
        bg.setColor(Color.TRANSPARENT);
        tv.setBackground(bg);
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right margin spaces tags that are placed side by side in a LinearLayout, whose
        // LayoutParams these are.
        lp.rightMargin = pad;
        tv.setLayoutParams(lp);
        return tv;
    }
}
