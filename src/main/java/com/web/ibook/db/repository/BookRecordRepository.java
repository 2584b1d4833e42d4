/*
 * Keeps reading records per book id in greenDAO. Records can be saved or replaced, deleted in bulk
 * by book id, fetched one at a time, or listed newest first. The singleton's session and DAO come
 * from GreenDaoManager on the first getInstance call.
 */
package com.web.ibook.db.repository;

import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.greendao.BookRecordBeanDao;
import com.web.ibook.db.greendao.IbookDaoSession;

import java.util.List;

public class BookRecordRepository {

    private static volatile BookRecordRepository mInstance;
    private static IbookDaoSession mDaoSession;
    private static BookRecordBeanDao mBookRecordDao;

    public static BookRecordRepository getInstance(){
        if(mInstance == null){
            synchronized (BookRecordRepository.class){
                if(mInstance == null){
                    mInstance = new BookRecordRepository();
                    mDaoSession = GreenDaoManager.getInstance().getDaoSession();
                    mBookRecordDao = mDaoSession.getBookRecordBeanDao();
                }
            }
        }
        return mInstance;
    }

    public void saveBookRecord(BookRecordBean record){
        mBookRecordDao.insertOrReplace(record);
    }

    public void deleteBookRecord(String id){
        // Deletes by the BookId column rather than the primary key, in one SQL statement. Loaded
        // entities are left in the identity scope.
        mBookRecordDao.queryBuilder()
                .where(BookRecordBeanDao.Properties.BookId.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public BookRecordBean getBookRecord(String id){
        // unique() returns null when no record exists for id and throws if more than one row
        // matches.
        return mBookRecordDao.queryBuilder().where(BookRecordBeanDao.Properties.BookId.eq(id)).unique();
    }

    public List<BookRecordBean> getAllBookRecords(){
        return mBookRecordDao.queryBuilder().orderDesc(BookRecordBeanDao.Properties.Time).list();
    }
}
