/*
 * Manages the books in the user's collection: saving one or many, fetching by book id, listing
 * newest first, and removing a book with everything stored for it. Removal is an RxJava Observable
 * that, on subscription, deletes the book's cache path, its download task, its chapters through
 * BookChapterRepository, and finally its own row. Saving with chapters goes through a greenDAO
 * async transaction, so the two writes are committed or rolled back together.
 */
package com.web.ibook.db.repository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.common.utils.FileUtils;
import com.web.ibook.db.entity.CollBook;
import com.web.ibook.db.greendao.CollBookBeanDao;
import com.web.ibook.db.greendao.IbookDaoSession;

import java.util.List;

public class CollBookRepository {
    private static volatile CollBookRepository mInstance;
    private static IbookDaoSession mDaoSession;
    private static CollBookBeanDao mCollBookDao;

    public static CollBookRepository getInstance() {
        if (mInstance == null) {
            synchronized (CollBookRepository.class) {
                if (mInstance == null) {
                    mInstance = new CollBookRepository();
                    mDaoSession = GreenDaoManager.getInstance().getDaoSession();
                    mCollBookDao = mDaoSession.getCollBookBeanDao();
                }
            }
        }
        return mInstance;
    }

    public void saveCollBook(CollBook collBook) {
        mCollBookDao.insertOrReplace(collBook);
    }

    public void deleteCollBook(CollBook collBook) {
        mCollBookDao.delete(collBook);
    }

    public void saveCollBooks(List<CollBook> collBooks) {
        mCollBookDao.insertOrReplaceInTx(collBooks);
    }

    public void saveCollBookWithChapters(final CollBook collBook) {
        // The work is queued on the async session, so callers return before the rows are written.
        // A failure rolls back both the chapters and the book.
        mDaoSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // A book without chapters is still saved; only the chapter write is skipped.
                if (collBook.getBookChapters() != null) {
                    mDaoSession.getBookChapterBeanDao().insertOrReplaceInTx(collBook.getBookChapters());
                }
                mCollBookDao.insertOrReplace(collBook);
            }
        });
    }

    public Observable<String> removeCollBook(final CollBook collBook) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter)
                    throws Exception {
                FileUtils.deleteFile(ApiConstants.BOOK_CACHE_PATH + collBook.getBookId());
                // Download tasks are matched by task name, and here that name is the book id.
                DownloadTaskRepository.getInstance().deleteTask(collBook.getBookId());
                BookChapterRepository.getInstance().deleteChapters(collBook.getBookId());
                // The book row is deleted last, after its files, task and chapters are gone.
                mCollBookDao.delete(collBook);
                // The empty string carries no data. Its arrival tells the subscriber that the
                // removal steps above ran without throwing.
                emitter.onNext("");
            }
        });
    }

    public CollBook getCollBook(String bookId) {
        return mCollBookDao.queryBuilder().where(CollBookBeanDao.Properties.BookId.eq(bookId)).unique();
    }

    public List<CollBook> getAllCollBooks() {
        // Lists the newest collection entry first by Time.
        return mCollBookDao.queryBuilder().orderDesc(CollBookBeanDao.Properties.Time).list();
    }
}
