/*
 * Saves dollar records, lists them newest first, and totals the DOLLAR column with a raw SQL sum
 * over every row. The singleton's DAO supplies the underlying database for that raw query.
 */
package com.web.ibook.db.repository;

import android.database.Cursor;

import com.web.ibook.db.entity.DollarRecord;
import com.web.ibook.db.greendao.DollarRecordBeanDao;
import com.web.ibook.db.greendao.IbookDaoSession;

import java.util.List;

public class DollarRecordRepository {
    private static volatile DollarRecordRepository mInstance;
    private static IbookDaoSession mDaoSession;
    private static DollarRecordBeanDao mDollarRecordDao;

    public static DollarRecordRepository getInstance() {
        if (mInstance == null) {
            synchronized (DollarRecordRepository.class) {
                if (mInstance == null) {
                    mInstance = new DollarRecordRepository();
                    mDaoSession = GreenDaoManager.getInstance().getDaoSession();
                    mDollarRecordDao = mDaoSession.getDollarRecordBeanDao();
                }
            }
        }
        return mInstance;
    }

    public void saveDollarRecord(DollarRecord record) {
        // A row with the same key is replaced rather than duplicated.
        mDollarRecordDao.insertOrReplace(record);
    }

    public List<DollarRecord> getAllDollarRecords() {
        return mDollarRecordDao.queryBuilder().orderDesc(DollarRecordBeanDao.Properties.Time).list();
    }

    public double getTotalDollars() {
        // There is no WHERE clause, so every row counts toward the total.
        String countSql = String.format("select sum(DOLLAR) as allDollar from DOLLAR_RECORD_BEAN ");
        double allDollar = 0;
        Cursor coinCursor = null;
        try {
            coinCursor = mDollarRecordDao.getDatabase().rawQuery(countSql, new String[] {});

            if (null != coinCursor && coinCursor.moveToFirst()) {
                // The sum is read as a double so fractional amounts survive: rows of 1.5 and 2.25
                // give 3.75.
                allDollar = coinCursor.getDouble(0);
            }

            return allDollar;
        } catch (Exception e) {
            return allDollar;
        } finally {
            if (coinCursor != null) {
                coinCursor.close();
            }
        }
    }
}
