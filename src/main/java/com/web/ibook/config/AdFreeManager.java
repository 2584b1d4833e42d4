/*
 * Tracks an ad-free period in SharedPreferences under four keys: a start and end in device time,
 * and a start and end in server time. setFreeDay opens or extends the period. isNeedShowAd reads
 * the device-time end to decide whether an ad user sees ads. checkNetIsFree asks the server for
 * its current timestamp and clears all four keys once that passes the stored server end, so the
 * period can end by the server clock even if the device clock is changed. getLeftFreeTime formats
 * the stored device-time span.
 */
package com.web.ibook.config;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.utils.common.DateTimeStrings;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.entity.TsEntity;

/**
 * 免广告、以及其他的 设置、管理者
 */

public class AdFreeManager {

    private static final String TAG = "AdFreeManager";
    public static final String FREE_END_TIME = "free_end_time";
    public static final String FREE_NET_START_TIME = "free_net_start_time";
    public static final String FREE_NET_END_TIME = "free_net_end_time";
    public static final String FREE_START_TIME = "free_start_time";

    private Disposable mCheckLoadDisp;

    /**
     * Lazily creates the single shared instance; createInstance repeats the null check under the
     * same lock, which Java allows because the lock is reentrant.
     */
    public static AdFreeManager get() {
        synchronized (AdFreeManager.class) {
            if (sAdFreeManager == null) {
                createInstance();
            }
        }
        return sAdFreeManager;
    }

    private static AdFreeManager sAdFreeManager;

    private static void createInstance() {
        synchronized (AdFreeManager.class) {
            if (sAdFreeManager == null) {
                sAdFreeManager = new AdFreeManager();
            }
        }
    }


    /**
     * Adds day days of ad-free time; netTime is the current server timestamp in milliseconds and
     * is compared against the stored server-time end.
     */
    public void setFreeDay(int day, long netTime) {
        long freeStartTime = SpUtils.get(BaseApplication.getAppContext(), FREE_START_TIME, 0L);
        long freeEndTime = SpUtils.get(BaseApplication.getAppContext(), FREE_END_TIME, 0L);
        long freeNetStartTime = SpUtils.get(BaseApplication.getAppContext(), FREE_NET_START_TIME, 0L);
        long freeNetEndTime = SpUtils.get(BaseApplication.getAppContext(), FREE_NET_END_TIME, 0L);

        // Extends only while a period is still running by both clocks; if either has lapsed, or
        // none was ever set (end 0), a fresh period starts from now and any leftover time is
        // dropped.
        if (System.currentTimeMillis() < freeEndTime && freeEndTime != 0 && netTime < freeNetEndTime) {
            // With day = 3 each end moves by 3 × 86,400,000 = 259,200,000 ms; the start keys stay
            // as they were, so the span reported by getLeftFreeTime grows.
            freeEndTime += day * 24L * 60 * 60 * 1000;
            SpUtils.put(BaseApplication.getAppContext(), FREE_END_TIME, freeEndTime);
            freeNetEndTime += day * 24L * 60 * 60 * 1000;
            SpUtils.put(BaseApplication.getAppContext(), FREE_NET_END_TIME, freeNetEndTime);
            LogUtil.print(TAG, "continue setFreeDay FREE_END_TIME:" + SpUtils.formatTime(freeEndTime));
            LogUtil.print(TAG, "continue setFreeDay FREE_NET_END_TIME:" + SpUtils.formatTime(freeNetEndTime));
        } else {
            // A fresh period starts at the device's current time for the device keys and at
            // netTime for the server keys, each lasting the same number of days.
            long startTime = System.currentTimeMillis();
            long endTime = startTime + day * 24L * 60 * 60 * 1000;
            SpUtils.put(BaseApplication.getAppContext(), FREE_START_TIME, startTime);
            SpUtils.put(BaseApplication.getAppContext(), FREE_END_TIME, endTime);

            LogUtil.print(TAG, "new setFreeDay FREE_START_TIME:" + SpUtils.formatTime(startTime));
            LogUtil.print(TAG, "new setFreeDay FREE_END_TIME:" + SpUtils.formatTime(endTime));

            freeNetStartTime = netTime;
            freeNetEndTime = freeNetStartTime + day * 24L * 60 * 60 * 1000;
            SpUtils.put(BaseApplication.getAppContext(), FREE_NET_START_TIME, freeNetStartTime);
            SpUtils.put(BaseApplication.getAppContext(), FREE_NET_END_TIME, freeNetEndTime);

            LogUtil.print(TAG, "new FREE_NET_START_TIME:" + SpUtils.formatTime(freeNetStartTime));
            LogUtil.print(TAG, "new FREE_NET_END_TIME:" +  SpUtils.formatTime(freeNetEndTime));
        }
    }

    /**
     * Ads show only for users flagged as ad users whose device-time period has ended; an unset end
     * of 0 is always in the past, so an ad user with no free period sees ads.
     */
    public boolean isNeedShowAd() {
        long freeEndTime = SpUtils.get(BaseApplication.getAppContext(), FREE_END_TIME, 0L);
        return PurchasePromotionManager.isAdUser() && !(System.currentTimeMillis() < freeEndTime);
    }

    /**
     * 时间到了以后需要回复状态
     */
    private void resetForTimeup() {
        // Writing 0 puts every reader on its default path: isNeedShowAd sees an ended period and
        // checkNetIsFree returns early.
        SpUtils.put(BaseApplication.getAppContext(), FREE_START_TIME, 0L);
        SpUtils.put(BaseApplication.getAppContext(), FREE_END_TIME, 0L);
        SpUtils.put(BaseApplication.getAppContext(), FREE_NET_START_TIME, 0L);
        SpUtils.put(BaseApplication.getAppContext(), FREE_NET_END_TIME, 0L);

    }

    /**
     * 检查广告免费时间是否到期  到期回复免费标志
     */
    public void checkNetIsFree() {
        // Nothing to check when no server end is stored, including right after resetForTimeup.
        long freeNetEndTime = SpUtils.get(BaseApplication.getAppContext(), FREE_NET_END_TIME, 0L);
        if (freeNetEndTime == 0)
            return;
        // Disposes any check still in flight so that only the latest request can reset the keys.
        if (mCheckLoadDisp != null) {
            mCheckLoadDisp.dispose();
        }
        HttpManager.getInstance().createService(BookService.class)
                .getNetTs()
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new Observer<TsEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCheckLoadDisp = disposable;
                    }

                    @Override
                    public void onNext(TsEntity entity) {
                        // Only a response with code 0 and a positive timestamp is used;
                        // freeNetEndTime was read before the request, so an extension saved
                        // meanwhile is not part of this comparison.
                        if (null != entity && entity.getCode() == 0 && entity.getData().getTs() > 0) {
                            long currentNetTime = entity.getData().getTs();
                            LogUtil.print(TAG, "checkNetIsFree currentNetTime:" + SpUtils.formatTime(currentNetTime));
                            if (currentNetTime > freeNetEndTime) {
                                resetForTimeup();
                            }
                        }
                    }

                    // A failed request leaves the stored period unchanged until the next call.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Measures the span between the stored device start and end, independent of the current time,
     * and formats it with DateTimeStrings.
     */
    public String getLeftFreeTime() {
        long freeStartTime = SpUtils.get(BaseApplication.getAppContext(), FREE_START_TIME, 0L);
        long freeEndTime = SpUtils.get(BaseApplication.getAppContext(), FREE_END_TIME, 0L);
        long leftTime = freeEndTime - freeStartTime;
        // Stays as the text "null" when the span is not positive, as after resetForTimeup zeroes
        // both keys.
        String leftTimeStr = "null";
        if (leftTime > 0L) {
            leftTimeStr = DateTimeStrings.formatDuration(leftTime);
        }
        return leftTimeStr;
    }
}
