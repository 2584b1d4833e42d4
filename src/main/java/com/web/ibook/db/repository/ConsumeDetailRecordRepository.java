/*
 * Saves consumption detail rows and lists the ones for a single aid, newest first, through a
 * lazily built greenDAO singleton.
 */
package com.web.ibook.db.repository;

import com.web.ibook.db.entity.ConsumeDetailRecordBean;
import com.web.ibook.db.greendao.ConsumeDetailRecordBeanDao;
import com.web.ibook.db.greendao.IbookDaoSession;

import java.util.List;

public class ConsumeDetailRecordRepository {
    private static volatile ConsumeDetailRecordRepository mInstance;
    private static IbookDaoSession mDaoSession;
    private static ConsumeDetailRecordBeanDao mConsumeDetailDao;

    public static ConsumeDetailRecordRepository getInstance() {
        if (mInstance == null) {
            synchronized (ConsumeDetailRecordRepository.class) {
                if (mInstance == null) {
                    mInstance = new ConsumeDetailRecordRepository();
                    mDaoSession = GreenDaoManager.getInstance().getDaoSession();
                    mConsumeDetailDao = mDaoSession.getConsumeDetailRecordBeanDao();
                }
            }
        }
        return mInstance;
    }

    public void saveConsumeDetail(ConsumeDetailRecordBean detail) {
        // Replaces any row with the same primary key.
        mConsumeDetailDao.insertOrReplace(detail);
    }

    public List<ConsumeDetailRecordBean> getConsumeDetails(String aid) {
        // Filters on Aid equality and orders by descending Time. An aid with no rows yields an
        // empty list.
        return mConsumeDetailDao.queryBuilder().where(ConsumeDetailRecordBeanDao.Properties.Aid.eq(aid))
                .orderDesc(ConsumeDetailRecordBeanDao.Properties.Time).list();
    }
}
