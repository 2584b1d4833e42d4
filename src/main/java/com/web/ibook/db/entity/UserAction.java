/*
 * Mutable set of usage counters for one day: a login flag, counts of tasks joined, app opens, page
 * views and recharges, and a use time. It only stores values. Incrementing a counter means reading
 * it, adding, and calling the setter, and nothing here makes that step atomic.
 */
package com.web.ibook.db.entity;

/**
 * Usage counters of one day; date is the save time in ms.
 * Table USER_ACTION (UserActionDao).
 */
public class UserAction {
    private Long id;
    /**
     * date is a long of milliseconds marking when the row was saved, so a row matches a given day
     * only through a range test or by rounding to the day's start.
     */
    private long date;
    private boolean login;
    /**
     * All counters start at 0 after the empty constructor.
     */
    private int joinTaskCount;
    private int openAppCount;
    private int pageViewCount;
    /**
     * useTime is an int with no unit fixed here; an int caps it at 2,147,483,647, which in
     * milliseconds is just under 25 days.
     */
    private int useTime;
    private int rechargeCount;

    public UserAction() {
    }

    public UserAction(Long id, long date, boolean login, int joinTaskCount, int openAppCount, int pageViewCount, int useTime, int rechargeCount) {
        this.id = id;
        this.date = date;
        this.login = login;
        this.joinTaskCount = joinTaskCount;
        this.openAppCount = openAppCount;
        this.pageViewCount = pageViewCount;
        this.useTime = useTime;
        this.rechargeCount = rechargeCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getJoinTaskCount() {
        return joinTaskCount;
    }

    public void setJoinTaskCount(int joinTaskCount) {
        this.joinTaskCount = joinTaskCount;
    }

    public int getOpenAppCount() {
        return openAppCount;
    }

    public void setOpenAppCount(int openAppCount) {
        this.openAppCount = openAppCount;
    }

    public int getPageViewCount() {
        return pageViewCount;
    }

    public void setPageViewCount(int pageViewCount) {
        this.pageViewCount = pageViewCount;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getRechargeCount() {
        return rechargeCount;
    }

    public void setRechargeCount(int rechargeCount) {
        this.rechargeCount = rechargeCount;
    }
}
