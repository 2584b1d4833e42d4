/*
 * Records coin entries in one greenDAO table and reports on them in two ways: a filtered,
 * newest-first list and a raw SQL sum. The singleton takes its session and DAO from
 * GreenDaoManager on the first getInstance call.
 */
package com.web.ibook.db.repository;

import android.database.Cursor;

import com.web.ibook.db.entity.BookCoinBean;
import com.web.ibook.db.greendao.BookCoinBeanDao;
import com.web.ibook.db.greendao.IbookDaoSession;

import java.util.List;

public class BookCoinRepository {
    private static volatile BookCoinRepository mInstance;
    private static IbookDaoSession mDaoSession;
    private static BookCoinBeanDao mBookCoinDao;

    public static BookCoinRepository getInstance() {
        if (mInstance == null) {
            synchronized (BookCoinRepository.class) {
                if (mInstance == null) {
                    mInstance = new BookCoinRepository();
                    mDaoSession = GreenDaoManager.getInstance().getDaoSession();
                    mBookCoinDao = mDaoSession.getBookCoinBeanDao();
                }
            }
        }
        return mInstance;
    }

    public void saveBookCoin(BookCoinBean coin){
        // insertOrReplace overwrites an existing row with the same key instead of adding a second
        // one.
        mBookCoinDao.insertOrReplace(coin);
    }

    public List<BookCoinBean> getAllBookCoins(){
        // Only rows with FromType 1, newest first.
        return mBookCoinDao.queryBuilder()
                .where(BookCoinBeanDao.Properties.FromType.eq(1))
                .orderDesc(BookCoinBeanDao.Properties.RecordTime)
                .list();
    }

    public long getTotalCoins() {
        // Sums COIN over every row whatever its FromType, so it can differ from the list above.
        String countSql = String.format("select sum(COIN) as coin from BOOK_COIN_BEAN ");
        long allCoin = 0;
        Cursor coinCursor = null;
        try {
            coinCursor = mBookCoinDao.getDatabase().rawQuery(countSql, new String[]{});

            // SUM yields one result row, and moveToFirst guards against an empty cursor by leaving
            // allCoin at 0.
            if (null != coinCursor && coinCursor.moveToFirst()) {
                allCoin = coinCursor.getLong(0);
            }

            return allCoin;
        } catch (Exception e) {
            return allCoin;
        } finally {
            if (coinCursor != null) {
                coinCursor.close();
            }
        }
    }
}
