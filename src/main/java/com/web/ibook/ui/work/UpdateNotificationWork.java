/*
 * Checks shelved books for new chapters. doWork collects the ids of books that are neither local
 * nor finished. requestBookUpdates sends them as one comma-separated query to latestlist, and the
 * response callback posts a notification for the first returned book. doWork returns success in
 * every case, including when collecting ids or starting the request throws.
 */
package com.web.ibook.ui.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.web.ibook.api.BookService;
import com.web.ibook.db.entity.CollBook;
import com.web.ibook.db.repository.CollBookRepository;
import com.web.ibook.entity.BookLatest;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.utils.common.NotificationHelper;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateNotificationWork extends Worker {

    public UpdateNotificationWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {

        try {
            LogUtil.log("UpdateNotificationWork", "update start!");
            List<CollBook> books = CollBookRepository.getInstance().getAllCollBooks();
            if (books.size() > 0) {
                ArrayList<String> list = new ArrayList<>();
                for (CollBook book : books) {
                    // Only books that are neither local nor finished go into the query.
                    if (!book.isLocal() && !book.isFinished()) {
                        list.add(book.getBookId());
                    }
                }
                // An empty id list sends no request, which also keeps the trim below from running
                // on an empty builder.
                if (list.size() > 0) {
                    requestBookUpdates(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ListenableWorker.Result.success();
    }

    private void requestBookUpdates(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append(s);
            sb.append(",");
        }
        // Drops the trailing comma: for ids a and b the builder holds "a,b," and the query becomes
        // "a,b". The caller only passes non-empty lists, so the length is at least one.
        String query = sb.substring(0, sb.length() - 1);
        RxObserver rxObserver = new RxObserver() {
            @Override
            protected void onSuccess(Object o) {

                // The observer hands over an untyped object, which is cast to BookLatest here.
                onLatestLoaded((BookLatest) o);
            }

            @Override
            protected void onError(String message) {
                LogUtil.log("UpdateNotificationWork", "update error!");
            }

            protected void onLatestLoaded(BookLatest bookLatest) {
                LogUtil.log("UpdateNotificationWork", "update success!");
                int code = bookLatest.getCode();

                // Only code 0 is handled; any other code produces no notification.
                if (code == 0) {
                    List<BookLatest.Latest> listLatest = bookLatest.getData();

                    if (listLatest != null && !listLatest.isEmpty() && listLatest.size() > 0) {
                        HashMap<String, String> param = new HashMap<>();
                        // Only the first entry is used, so several updated books still give a
                        // single notification.
                        String id = listLatest.get(0).getId();
                        String name = listLatest.get(0).getName();
                        String lastChapter = listLatest.get(0).getLast_chapter();
                        param.put("book_id", id);
                        param.put("book_title", name);
                        param.put("title", "您在追的" + name + "有更新啦！");
                        param.put("content", lastChapter);
                        param.put("from", "书架追新");
                        NotificationHelper.showNotification(UpdateNotificationWork.this.getApplicationContext(), param);
                    }
                }
            }
        };
        HttpManager.getInstance().createService(BookService.class).latestlist(query)
            .compose(RxSchedulers.getInstance().getSchedulersTransformer())
            .subscribe(rxObserver);
    }
}
