/*
 * Application startup. It stores the instance behind the three static context getters and records
 * screen density. It points ApiConstants at a server address saved by DebugActivity, if there is
 * one. Then it starts analytics, WorkManager, OneSignal push and the feedback SDK.
 */
package com.web.ibook.base;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.onesignal.OneSignal;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.ui.activity.FeedBackActivity;
import com.web.ibook.ui.push.PushOpenedHandler;
import com.web.ibook.utils.common.SpUtils;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    /** 屏幕密度 (densityDpi) */
    public static int screenDensity;

    /**
     * All three getters return the same object, which is null until onCreate runs.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 必须最先设置：ReadSettings、HttpManager 和各个 Repository 都会用到它
        instance = this;
        screenDensity = getResources().getDisplayMetrics().densityDpi;
        // 调试页保存的服务器地址
        String debugUrl = SpUtils.getString(this, DebugActivity.DEBUG_BASE_URL);
        // With nothing saved, ApiConstants keeps the address taken from the ibook.server system
        // property or its default.
        if (debugUrl != null) {
            ApiConstants.setServer(debugUrl);
        }
        AnalyticsTracker.getInstance(this).initAnalytics();
        // 没有合并库的 manifest，WorkManager 在这里初始化一次
        WorkManager.initialize(this, new Configuration.Builder().build());
        // 推送点击由 PushOpenedHandler 处理
        OneSignal.startInit(this).setNotificationOpenedHandler(new PushOpenedHandler(this)).init();
        // Feedback opens FeedBackActivity, passed by class name.
        FeedbackAPI.init(this, FeedBackActivity.class.getName());
    }
}
