/*
 * WorkManager job that opens the sign-in dialog when today's sign record is missing and the
 * current hour equals the reminder hour. It returns success when the ad check returns true or
 * after opening the dialog. Every other path returns retry, so WorkManager runs it again later.
 */
package com.web.ibook.ui.work;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.web.ibook.config.AdFreeManager;
import com.web.ibook.db.entity.SignBean;
import com.web.ibook.db.repository.SignBeanRepository;
import com.web.ibook.ui.activity.SignDialogActivity;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.common.api.ApiConstants;

import java.util.Calendar;

public class SignNotificationWork extends Worker {
    private Context mContext;

    public SignNotificationWork(Context context, WorkerParameters params) {
        super(context, params);
        mContext = context;
    }

    @Override
    public ListenableWorker.Result doWork() {
        if (AdFreeManager.get().isNeedShowAd()) {
            return ListenableWorker.Result.success();
        }

        String datetime = ApiConstants.DATE_FORMAT.format(System.currentTimeMillis());
        SignBean signBean =
            SignBeanRepository.getInstance().findSignBean(datetime);
        //未签到直接弹窗
        if (mContext == null) {
            Log.e("SignNotificationWork", "mContext == null");
            return ListenableWorker.Result.retry();
        }

        // The first run only clears this preference flag and asks for a retry, so the dialog can
        // appear from the second run on.
        boolean firstnotification = SpUtils.getBoolean(mContext, "sign_notification_frist",
            true);
        if (firstnotification) {
            Log.e("SignNotificationWork", "Constant.SIGN_NOTIFICATION_FRIST == true");
            SpUtils.putBoolean(mContext, "sign_notification_frist", false);
            return ListenableWorker.Result.retry();
        }
        Log.e("SignNotificationWork", "SignNotificationWork signBean == null datetime = " + datetime);
        if (signBean == null && isAtHour(ApiConstants.SIGN_REMIND_HOUR)) {
            Log.e("SignNotificationWork", "signBean == null");
            Intent intent = new Intent(mContext, SignDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
            return ListenableWorker.Result.success();
        }

        return ListenableWorker.Result.retry();
    }

    private boolean isAtHour(int hour) {
        Calendar c = Calendar.getInstance();
        // This uses the device's default time zone and compares only the hour, so any minute
        // within the reminder hour matches.
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        return currentHour == hour;
    }
}
