/*
 * Saves consumption records and reads them back, either one per aid or all newest first. The
 * session and DAO are set before the volatile instance is published, so a caller seeing the
 * instance sees both.
 */
package com.web.ibook.db.repository;

import com.web.ibook.db.entity.BookConsumeRecord;
import com.web.ibook.db.greendao.ConsumeRecordBeanDao;
import com.web.ibook.db.greendao.IbookDaoSession;

import java.util.List;

public class ConsumeRecordRepository {
    private static volatile ConsumeRecordRepository mInstance;
    private static IbookDaoSession mDaoSession;
    private static ConsumeRecordBeanDao mConsumeRecordDao;

    public static ConsumeRecordRepository getInstance() {
        if (mInstance == null) {
            synchronized (ConsumeRecordRepository.class) {
                if (mInstance == null) {
                    mDaoSession = GreenDaoManager.getInstance().getDaoSession();
                    mConsumeRecordDao = mDaoSession.getConsumeRecordBeanDao();
                    mInstance = new ConsumeRecordRepository();
                }
            }
        }
        return mInstance;
    }

    public void saveConsumeRecord(BookConsumeRecord record) {
        mConsumeRecordDao.insertOrReplace(record);
    }

    public BookConsumeRecord getConsumeRecord(String aid) {
        // Returns null for an unknown aid, and greenDAO's unique() throws if two rows share the
        // aid.
        return mConsumeRecordDao.queryBuilder().where(ConsumeRecordBeanDao.Properties.Aid.eq(aid)).unique();
    }

    public List<BookConsumeRecord> getAllConsumeRecords() {
        // Reads the whole table, ordered by descending Time.
        return mConsumeRecordDao.queryBuilder().orderDesc(ConsumeRecordBeanDao.Properties.Time).list();
    }
}
