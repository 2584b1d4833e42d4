/*
 * Saves gold records and totals their GOLD column with raw SQL, leaving out rows whose OBTAIN_TYPE
 * is 0.
 */
package com.web.ibook.db.repository;

import android.database.Cursor;

import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.greendao.GoldRecordBeanDao;
import com.web.ibook.db.greendao.IbookDaoSession;

public class GoldRecordRepository {
    private static volatile GoldRecordRepository mInstance;
    private static IbookDaoSession mDaoSession;
    private static GoldRecordBeanDao mGoldRecordDao;

    public static GoldRecordRepository getInstance() {
        if (mInstance == null) {
            synchronized (GoldRecordRepository.class) {
                if (mInstance == null) {
                    mInstance = new GoldRecordRepository();
                    mDaoSession = GreenDaoManager.getInstance().getDaoSession();
                    mGoldRecordDao = mDaoSession.getGoldRecordBeanDao();
                }
            }
        }
        return mInstance;
    }

    public void saveGoldRecord(CoinRecord record) {
        // A row with the same key is replaced rather than duplicated.
        mGoldRecordDao.insertOrReplace(record);
    }

    public long getTotalGold() {
        // OBTAIN_TYPE <> 0 drops type-0 rows. Rows with a NULL OBTAIN_TYPE are also left out,
        // because a SQL <> comparison with NULL is not true.
        String countSql = String.format("select sum(GOLD) as allGold from GOLD_RECORD_BEAN where OBTAIN_TYPE <> 0");
        long allGold = 0;
        Cursor coinCursor = null;
        try {
            coinCursor = mGoldRecordDao.getDatabase().rawQuery(countSql, new String[] {});

            if (null != coinCursor && coinCursor.moveToFirst()) {
                // For example, rows of 10 with type 1, 5 with type 0 and 20 with type 2 give 30.
                allGold = coinCursor.getLong(0);
            }

            return allGold;
        } catch (Exception e) {
            return allGold;
        } finally {
            if (coinCursor != null) {
                coinCursor.close();
            }
        }
    }
}
