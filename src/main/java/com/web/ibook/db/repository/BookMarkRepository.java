/*
 * Saves, deletes and lists bookmarks per book through a lazily created singleton that uses the
 * greenDAO session from GreenDaoManager. Lists come back through an RxJava Observable whose query
 * runs on subscription.
 */
package com.web.ibook.db.repository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.db.greendao.BookMarkBeanDao;
import com.web.ibook.db.greendao.IbookDaoSession;

import java.util.List;

public class BookMarkRepository {
    private static volatile BookMarkRepository mInstance;
    private static IbookDaoSession mDaoSession;
    private static BookMarkBeanDao mBookMarkDao;

    public static BookMarkRepository getInstance() {

        if (mInstance == null) {
            synchronized (BookMarkRepository.class) {
                if (mInstance == null) {
                    mInstance = new BookMarkRepository();
                    mDaoSession = GreenDaoManager.getInstance().getDaoSession();
                    mBookMarkDao = mDaoSession.getBookMarkBeanDao();
                }
            }
        }

        return mInstance;
    }

    public void saveBookMark(BookMarkBean bookMark){
        // Replaces a stored bookmark with the same key, so saving an edited bookmark updates it in
        // place.
        mDaoSession.getBookMarkBeanDao().insertOrReplace(bookMark);
    }

    public void deleteBookMark(BookMarkBean bookMark){
        // delete matches on the entity's key, so the bean passed in must carry the key of the
        // stored row.
        mDaoSession.getBookMarkBeanDao().delete(bookMark);
    }

    public Observable<List<BookMarkBean>> loadBookMarks(final String bookId){
        return Observable.create(new ObservableOnSubscribe<List<BookMarkBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BookMarkBean>> emitter)
                    throws Exception {
                // Lists the newest bookmark first by Time and emits one list per subscription, on
                // the subscribing thread.
                emitter.onNext(mDaoSession.getBookMarkBeanDao().queryBuilder()
                        .where(BookMarkBeanDao.Properties.BookId.eq(bookId))
                        .orderDesc(BookMarkBeanDao.Properties.Time).list());
            }
        });
    }
}
