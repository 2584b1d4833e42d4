package com.web.ibook.db.repository;

import com.web.ibook.db.entity.UserBean;
import com.web.ibook.db.greendao.UserBeanDao;

import java.util.List;

/**
 * Store of the signed-in user: one USER_BEAN row (a new UserBean has id 0, so saving replaces it).
 */
public class UserRepository {
    private static volatile UserRepository mInstance;
    private static UserBeanDao mUserBeanDao;

    public static UserRepository getInstance() {
        if (mInstance == null) {
            synchronized (UserRepository.class) {
                if (mInstance == null) {
                    mInstance = new UserRepository();
                    mUserBeanDao = GreenDaoManager.getInstance().getDaoSession().getUserBeanDao();
                }
            }
        }
        return mInstance;
    }

    /** Null when nobody has signed in. */
    public UserBean getCurrentUser() {
        List<UserBean> users = mUserBeanDao.loadAll();
        return users.isEmpty() ? null : users.get(0);
    }

    public void saveUser(UserBean user) {
        mUserBeanDao.insertOrReplace(user);
    }
}
