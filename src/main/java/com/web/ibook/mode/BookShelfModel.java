/*
 * Adds books to the local shelf and removes them, reporting to the BookShelfListener. addBookShelf
 * downloads the chapter list, gives each chapter a lock state, and then saves the book together
 * with its chapters. addBookShelfHasChapters clears the stored chapters and saves only the book.
 * deleteBookShelf removes the book on an IO thread.
 */
package com.web.ibook.mode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.web.ibook.api.BookService;
import com.web.ibook.login.UnlockConfig;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.db.entity.BookChapter;
import com.web.ibook.db.entity.CollBook;
import com.web.ibook.db.repository.BookChapterRepository;
import com.web.ibook.db.repository.CollBookRepository;
import com.web.ibook.entity.IBookChaptersEntity;
import com.web.ibook.listener.BookShelfListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架M层
 */

public class BookShelfModel {
    /**
     * Its methods serve as signals: showLoading before each operation, hideLoading once it ends,
     * then one result method.
     */
    private BookShelfListener mView;

    public BookShelfModel(BookShelfListener view) {
        this.mView = view;
    }

    /**
     * The book's id is required, because the chapter fetch uses it and each built chapter is
     * tagged with it.
     */
    public void addBookShelf(final CollBook collBookBean) {
        mView.showLoading();
        HttpManager.getInstance().createService(BookService.class)
                .bookChapters(collBookBean.getBookId())
                .compose(RxSchedulers.getInstance().<IBookChaptersEntity>getSchedulersTransformer())
                .subscribe(new RxObserver<IBookChaptersEntity>() {
                    @Override
                    protected void onError(String errorMsg) {
                        mView.hideLoading();
                        mView.onAddShelfFailed();
                    }

                    @Override
                    protected void onSuccess(IBookChaptersEntity iBookChaptersEntity) {
                        List<BookChapter> chapters = new ArrayList<>();
                        // i is the chapter's zero-based position, used to decide which chapters
                        // are free to read.
                        int i = 0;
                        for (IBookChaptersEntity.DataBean.ChaptersBean bean : iBookChaptersEntity.getData().getChapters()) {
                            BookChapter bookChapter = new BookChapter();
                            bookChapter.setBookId(collBookBean.getBookId());
                            bookChapter.setId(bean.getId());
                            bookChapter.setTitle(bean.getName());
                            bookChapter.setWordCount((long) bean.getWord_count());
                            chapters.add(bookChapter);
                            boolean unlockProbation;
                            // A value of -1 means the book has no trial count of its own, so the
                            // global UnlockConfig count applies. For example, with a count of 3,
                            // positions 0, 1 and 2 get lock state 0 and position 3 onward gets 1.
                            // A count of 0 locks every chapter.
                            if (collBookBean.getProbationChapterCount() != -1) {
                                unlockProbation = i < collBookBean.getProbationChapterCount();
                            } else {
                                unlockProbation = i < UnlockConfig.getInstance().getProbationChapterCount();
                            }
                            if (unlockProbation) {
                                bookChapter.setLockState(0);
                            } else {
                                bookChapter.setLockState(1);
                            }
                            i++;
                        }
                        // The chapters are attached before the save, so saveCollBookWithChapters
                        // receives them with the book.
                        collBookBean.setBookChapters(chapters);
                        CollBookRepository.getInstance().saveCollBookWithChapters(collBookBean);
                    }

                    // Success is reported on completion, which in normal Rx order follows
                    // onSuccess, so the view hears of it only after the save above has run.
                    @Override
                    protected void onCompleted() {
                        mView.hideLoading();
                        mView.onAddShelfSucceeded();
                    }
                });
    }

    /**
     * For a book whose chapters are already known: deletes the stored chapters by getBookId(), then
     * saves the book.
     */
    public void addBookShelfHasChapters(final CollBook collBookBean) {
        mView.showLoading();
        // The database work runs inside map, so the schedulers transformer decides its thread
        // rather than the caller.
        Observable.just(true).map(new Function<Boolean, Object>() {
            @Override
            public Object apply(Boolean loading) throws Exception {
                // This runs before saveCollBook, so the deletion for this book id always comes
                // first.
                BookChapterRepository.getInstance().deleteChapters(collBookBean.getBookId());
                CollBookRepository.getInstance().saveCollBook(collBookBean);
                // RxJava 2 rejects null from map, so a throwaway object carries the signal that
                // the work is done.
                return new Object();
            }
        }).compose(RxSchedulers.getInstance().getSchedulersTransformer()).subscribe(new RxObserver<Object>() {
            @Override
            protected void onError(String errorMsg) {
                mView.hideLoading();
                mView.onAddShelfFailed();
            }

            @Override
            protected void onSuccess(Object o) {
                mView.hideLoading();
                mView.onAddShelfSucceeded();
            }
        });

    }

    /**
     * Removal is observed on the main thread, so the view calls run there. onRemovedFromShelf marks success
     * and showError marks failure.
     */
    public void deleteBookShelf(CollBook collBook) {
        mView.showLoading();
        // The removal is subscribed on the IO scheduler, so it runs off the main thread.
        CollBookRepository.getInstance().removeCollBook(collBook)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<String>() {
                    @Override
                    protected void onError(String errorMsg) {
                        mView.hideLoading();
                        mView.showError();
                    }

                    @Override
                    protected void onSuccess(String s) {
                        mView.hideLoading();
                        mView.onRemovedFromShelf();
                    }
                });
    }


}
