/*
 * Daily usage job. If more than a day has passed since the last recorded action, it computes the
 * user level and sends it as the stat_use_grade event. After that check it asks the repository to
 * save for a new day. Exceptions are printed, and the job always returns success.
 */
package com.web.ibook.ui.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.db.repository.UserActionRepository;
import com.web.ibook.analytics.AnalyticsTracker;

import java.util.Date;

public class UseActionSaveWork extends Worker {

    public UseActionSaveWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            Date currentDate = new Date();
            // 1000 * 3600 * 24 is 86,400,000 ms (one day), which fits in an int. Exactly one day
            // since the last action does not count.
            if (currentDate.getTime() - UserActionRepository.getInstance().getLastActionTime() > (1000 * 3600 * 24)) {
                //超过一天无使用即上报用户等级

                String score = UserActionRepository.getInstance().computeUserLevel();

                AnalyticsTracker.getInstance(BaseApplication.getAppContext()).trackEventWithAttribute(
                    "stat_use_grade", score);
            }
            UserActionRepository.getInstance().saveIfNewDay();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ListenableWorker.Result.success();
    }
}
