/*
 * Single shared parser that reads config JSON from SpUtils and maps it with one Gson instance.
 * parse gives null for a missing or empty string, for malformed or mistyped JSON, and for the
 * literal "null". parseOrDefault replaces that null with a default object the caller built. Four
 * configs always return an object; the guess-like and ad list configs can return null.
 */
package com.web.ibook.config.parse;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.web.ibook.config.AdListConfig;
import com.web.ibook.config.BookCityGuessLikeConfig;
import com.web.ibook.config.OneDayTimesConfig;
import com.web.ibook.config.PurchasePromotionConfig;
import com.web.ibook.config.ReadConfig;
import com.web.ibook.config.UpdateConfig;
import com.web.ibook.utils.common.SpUtils;

/**
 * 配置解析：配置是以 key 存在 SpUtils 里的 JSON 字符串（由下发配置的一方写入）。
 * 没有或解析失败时：PurchasePromotion/Read/OneDayTimes/Update 返回默认值对象，
 * 其余（调用方会判空的）返回 null。
 */
public class ConfigParser {

    /**
     * Built eagerly when the class loads, so get never returns null.
     */
    private static final ConfigParser INSTANCE = new ConfigParser();

    private final Gson gson = new Gson();

    public static ConfigParser get() {
        return INSTANCE;
    }

    private <T> T parse(Context context, String key, Class<T> clazz) {
        String json = SpUtils.getString(context, key);
        // Skips Gson for missing or empty strings, since an empty string would give null from
        // fromJson anyway.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private <T> T parseOrDefault(Context context, String key, Class<T> clazz, T defaultValue) {
        T value = parse(context, key, clazz);
        return value == null ? defaultValue : value;
    }

    public PurchasePromotionConfig parsePurchasePromotionConfig(Context context, String key) {
        // The default object is built on every call, even when the stored config parses.
        return parseOrDefault(context, key, PurchasePromotionConfig.class, new PurchasePromotionConfig());
    }

    public ReadConfig parseReadConfig(Context context, String key) {
        return parseOrDefault(context, key, ReadConfig.class, new ReadConfig());
    }

    public OneDayTimesConfig parseOneDayTimesConfig(Context context, String key) {
        return parseOrDefault(context, key, OneDayTimesConfig.class, new OneDayTimesConfig());
    }

    public UpdateConfig parseUpdateConfig(Context context, String key) {
        return parseOrDefault(context, key, UpdateConfig.class, new UpdateConfig());
    }

    /**
     * 纯字符串配置，没有时返回 null
     */
    public String parseComicConfig(Context context, String key) {
        // Returns the stored string as-is, with no JSON parsing.
        return SpUtils.getString(context, key);
    }

    public BookCityGuessLikeConfig parseBookCityGuessLikeConfig(Context context, String key) {
        return parse(context, key, BookCityGuessLikeConfig.class);
    }

    public AdListConfig parseAdListConfig(Context context, String key) {
        // Null here means no config or a bad one, so callers must check before reading fields.
        return parse(context, key, AdListConfig.class);
    }
}
