/*
 * Process-wide reading counters plus analytics event names and a push extra key.
 */
package com.web.ibook.common.constant;

/**
 * 阅读计数与统计事件名。ReadActivity 与 ReadTimeTask 共用这里的 readPageCount。
 */
public class EventKeys {

    /**
     * The counters are plain statics that start at zero, are reset only by the code that uses them
     * and have no locking.
     */
    public static int totalPageCount;
    public static int adPageCount;
    public static int readPageCount;

    public static final String pushFromKey = "push_from";
    public static final String payShowEvent = "pay_show";
    public static final String subscribeEvent = "subscribe";
    public static final String subscribeFirebaseEvent = "subscribe_chapter";
    public static final String subscribeLoginEvent = "subscribe_login";
    public static final String REWARD_AD_ERROR = "reward_ad_error";
    public static final String NOTIFICATION_SWITCH = "notification_switch_click";
    public static final String SIGN_NOTIFICATION_SWITCH = "sign_notification_switch_click";
}
