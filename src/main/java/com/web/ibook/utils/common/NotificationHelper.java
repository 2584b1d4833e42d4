/*
 * Creates the app's single notification channel and posts book notifications that open
 * MainActivity with the book's id, title and source as extras. It can also clear all of the app's
 * notifications and, after login, schedule an hourly sign-in reminder job. showNotification
 * creates the channel itself each time, so it works even when initChannel was never called.
 */
package com.web.ibook.utils.common;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.novel.qingyan.purchase.R;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.ui.work.SignNotificationWork;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 通知：渠道、书架更新通知（点开进 MainActivity，带 push_pull_* 参数）、登录后的签到提醒
 */
public class NotificationHelper {

    /**
     * Every notification posted here goes to this one channel.
     */
    public static final String CHANNEL_ID = "ibook_default";

    public static void initChannel(Context context) {
        // Channels exist only from Android O, so older versions need no setup; creating a channel
        // that already exists leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * param: book_id, book_title, title, content, from
     */
    public static void showNotification(Context context, HashMap<String, String> param) {
        initChannel(context);
        Intent intent = new Intent();
        // The activity is named by a string, so renaming MainActivity breaks this without a
        // compile error.
        intent.setClassName(context, "com.web.ibook.ui.activity.MainActivity");
        // NEW_TASK allows starting from a non-Activity context; CLEAR_TOP reuses a MainActivity
        // already in the task instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("push_pull_id", param.get("book_id"));
        intent.putExtra("push_pull_title", param.get("book_title"));
        intent.putExtra("push_pull_from", param.get("from"));
        // The book id's hash serves as both request code and notification id. A second
        // notification for the same book therefore updates the first, and FLAG_UPDATE_CURRENT
        // refreshes its extras. A missing id hashes the text "null".
        int id = String.valueOf(param.get("book_id")).hashCode();
        PendingIntent pi = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(param.get("title"))
                .setContentText(param.get("content"))
                .setAutoCancel(true)
                .setContentIntent(pi);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, builder.build());
    }

    /**
     * Only makes sure the channel exists; nothing is shown again.
     */
    public static void enable(Context context) {
        initChannel(context);
    }

    public static void disable(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification the app has posted, not only the book notifications.
        nm.cancelAll();
    }

    /**
     * 登录成功后按 MainActivity 的条件安排签到提醒：无广告用户且签到提醒开关打开（默认打开）
     */
    public static void handleLoginSuccess(Activity activity) {
        // An unset switch counts as on.
        boolean enableSignNotify = SpUtils.getBoolean(activity, "sign_notification_switch", true);
        if (!AdFreeManager.get().isNeedShowAd() && enableSignNotify) {
            PeriodicWorkRequest work = new PeriodicWorkRequest.Builder(SignNotificationWork.class, 1, TimeUnit.HOURS)
                    .addTag("SignNotificationWork").build();
            // KEEP leaves a reminder that is already scheduled untouched, so logging in again
            // neither restarts nor duplicates it.
            WorkManager.getInstance(activity).enqueueUniquePeriodicWork("SignNotificationWork",
                    ExistingPeriodicWorkPolicy.KEEP, work);
        }
    }
}
