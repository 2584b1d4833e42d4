/*
 * Removes download task rows by task name through a lazily created greenDAO singleton. deleteTask
 * is its only operation.
 */
package com.web.ibook.db.repository;

import com.web.ibook.db.greendao.DownloadTaskBeanDao;
import com.web.ibook.db.greendao.IbookDaoSession;

public class DownloadTaskRepository {
    private static volatile DownloadTaskRepository mInstance;
    private static IbookDaoSession mDaoSession;
    private static DownloadTaskBeanDao mDownloadTaskDao;

    public static DownloadTaskRepository getInstance() {
        if (mInstance == null) {
            synchronized (BookChapterRepository.class) {
                if (mInstance == null) {
                    mInstance = new DownloadTaskRepository();
                    mDaoSession = GreenDaoManager.getInstance().getDaoSession();
                    mDownloadTaskDao = mDaoSession.getDownloadTaskBeanDao();
                }
            }
        }
        return mInstance;
    }

    public void deleteTask(String taskName) {
        // Issues one SQL DELETE for every task named taskName. CollBookRepository passes a book id
        // here when it removes a book.
        mDownloadTaskDao.queryBuilder()
                .where(DownloadTaskBeanDao.Properties.TaskName.eq(taskName))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
