/*
 * Counts how many times today each of four reward tasks has been done and checks the counts
 * against daily maxima from a parsed OneDayTimesConfig. Counters live in fields and are written to
 * SharedPreferences on every change, and a stored yyyy-MM-dd date marks which day they belong to.
 * checkSameToday handles the day change: when the stored date differs, it zeroes and saves every
 * counter, resets the shared RandomHelper and reparses the config. isOutTimes runs that date check
 * before comparing; addTimes, getTimes and the turntable getters do not.
 */
package com.web.ibook.config;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.parse.ConfigParser;
import com.web.ibook.utils.common.RandomHelper;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.analytics.FirebaseLogger;
import com.web.ibook.db.entity.DollarRecord;
import com.web.ibook.db.repository.DollarRecordRepository;
import com.web.ibook.utils.common.LogUtil;

import java.util.List;

/**
 * 每天各类任务次数的管理者
 */

public class OneDayTimesManager {

    private static final String TAG = "OneDayTimesManager";

    private static OneDayTimesConfig mConfig;
    private String mCurrentToday = "null";
    private int mReadGoldTimes = 0;
    private int mBigTurnTimes = 0;
    private int mShareTimes = 0;
    private int mDailyReadTimes = 0;
    /**
     * Shared by every caller through getMathRandom and reset on each new day.
     */
    private static RandomHelper mMathRandom;

    public static final String CHECK_TODAY = "check_today";
    public static final String READGOLDTIMES = "readgoldtimes";
    public static final String BIGTURNTIMES = "bigturntimes";
    public static final String SHARETIMES = "sharetimes";
    public static final String DAILYREADTIMES = "dailyreadtimes";

    /**
     * Selects the counter in isOutTimes, addTimes and getTimes; any other int is ignored, giving
     * false, no change and 0 respectively.
     */
    public interface TYPE {
        int READ = 0;
        int BIG_TURN = 1;
        int SHARE = 2;
        int DAILY_READ = 3;
    }

    private OneDayTimesManager() {
        // On a new day checkSameToday has already zeroed and saved the counters, so the saved
        // values are loaded only when the stored date is today.
        if (checkSameToday()) {
            mReadGoldTimes = SpUtils.get(BaseApplication.getAppContext(), READGOLDTIMES, 0);
            mBigTurnTimes = SpUtils.get(BaseApplication.getAppContext(), BIGTURNTIMES, 0);
            mShareTimes = SpUtils.get(BaseApplication.getAppContext(), SHARETIMES, 0);
            mDailyReadTimes = SpUtils.get(BaseApplication.getAppContext(), DAILYREADTIMES, 0);
        }
    }

    public static OneDayTimesManager get() {
        synchronized (OneDayTimesManager.class) {
            if (sOneDayTimesManager == null) {
                createInstance();
            }
        }
        return sOneDayTimesManager;
    }

    private static OneDayTimesManager sOneDayTimesManager;

    private static void createInstance() {
        synchronized (OneDayTimesManager.class) {
            if (sOneDayTimesManager == null) {
                // mMathRandom must exist before the constructor runs, because a date change inside
                // it calls resetTimesConfig, which resets mMathRandom; mConfig is parsed
                // afterwards and replaces any copy that reset produced.
                mMathRandom = new RandomHelper();
                sOneDayTimesManager = new OneDayTimesManager();
                mConfig = ConfigParser.get().parseOneDayTimesConfig(BaseApplication.getAppContext(), "dayTimesConfig");
            }
        }
    }


    private void resetTimesConfig() {
        mReadGoldTimes = 0;
        mBigTurnTimes = 0;
        mShareTimes = 0;
        mDailyReadTimes = 0;

        SpUtils.put(BaseApplication.getAppContext(), READGOLDTIMES, mReadGoldTimes);
        SpUtils.put(BaseApplication.getAppContext(), BIGTURNTIMES, mBigTurnTimes);
        SpUtils.put(BaseApplication.getAppContext(), SHARETIMES, mShareTimes);
        SpUtils.put(BaseApplication.getAppContext(), DAILYREADTIMES, mDailyReadTimes);


        //重置随机数
        mMathRandom.reset(BaseApplication.getAppContext());

        // The daily maxima are reparsed once per new day.
        mConfig = ConfigParser.get().parseOneDayTimesConfig(BaseApplication.getAppContext(), "dayTimesConfig");

        recordStat();
    }

    private void recordStat() {

    }

    private void postDollarList2Firebase(String uploadKey) {
        // Runs at most once per uploadKey: the flag defaults to true and is set false after the
        // first call, even when the list was empty and nothing was logged.
        boolean needUpload = SpUtils.get(BaseApplication.getAppContext(), uploadKey, true);
        if (!needUpload) {
            return;
        }

        List<DollarRecord> dollarRecords = DollarRecordRepository.getInstance().getAllDollarRecords();
        String result = "";
        if (dollarRecords != null && dollarRecords.size() > 0) {
            for(DollarRecord item : dollarRecords) {
                // Joins the records with a trailing separator, so two records give "a----b----".
                result += item.toString() + "----";
            }
            FirebaseLogger.logProductListing("post_dollar_list",result,uploadKey);
        }

        SpUtils.put(BaseApplication.getAppContext(), uploadKey, false);
    }

    /**
     * 判断是否超过了超出最大阅读赚取次数
     *
     * @return
     */
    private boolean isOutMaxReadGoldTimes() {
        checkSameToday();
        LogUtil.print(TAG, "mReadGoldTimes:" + mReadGoldTimes);
        // The limit counts as reached when the count equals the maximum, so 10 reads against a
        // maximum of 10 returns true.
        return mReadGoldTimes >= mConfig.getReadGetGoldMaxTimes();
    }

    /**
     * 判断是否超出了大转盘的最大次数
     *
     * @return
     */
    private boolean isOutMaxBigTurnTimes() {
        checkSameToday();
        return mBigTurnTimes >= mConfig.getBigTurntableMaxTimes();
    }

    /**
     * 是否超出了分享赚取金币的最大次数
     *
     * @return
     */
    private boolean isOutMaxShareTimes() {
        checkSameToday();
        return mShareTimes >= mConfig.getShareMaxTimes();
    }

    /**
     * 是否超出了每日阅读任务的最大次数
     *
     * @return
     */
    private boolean isOutMaxDailyRead30MinTimes() {
        checkSameToday();
        return mDailyReadTimes >= mConfig.getDailyReadMaxTimes();
    }

    /**
     * 阅读获得金币增加次数
     */
    private void addReadGoldTimes() {
        // No date check or cap here; the count can go past the maximum if this runs without a
        // prior isOutTimes check.
        mReadGoldTimes++;
        SpUtils.put(BaseApplication.getAppContext(), READGOLDTIMES, mReadGoldTimes);
    }

    /**
     * 大转盘增加次数
     */
    private void addBigTurnTimes() {
        mBigTurnTimes++;
        SpUtils.put(BaseApplication.getAppContext(), BIGTURNTIMES, mBigTurnTimes);
    }

    /**
     * 分享赚取金币增加次数
     */
    private void addShareTimes() {
        mShareTimes++;
        SpUtils.put(BaseApplication.getAppContext(), SHARETIMES, mShareTimes);
    }

    /**
     * 每日阅读任务增加次数
     */
    private void addDailyReadTimes() {
        mDailyReadTimes++;
        SpUtils.put(BaseApplication.getAppContext(), DAILYREADTIMES, mDailyReadTimes);
    }

    /**
     * Returns true when the stored date equals today; otherwise it stores today, resets everything
     * and returns false. On first run the stored default "null" never equals a date, so counters
     * start at zero.
     */
    private boolean checkSameToday() {
        String checkToday = SpUtils.get(BaseApplication.getAppContext(), CHECK_TODAY, "null");
        mCurrentToday = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        if (!checkToday.equals(mCurrentToday)) {
            SpUtils.put(BaseApplication.getAppContext(), CHECK_TODAY, mCurrentToday);
            resetTimesConfig();
            return false;
        }
        return true;
    }

    /**
     * 是否超出了今日该类型的最大次数
     *
     * @return
     */
    public boolean isOutTimes(int type) {
        boolean isOut = false;
        switch (type) {
            case TYPE.READ:
                isOut = isOutMaxReadGoldTimes();
                break;
            case TYPE.BIG_TURN:
                isOut = isOutMaxBigTurnTimes();
                break;
            case TYPE.SHARE:
                isOut = isOutMaxShareTimes();
                break;
            case TYPE.DAILY_READ:
                isOut = isOutMaxDailyRead30MinTimes();
                break;
        }
        return isOut;
    }

    /**
     * 增加次数
     * @param type
     */
    public void addTimes(int type) {
        switch (type) {
            case TYPE.READ:
                addReadGoldTimes();
                break;
            case TYPE.BIG_TURN:
                addBigTurnTimes();
                break;
            case TYPE.SHARE:
                addShareTimes();
                break;
            case TYPE.DAILY_READ:
                addDailyReadTimes();
                break;
        }
    }

    public int getTimes(int type) {
        // Returns the field as it is held, with no date check, so after midnight it can still show
        // yesterday's count until a check in isOutTimes resets it.
        int times = 0;

        switch (type){
            case TYPE.READ:
                times = mReadGoldTimes;
                break;
            case TYPE.BIG_TURN:
                times = mBigTurnTimes;
                break;
            case TYPE.SHARE:
                times = mShareTimes;
                break;
            case TYPE.DAILY_READ:
                times = mDailyReadTimes;
                break;
        }
        return times;
    }

    public int getLeftBigTurnTimes(){
        // Remaining spins, for example a maximum of 100 with 37 used gives 63; it goes negative if
        // adds have passed the maximum.
        return mConfig.getBigTurntableMaxTimes() - mBigTurnTimes;
    }
    public int getMaxBigTurnTimes(){
        return mConfig.getBigTurntableMaxTimes();
    }

    public static RandomHelper getMathRandom() {
        return mMathRandom;
    }
}
