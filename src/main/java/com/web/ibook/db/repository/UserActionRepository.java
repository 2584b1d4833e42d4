/*
 * Tracks how the user uses the app and turns that into a letter grade. Counters for opens, page
 * views, use time and recharges accumulate in shared preferences through SpUtils. saveIfNewDay
 * copies them into a new UserAction row once at least 24 hours have passed since the newest row,
 * then zeroes them. computeUserLevel sums recent rows, scores opens and use time, combines that
 * with login state and total task joins, sends two analytics events and returns a letter from A to
 * H.
 */
package com.web.ibook.db.repository;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.login.SocialLoginManager;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.db.entity.UserAction;
import com.web.ibook.db.greendao.IbookDaoSession;
import com.web.ibook.db.greendao.UserActionDao;

import java.util.Date;
import java.util.List;

public class UserActionRepository {
    private static volatile UserActionRepository mInstance;
    private static IbookDaoSession mDaoSession;
    private static UserActionDao mUserActionDao;

    public static UserActionRepository getInstance() {

        if (mInstance == null) {
            synchronized (UserActionRepository.class) {
                if (mInstance == null) {
                    mDaoSession = GreenDaoManager.getInstance().getDaoSession();
                    mUserActionDao = mDaoSession.getUserActionDao();
                    // The session and DAO are set before the volatile instance is published.
                    mInstance = new UserActionRepository();
                }
            }
        }

        return mInstance;
    }

    public void recordAppOpen() {
        // Counts opens since the last daily snapshot; resetDailyCounters sets the count back to 0.
        int openAppCount = SpUtils.getInt(BaseApplication.getAppContext(), "OPEN_APP_COUNT", 0);
        SpUtils.putInt(BaseApplication.getAppContext(), "OPEN_APP_COUNT", openAppCount + 1);
    }

    public void recordPageView() {
        // Counts page views since the last daily snapshot, also cleared by resetDailyCounters.
        int pageViewCount = SpUtils.getInt(BaseApplication.getAppContext(), "OPEN_PAGEVIEW_COUNT", 0);
        SpUtils.putInt(BaseApplication.getAppContext(), "OPEN_PAGEVIEW_COUNT", pageViewCount + 1);
    }

    /**
     * Kept in milliseconds, the unit of computeUserLevel's thresholds; the value is narrowed to int
     * before it is added to the stored total.
     */
    public void addUseTime(long timeSecond) {
        // For example, a stored 60000 plus a call with 30 adds 30000, giving 90000.
        int useTime = SpUtils.getInt(BaseApplication.getAppContext(), "USE_TIME", 0);
        SpUtils.putInt(BaseApplication.getAppContext(), "USE_TIME", useTime + (int)(timeSecond * 1000));
    }

    public void addRecharge(int recharge) {
        // Adds the amount rather than counting calls, so recharges of 6 and 30 leave 36.
        int rechargeCount = SpUtils.getInt(BaseApplication.getAppContext(), "RECHARGE_COUNT", 0);
        SpUtils.putInt(BaseApplication.getAppContext(), "RECHARGE_COUNT", rechargeCount + recharge);
    }

    private void saveDailyStats() {
        UserAction userAction = new UserAction();
        // The row is stamped with the current epoch milliseconds, and saveIfNewDay measures its
        // 24-hour gap from this value.
        userAction.setDate((new Date()).getTime());
        userAction.setLogin(SocialLoginManager.getInstance().isLoggedIn());
        // JOIN_TASK_COUNT is read here and reset below, but this class never increments it.
        userAction.setJoinTaskCount(SpUtils.getInt(BaseApplication.getAppContext(), "JOIN_TASK_COUNT", 0));
        userAction.setOpenAppCount(SpUtils.getInt(BaseApplication.getAppContext(), "OPEN_APP_COUNT", 0));
        userAction.setPageViewCount(SpUtils.getInt(BaseApplication.getAppContext(), "OPEN_PAGEVIEW_COUNT", 0));
        userAction.setUseTime(SpUtils.getInt(BaseApplication.getAppContext(), "USE_TIME", 0));
        userAction.setRechargeCount(SpUtils.getValue(BaseApplication.getAppContext(), "RECHARGE_COUNT"));

        // The row is inserted before the reset so the snapshot keeps the period's values.
        mUserActionDao.insert(userAction);
        resetDailyCounters();
    }

    private void resetDailyCounters() {
        SpUtils.putInt(BaseApplication.getAppContext(), "OPEN_APP_COUNT", 0);
        SpUtils.putInt(BaseApplication.getAppContext(), "OPEN_PAGEVIEW_COUNT", 0);
        SpUtils.putInt(BaseApplication.getAppContext(), "JOIN_TASK_COUNT", 0);
        SpUtils.putInt(BaseApplication.getAppContext(), "RECHARGE_COUNT", 0);
        SpUtils.putInt(BaseApplication.getAppContext(), "USE_TIME", 0);
    }

    //判断过去一天是否有保存数据，没保存就调用保存函数
    public void saveIfNewDay() {
        // Loads every row newest first only to read the first one. With no rows, the first
        // snapshot is written at once.
        List<UserAction> userActionArray = mUserActionDao.queryBuilder().orderDesc(UserActionDao.Properties.date).list();
        if (userActionArray == null || userActionArray.size() == 0) {
            saveDailyStats();
        } else {
            UserAction last = userActionArray.get(0);
            long lastDate = last.getDate();

            long interval = (new Date()).getTime() - lastDate;

            // 24 * 60 * 60 * 1000 is 86,400,000 ms. The window is a rolling 24 hours from the last
            // snapshot rather than a calendar day: a snapshot at 23:00 blocks the next one until
            // 23:00 the following day.
            if (interval < 24 * 60 * 60 * 1000) {
                return;
            }

            saveDailyStats();
        }
    }

    public long getLastActionTime() {
        // Returns 0 when no snapshot exists yet.
        List<UserAction> userActionArray = mUserActionDao.queryBuilder().orderDesc(UserActionDao.Properties.date).list();
        if (userActionArray == null || userActionArray.size() == 0) {
            return 0;
        }

        UserAction last = userActionArray.get(0);

        return last.getDate();
    }

    public List<UserAction> getActionsSince(int day) {
        long currentTime = (new Date()).getTime();
        // 24L forces long arithmetic, so day 5 gives a cutoff 432,000,000 ms back without int
        // overflow. ge includes rows exactly at the cutoff.
        return mUserActionDao.queryBuilder().where(UserActionDao.Properties.date.ge(currentTime - day * 24L * 60 * 60 * 1000)).list();
    }

    public int getUseTimeSince(int day) {
        int useTime = 0;
        List<UserAction> userActions = getActionsSince(day);
        for (UserAction item : userActions) {
            // Values are in milliseconds, as copied from USE_TIME.
            useTime += item.getUseTime();
        }
        return useTime;
    }

    public int getOpenAppSince(int day) {
        int count = 0;
        List<UserAction> userActions = getActionsSince(day);
        for (UserAction item : userActions) {
            count += item.getOpenAppCount();
        }
        return count;
    }

    public int getTotalJoinCount() {
        int count = 0;
        List<UserAction> userActions = mUserActionDao.queryBuilder().list();
        for (UserAction item : userActions) {
            // Sums over every row ever stored, with no time window.
            count += item.getJoinTaskCount();
        }
        return count;
    }

    //scoreTime表示过去的使用时长和打开次数得分，scoreUse表示登录与参与活动次数的得分
    public String computeUserLevel() {
        int scoreTime;
        int scoreUse;

        int joinCount = getTotalJoinCount();
        boolean isLogin = SocialLoginManager.getInstance().isLoggedIn();
        // The number of snapshots chooses the window: up to 5 rows uses the last 2 days, and more
        // rows use the last 5 days.
        int size = mUserActionDao.queryBuilder().list().size();
        int scoreItem = 0;
        int useTime = 0;
        int openAppCount = 0;
        if (size <= 5) {
            useTime = getUseTimeSince(2);
            openAppCount = getOpenAppSince(2);
            // Over 2 days, fewer than 5 opens scores 10, fewer than 15 scores 20, and anything
            // higher scores 40.
            if (openAppCount < 5) {
                scoreItem = 10;
            } else if (openAppCount < 15) {
                scoreItem = 20;
            } else {
                scoreItem = 40;
            }

            // The thresholds are 20 and 50 minutes in ms, that is 1,200,000 and 3,000,000.
            if (useTime < 20 * 60 * 1000) {
                scoreItem += 20;
            } else if (useTime < 50 * 60 * 1000) {
                scoreItem += 40;
            } else {
                scoreItem += 60;
            }
        } else {
            useTime = getUseTimeSince(5);
            openAppCount = getOpenAppSince(5);
            // The 5-day bands are wider: opens under 10 or under 30, and use time under 50 or 140
            // minutes (3,000,000 and 8,400,000 ms).
            if (openAppCount < 10) {
                scoreItem = 10;
            } else if (openAppCount < 30) {
                scoreItem = 20;
            } else {
                scoreItem = 40;
            }

            if (useTime < 50 * 60 * 1000) {
                scoreItem += 20;
            } else if (useTime < 140 * 60 * 1000) {
                scoreItem += 40;
            } else {
                scoreItem += 60;
            }
        }

        // Use time is reported in whole minutes, so 3,000,000 ms sends 50.
        AnalyticsTracker.getInstance(BaseApplication.getAppContext()).trackEventWithAttribute("stat_use_time", "" + useTime/60/1000);
        AnalyticsTracker.getInstance(BaseApplication.getAppContext()).trackEventWithAttribute("stat_use_open_app", "" + openAppCount);

        scoreTime = scoreItem;

        // Not logged in scores 20. Logged in with no joins scores 40, 1 to 10 joins scores 60, and
        // more than 10 scores 80.
        scoreUse = !isLogin ? 20 : joinCount == 0 ? 40 : joinCount > 10 ? 80 : 60;

        // scoreTime ranges from 30 to 100, and only 30 and 40 fall below 41, which needs use time
        // in the lowest band and opens outside the top band. Each scoreUse value hits exactly one
        // branch: 20 gives A or B, 40 gives C or D, 60 gives E or F, and 80 gives G or H. For
        // example, up to 5 rows with 8 opens and 30 minutes in 2 days gives 20 + 40 = 60; logged
        // in with 3 joins gives 60, so the result is F.
        if (scoreTime < 41) {
            if (scoreUse < 25) {
                return "A";
            } else if (scoreUse < 50) {
                return "C";
            } else if (scoreUse < 75) {
                return "E";
            } else {
                return "G";
            }
        } else {
            if (scoreUse < 25) {
                return "B";
            } else if (scoreUse < 50) {
                return "D";
            } else if (scoreUse < 75) {
                return "F";
            } else {
                return "H";
            }
        }
    }
}
