/*
 * Stores and looks up SignBean rows through one shared instance that takes its SignBeanDao from
 * GreenDaoManager's session on the first getInstance call. Saves replace any row with the same
 * key, and lookups match the datetime column exactly.
 */
package com.web.ibook.db.repository;

import com.web.ibook.db.entity.SignBean;
import com.web.ibook.db.greendao.IbookDaoSession;
import com.web.ibook.db.greendao.SignBeanDao;

public class SignBeanRepository {
    private static volatile SignBeanRepository instance;
    private static IbookDaoSession daoSession;
    private static SignBeanDao signBeanDao;

    public static SignBeanRepository getInstance() {
        if (instance == null) {
            synchronized (UserRepository.class) {
                if (instance == null) {
                    instance = new SignBeanRepository();
                    daoSession = GreenDaoManager.getInstance().getDaoSession();
                    signBeanDao = daoSession.getSignBeanDao();
                }
            }
        }
        return instance;
    }

    public void saveSignBean(SignBean bean) {
        signBeanDao.insertOrReplace(bean);
    }

    /**
     * unique() gives null when no row matches and throws when more than one does, so datetime
     * values are expected to be distinct per row.
     */
    public SignBean findSignBean(String datetime) {
        return signBeanDao.queryBuilder().where(SignBeanDao.Properties.datetime.eq(datetime)).unique() != null ? signBeanDao.queryBuilder().where(SignBeanDao.Properties.datetime.eq(datetime)).unique() : null;
    }
}
