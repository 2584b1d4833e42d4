/*
 * Keeps one process-wide IbookDaoSession: ibook.db is opened through MigrationOpenHelper on the
 * first getDaoSession call, and later calls get that same session.
 */
package com.web.ibook.db.repository;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.db.greendao.IbookDaoMaster;
import com.web.ibook.db.greendao.IbookDaoSession;

/**
 * Holds the one session every repository uses; the database is opened on first use.
 */
public class GreenDaoManager {
    private static final String DB_NAME = "ibook.db";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile GreenDaoManager mInstance;
    private IbookDaoSession mDaoSession;

    public static GreenDaoManager getInstance() {
        if (mInstance == null) {
            synchronized (GreenDaoManager.class) {
                if (mInstance == null) {
                    mInstance = new GreenDaoManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * synchronized so two threads calling at once cannot open the database twice; getWritableDb
     * runs the helper's create or upgrade step before the session is made.
     */
    public synchronized IbookDaoSession getDaoSession() {
        if (mDaoSession == null) {
            MigrationOpenHelper helper = new MigrationOpenHelper(BaseApplication.getContext(), DB_NAME, null);
            mDaoSession = new IbookDaoMaster(helper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }
}
