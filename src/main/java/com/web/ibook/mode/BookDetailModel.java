/*
 * Fetches details for several books in one request and passes them to a callback. The callback
 * gets a non-null list in every outcome: the server data when present, otherwise an empty list,
 * including on error, so callers need no null check. With a null callback the request still runs,
 * but its result is dropped.
 */
package com.web.ibook.mode;

import com.web.ibook.api.BookService;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.entity.BookBatchDetailList;

import java.util.ArrayList;
import java.util.List;

public class BookDetailModel {

    public interface OnQueryBooksCallback {
        void onQueryBooksDone(List<BookBatchDetailList.Detail> details);
    }

    public void queryBooks(String[] bookIds, final OnQueryBooksCallback callback) {
        BookService.BookIdsBody body = new BookService.BookIdsBody();
        body.bookIds = bookIds;

        HttpManager.getInstance().createService(BookService.class)
                .queryBooks(body)
                .compose(RxSchedulers.getInstance().<BookBatchDetailList>getSchedulersTransformer())
                .subscribe(new RxObserver<BookBatchDetailList>() {

                    @Override
                    protected void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onQueryBooksDone(new ArrayList<BookBatchDetailList.Detail>());
                        }
                    }

                    @Override
                    protected void onSuccess(BookBatchDetailList bookDetails) {
                        // A null response and a response with null data both become an empty list.
                        // An empty result therefore cannot tell "no books" apart from "missing
                        // data".
                        List<BookBatchDetailList.Detail> data = null;
                        if (bookDetails != null) {
                            data = bookDetails.data;
                        }
                        if (data == null) {
                            data = new ArrayList<>();
                        }

                        if (callback != null) {
                            callback.onQueryBooksDone(data);
                        }
                    }
                });
    }
}
