/*
 * Holds daily maximum counts for four task kinds, with built-in defaults of 10, 100, 1 and 2,
 * which OneDayTimesManager compares its counters against. The setters store any int without
 * checks; a maximum of 0 makes the matching isOutTimes check true from the very first call, since
 * counts start at 0.
 */
package com.web.ibook.config;

/**
 * 每天各类任务的最大次数
 */

public class OneDayTimesConfig {

    private int ReadGetGoldMaxTimes = 10 ;
    private int BigTurntableMaxTimes = 100 ;
    private int ShareMaxTimes = 1 ;
    private int DailyReadMaxTimes = 2 ;//每天求30分钟任务

    public int getReadGetGoldMaxTimes() {
        return ReadGetGoldMaxTimes;
    }

    public void setReadGetGoldMaxTimes(int readGetGoldMaxTimes) {
        ReadGetGoldMaxTimes = readGetGoldMaxTimes;
    }

    public int getBigTurntableMaxTimes() {
        return BigTurntableMaxTimes;
    }

    public void setBigTurntableMaxTimes(int BigTurntableMaxTimes) {
        this.BigTurntableMaxTimes = BigTurntableMaxTimes;
    }

    public int getShareMaxTimes() {
        return ShareMaxTimes;
    }

    public void setShareMaxTimes(int ShareMaxTimes) {
        this.ShareMaxTimes = ShareMaxTimes;
    }

    public int getDailyReadMaxTimes() {
        return DailyReadMaxTimes;
    }

    public void setDailyReadMaxTimes(int DailyReadMaxTimes) {
        this.DailyReadMaxTimes = DailyReadMaxTimes;
    }
}
