/*
 * Stores book subscriptions and reads them back, either all of them newest first by Time or one
 * per book id. The session and DAO are assigned before the volatile instance is published, so a
 * caller that sees the instance also sees both.
 */
package com.web.ibook.db.repository;

import com.web.ibook.db.entity.BookSubscribeBean;
import com.web.ibook.db.greendao.BookSubscribeBeanDao;
import com.web.ibook.db.greendao.IbookDaoSession;

import java.util.List;

public class BookSubscribeRepository {
    private static volatile BookSubscribeRepository mInstance;
    private static IbookDaoSession mDaoSession;
    private static BookSubscribeBeanDao mBookSubscribeDao;

    public static BookSubscribeRepository getInstance() {

        if (mInstance == null) {
            synchronized (BookSubscribeRepository.class) {
                if (mInstance == null) {
                    mDaoSession = GreenDaoManager.getInstance().getDaoSession();
                    mBookSubscribeDao = mDaoSession.getBookSubscribeBeanDao();
                    mInstance = new BookSubscribeRepository();
                }
            }
        }

        return mInstance;
    }

    public void saveSubscribe(BookSubscribeBean subscribe) {
        // A row with the same key replaces the earlier one.
        mBookSubscribeDao.insertOrReplace(subscribe);
    }

    public List<BookSubscribeBean> getAllSubscribes() {
        return mBookSubscribeDao.queryBuilder().orderDesc(BookSubscribeBeanDao.Properties.Time).list();
    }

    public BookSubscribeBean getSubscribe(String bookId) {
        // Returns null when the book has no subscription, and unique() throws if more than one row
        // matches.
        return mBookSubscribeDao.queryBuilder().where(BookSubscribeBeanDao.Properties.BookId.eq(bookId)).unique();
    }
}
