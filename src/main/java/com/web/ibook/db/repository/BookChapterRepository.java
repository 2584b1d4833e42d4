/*
 * Stores and reads chapter rows for books through one greenDAO session, which a lazily built
 * singleton takes from GreenDaoManager on the first getInstance call. Chapters are written in
 * bulk, either on the caller's thread or on a greenDAO async session. They are removed per book id
 * and read back as an RxJava Observable whose query runs only when it is subscribed.
 */
package com.web.ibook.db.repository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.db.entity.BookChapter;
import com.web.ibook.db.greendao.BookChapterBeanDao;
import com.web.ibook.db.greendao.IbookDaoSession;
import com.web.ibook.ui.activity.ReadActivity;

import java.util.List;

public class BookChapterRepository {
    private static volatile BookChapterRepository mInstance;
    private static IbookDaoSession mDaoSession;
    private static BookChapterBeanDao mBookChapterDao;


    public static BookChapterRepository getInstance() {
        if (mInstance == null) {
            synchronized (BookChapterRepository.class) {
                if (mInstance == null) {
                    // The session and DAO are assigned before mInstance, so a thread that reads
                    // the volatile instance as non-null also sees both fields.
                    mDaoSession = GreenDaoManager.getInstance().getDaoSession();
                    mBookChapterDao = mDaoSession.getBookChapterBeanDao();
                    mInstance = new BookChapterRepository();
                }
            }
        }
        return mInstance;
    }

    public void saveChaptersAsync(final List<BookChapter> chapterList) {
        // runInTx queues the work on the async session and returns at once, so the chapters may
        // not be stored yet when this method returns.
        mDaoSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // This overwrites the static ReadActivity.lastRequestTime shared with that
                // activity. The log below reports whole seconds, so 2500 ms prints 2.
                ReadActivity.lastRequestTime = System.currentTimeMillis();//记录时间
                mDaoSession.getBookChapterBeanDao().insertOrReplaceInTx(chapterList);
                LogUtil.log("RobinTime", "list time:" + (System.currentTimeMillis() - ReadActivity.lastRequestTime) / 1000);
            }
        });
    }

    public void saveChapters(List<BookChapter> chapterList) {
        mDaoSession.getBookChapterBeanDao().insertOrReplaceInTx(chapterList);
    }

    public void deleteChapters(String bookId) {
        // Runs one SQL DELETE for every chapter of bookId. Entities already loaded stay in the
        // session's identity scope.
        mBookChapterDao.queryBuilder()
                .where(BookChapterBeanDao.Properties.BookId.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public Observable<List<BookChapter>> loadChapters(final String bookId) {
        return Observable.create(new ObservableOnSubscribe<List<BookChapter>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BookChapter>> emitter)
                    throws Exception {
                // The query runs on whichever thread subscribes and emits the full list for bookId
                // once per subscription, in the DAO's default order.
                emitter.onNext(mDaoSession.getBookChapterBeanDao().queryBuilder()
                        .where(BookChapterBeanDao.Properties.BookId.eq(bookId))
                        .list());
            }
        });
    }
}
