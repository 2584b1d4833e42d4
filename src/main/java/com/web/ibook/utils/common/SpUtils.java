/*
 * Stores and reads app settings in one private SharedPreferences file through typed getters and
 * setters, a put/get pair that switches on the value's type, and Gson JSON for objects. Every
 * write uses apply, so it reaches memory at once and disk in the background. The class also holds
 * unrelated helpers: time formatting, foreground and install checks, text sharing,
 * upgraded-install detection, the language setting and per-byte chapter decoding.
 */
package com.web.ibook.utils.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.login.SettingsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * SharedPreferences 工具：所有数据都存在同一个文件 {@link #FILE_NAME} 里。
 */
public class SpUtils {

    public static final String FILE_NAME = "ibook_sp";

    /**
     * 章节内容的字节密钥，见 {@link #decryptByte(byte, int)}。
     */
    private static final byte[] CHAPTER_KEY = "ibook".getBytes();

    private static final Gson GSON = new Gson();

    /**
     * Every accessor goes through this method, so all keys share one namespace in FILE_NAME.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按值的运行时类型保存（String/Integer/Long/Boolean/Float，其他类型存 toString()）。
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // The boxed types are checked before null, and a null value removes the key. Any other
        // type is stored as text, so 1.5d becomes the string "1.5" and must be read back as a
        // String.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        // apply writes asynchronously, but a read made right after it already sees the new value.
        editor.apply();
    }

    /**
     * 按默认值的类型读取；没有保存过时返回默认值。
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultValue) {
        SharedPreferences sp = sp(context);
        Object value;
        // The default decides which typed read runs, and the stored value must have that type or
        // SharedPreferences throws ClassCastException; get(ctx, "k", 0) on a key saved with
        // put(ctx, "k", 5L) fails.
        if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else {
            // Any other default, including null, is cast to String here, so only String or null
            // defaults get this far without a ClassCastException.
            value = sp.getString(key, (String) defaultValue);
        }
        // The cast is unchecked; the caller's T must match the default's type.
        return (T) value;
    }

    /**
     * 读取字符串；没有这个 key 时返回 null。
     */
    public static String get(Context context, String key) {
        // Reading through getAll accepts any stored type: an int 3 comes back as "3".
        Object value = sp(context).getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * Missing keys give 0.
     */
    public static int getValue(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return sp(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key) {
        // Missing keys give 0.
        return sp(context).getFloat(key, 0f);
    }

    public static String getString(Context context, String key) {
        // Missing keys give null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * 对象以 Gson JSON 字符串保存。
     */
    public static void putObject(Context context, String key, Object object) {
        // The JSON text is stored as a plain string under key.
        putString(context, key, GSON.toJson(object));
    }

    /**
     * 读取 {@link #putObject}/{@link #putList} 保存的 JSON；没有时返回 null。
     */
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        String json = getString(context, key);
        if (json == null) {
            return null;
        }
        // Gson throws JsonSyntaxException when the stored text does not parse as JSON.
        return GSON.fromJson(json, clazz);
    }

    /**
     * 与 putObject 写同样的 JSON 数组，可用 getObject(ctx, key, List.class) 读回。
     */
    public static void putList(Context context, String key, List<String> list) {
        putObject(context, key, list);
    }

    public static String formatTime(long time) {
        // Same pattern as DateTimeStrings.PATTERN, in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named after the package counts, so other processes of the app are
            // not considered.
            if (info.processName.equals(context.getPackageName())
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra data, because the lookup only tests presence; an unknown
            // package throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * 老用户：安装后升级过（首次安装时间与最后更新时间不同）。
     */
    public static boolean isOldUser() {
        Context context = BaseApplication.getAppContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // On a fresh install both times are equal; any update moves lastUpdateTime forward.
            return info.firstInstallTime != info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup counts as a new user.
            return false;
        }
    }

    /**
     * 默认语言：没有开启简转繁。
     */
    public static boolean isDefaultLanguage() {
        return !SettingsManager.getInstance().isS2tEnabled();
    }

    /**
     * 章节内容的逐字节解码。服务器按字节编码：
     * <pre>cipher[i] = plain[i] XOR CHAPTER_KEY[i % CHAPTER_KEY.length]</pre>
     * CHAPTER_KEY 是 "ibook" 的 ASCII 字节 (0x69 0x62 0x6F 0x6F 0x6B)，i 是字节在响应体中的下标（从 0 开始）。
     * 异或是自身的逆运算，所以编码与解码是同一个函数。
     */
    public static byte decryptByte(byte b, int index) {
        // The key repeats every five bytes: the byte at index 7 uses key byte 7 % 5 = 2, and the
        // byte at index 10 wraps back to key byte 0.
        return (byte) (b ^ CHAPTER_KEY[index % CHAPTER_KEY.length]);
    }
}
