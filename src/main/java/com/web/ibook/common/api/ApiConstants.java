/*
 * Global addresses, preference keys and shared caches. The address fields are mutable statics that
 * setServer always rewrites together from one root. The static block fills them when the class is
 * first used, and BaseApplication or DebugActivity may replace them later. The caches at the
 * bottom are process-wide mutable statics that any caller can change.
 */
package com.web.ibook.common.api;

import android.app.Activity;

import com.web.ibook.base.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * 接口地址、SP key 与全局缓存。
 * <p>
 * 服务器地址是一个设置：{@link #SERVER} 取系统属性 "ibook.server"（默认 "http://127.0.0.1:8080/"），
 * 其余地址都由它派生；{@link #setServer(String)} 可在运行时改指向（测试、DebugActivity）。
 */
public class ApiConstants {

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    /** 服务器地址，以 "/" 结尾 */
    public static String SERVER;
    /** Retrofit 的 baseUrl */
    public static String BASE_URL;
    /** 章节内容的地址 */
    public static String CONTENT_BASE_URL;
    /** 封面等图片路径的前缀 */
    public static String IMAGE_BASE_URL;
    /** Google 登录 */
    public static String GOOGLE_LOGIN_URL;
    /** Facebook 登录 */
    public static String FACEBOOK_LOGIN_URL;
    /** 金币同步（dc_points） */
    public static String POINTS_URL;

    static {
        // Runs once on class load, so every address is set before any code reads it.
        setServer(System.getProperty("ibook.server", DEFAULT_SERVER));
    }

    /**
     * 改服务器地址并重新派生所有地址。
     */
    public static void setServer(String server) {
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        // Objects that already copied an old address, such as a built Retrofit instance, don't see
        // this change.
        SERVER = server;
        BASE_URL = server;
        CONTENT_BASE_URL = server + "content/";
        IMAGE_BASE_URL = server + "images/";
        GOOGLE_LOGIN_URL = server + "v1/users/google_login";
        FACEBOOK_LOGIN_URL = server + "v1/users/fb_login";
        POINTS_URL = server + "v1/users/dc_points";
    }

    /** BODY 级网络日志和调试提示 */
    public static final boolean DEBUG = false;

    /** 登录 token 的 SP key */
    public static final String KEY_TOKEN = "key_token";
    /** 由 token 派生的加密 key 的 SP key */
    public static final String KEY_CRYPTO_KEY = "key_crypto_key";
    public static final String LOGIN_TYPE = "login_type";
    public static final String UPDATE_DIALOG_SHOWN = "update_dialog_shown";
    public static final String tipCountKey = "tip_count";
    /** 兴趣标签（JSON List&lt;String&gt;） */
    public static final String hotTagsKey = "hot_tags";

    /** 签到记录的日期格式，全是数字 */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);

    /** 签到提醒时间 20:00 */
    public static final int SIGN_REMIND_HOUR = 20;
    public static final int SIGN_REMIND_MINUTE = 0;

    /** 章节缓存目录，以 "/" 结尾，后面直接跟书籍 id */
    public static String BOOK_CACHE_PATH = BaseApplication.getAppContext() != null
            ? BaseApplication.getAppContext().getCacheDir().getAbsolutePath() + "/book_cache/"
            : System.getProperty("java.io.tmpdir") + "/book_cache/";

    public static int statusBarHeight;

    /**
     * No initializer, so this stays null until some code assigns a stack.
     */
    public static Stack<Activity> activityStack;

    public static List<String> hotWords = new ArrayList<>();

    /** 性别分类缓存，由 classifyLoaded 标记是否已加载 */
    public static List<com.web.ibook.entity.BookClassify.Classify> maleClassifies = new ArrayList<>();
    public static List<com.web.ibook.entity.BookClassify.Classify> femaleClassifies = new ArrayList<>();
    /**
     * False until set; while false, the two lists above are not treated as loaded.
     */
    public static boolean classifyLoaded;
}
