/*
 * Thin static pass-throughs to the Umeng MobclickAgent and UMConfigure APIs. initAnalytics
 * configures the SDK once. The other methods forward page, activity and event calls unchanged.
 */
package com.web.ibook.analytics;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.web.ibook.utils.common.LogUtil;

import java.util.Map;

public class UmengAnalytics {
    private static String TAG = "d";

    public UmengAnalytics() {

    }

    /**
     * Logs an empty message under TAG, then initialises Umeng and sets the normal scenario type.
     * It also turns on capture of uncaught exceptions and finally turns off the SDK's own logging.
     */
    public static void initAnalytics(Context context) {
        LogUtil.log(TAG,"");
        UMConfigure.init(context, 1, null);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setCatchUncaughtExceptions(true);
        UMConfigure.setLogEnabled(false);
    }

    public static void trackPageStart(String label) {
        MobclickAgent.onPageStart(label);
    }

    public static void trackPageEnd(String label) {
        MobclickAgent.onPageEnd(label);
    }

    public static void trackResume(Context page) {
        MobclickAgent.onResume(page);
    }

    public static void trackPause(Activity page) {
        MobclickAgent.onPause(page);
    }

    /**
     * A null or empty map means no event is sent at all.
     */
    public static void trackEventWithParams(Context context, String event, Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            MobclickAgent.onEvent(context, event, params);
        } else {
            return;
        }
    }

    public static void trackEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void trackEventWithValue(Context context, String category, String value) {
        MobclickAgent.onEvent(context, category, value);
    }

    /**
     * The raw Map and the numeric value go to onEventValue unchanged.
     */
    public static void trackEventWithNumericValue(Context context, String event, Map map, int value) {
        MobclickAgent.onEventValue(context, event, map, value);
    }
}
