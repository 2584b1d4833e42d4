/*
 * Reacts to a tapped OneSignal notification by reading book_id, book_title and user_grade from the
 * payload's additional data and starting activities from the application context. A book_id opens
 * MainActivity carrying the title, the ID and a marker that the launch came from a push. A
 * user_grade opens MainActivity again with that grade. Grades A and B also open LoginActivity when
 * SocialLoginManager reports no signed-in user.
 */
package com.web.ibook.ui.push;

import android.content.Intent;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.login.SocialLoginManager;
import com.web.ibook.ui.activity.LoginActivity;
import com.web.ibook.ui.activity.MainActivity;

import org.json.JSONObject;

/**
 * 推送通知的事件
 */
public class PushOpenedHandler implements OneSignal.NotificationOpenedHandler {

    /**
     * This application context builds and starts every intent, because the handler has no activity
     * of its own.
     */
    private BaseApplication app;

    public PushOpenedHandler(BaseApplication app) {
        this.app = app;
    }


    /**
     * 这个监听是用来发现推送的id和标题
     * 正常逻辑,这个是当推送打开app之后会触发的监听
     */
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType action = result.action.type;

        // 从有效载荷中获取附加数据对象
        JSONObject data = result.notification.payload.additionalData;
        if (data != null) {
            // optString with a null fallback gives null for an absent key, and the checks below
            // rely on that.
            String bookId = data.optString("book_id", null);
            String title = data.optString("book_title", null);
            if (bookId != null) {
                Intent intent = new Intent(app, MainActivity.class);
                intent.putExtra("push_pull_title", title);//携带推荐的书名
                intent.putExtra("push_pull_id", bookId); //携带推荐的id
                intent.putExtra("push_pull_from", "推送");//携带一个打开app进入详情页面的参数,来判断是否是真正从推送进入的
                // NEW_TASK is needed to start an activity from the application context;
                // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking
                // another.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                app.startActivity(intent);
            }
            String grade = data.optString("user_grade", null);
            // A payload with both book_id and user_grade starts MainActivity twice, and the second
            // intent carries only the grade.
            if (grade != null) {
                Intent intent = new Intent(app, MainActivity.class);
                intent.putExtra("push_pull_grade", grade);//携带用户等级
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                app.startActivity(intent);
            }
        }
        if (data != null) {

            String userGrade = data.optString("user_grade", null);
            // With no grade there is nothing more to do; grades other than A and B, or unknown
            // values, fall through with no action.
            if (userGrade == null) {
                return;
            }
            if (userGrade.equals("A")) {
                //等级A
                if (SocialLoginManager.getInstance().isLoggedIn()) {
                    //已经登录
                } else {
                    //未登录
                    Intent intent = new Intent(app, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    app.startActivity(intent);
                }
            } else if (userGrade.equals("B")) {
                //等级B
                if (SocialLoginManager.getInstance().isLoggedIn()) {
                    //已经登录
                } else {
                    //未登录
                    Intent intent = new Intent(app, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    app.startActivity(intent);
                }
            } else if (userGrade.equals("C")) {
                //等级C
            } else if (userGrade.equals("D")) {
                //等级D
            } else if (userGrade.equals("E")) {
                //等级E
            } else if (userGrade.equals("F")) {
                //等级F
            } else if (userGrade.equals("G")) {
                //等级G
            } else if (userGrade.equals("H")) {
                //等级H
            }
        }
    }
}
