/*
 * Daily sign-in reminder driven by AlarmManager. When the alarm fires, onReceive looks up today's
 * sign record by date string and opens SignDialogActivity if there is none. Then, on KitKat and
 * newer, it schedules the next alarm for this same receiver, so each firing sets up the following
 * one.
 */
package com.web.ibook.ui.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.db.entity.SignBean;
import com.web.ibook.db.repository.SignBeanRepository;
import com.web.ibook.ui.activity.SignDialogActivity;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.common.api.ApiConstants;

import java.util.Calendar;
import java.util.TimeZone;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String datetime = ApiConstants.DATE_FORMAT.format(System.currentTimeMillis());
        SignBean signBean =
            SignBeanRepository.getInstance().findSignBean(datetime);
        //未签到直接弹窗
        Log.e("AlarmReceiver", "AlarmReceiver signBean == null datetime = " + datetime);

        if (signBean == null) {
            if (SpUtils.isAppOnForeground(BaseApplication.getInstance())) {
                // Both branches open the same dialog. A receiver has no activity context, so
                // FLAG_ACTIVITY_NEW_TASK is needed; the background branch also adds CLEAR_TOP.
                context.startActivity(new Intent(context, SignDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                Intent dialogIntent = new Intent(context, SignDialogActivity.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(dialogIntent);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 重复设置
            scheduleDailySign(context);
        }
    }

    private void scheduleDailySign(Context context) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        long currentTimeMillis = System.currentTimeMillis();

        c.setTimeInMillis(currentTimeMillis);
        // The zone is switched before the fields are set, so the hour and minute below are read as
        // GMT+8 wall-clock time.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        c.set(Calendar.HOUR_OF_DAY, ApiConstants.SIGN_REMIND_HOUR);
        c.set(Calendar.MINUTE, ApiConstants.SIGN_REMIND_MINUTE);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // One day is always added, so the next alarm falls tomorrow at the reminder time even if
        // today's time is still ahead.
        c.add(Calendar.DAY_OF_MONTH, 1);
        Intent receiverIntent = new Intent(context, AlarmReceiver.class);
        // The same intent and request code 0 give an equal PendingIntent, so each new alarm
        // replaces the earlier one rather than stacking.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, receiverIntent, PendingIntent.FLAG_IMMUTABLE);
        //noinspection ConstantConditions
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setWindow(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES,
            pendingIntent);
    }
}
