/*
 * Wraps one shared Gson instance to turn a JSON array string into a typed list and to turn any
 * object into JSON.
 */
package com.web.ibook.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * JSON 数组解析成列表；内容为空或格式不对时返回 null
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Malformed text, a top-level value that is not an array, or an element that cannot map to
        // clazz all throw RuntimeException subclasses and end here as null; "[]" instead yields an
        // empty list.
        try {
            List<T> list = new ArrayList<>();
            for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
                list.add(GSON.fromJson(element, clazz));
            }
            return list;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
