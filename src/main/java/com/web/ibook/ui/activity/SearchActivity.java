/*
 * Lets the user search books by a keyword that is typed, picked from the hot words, or picked from
 * past searches, and lists the matching titles. Every search goes through search(), which records
 * the keyword in a persisted history and starts a request; showResults then swaps the hot and
 * history panels for the result list. The results list and the names given to resultAdapter share
 * positions, so a tap on row n opens results[n].
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.novel.qingyan.purchase.R;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.entity.BookList;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.ui.adapter.KeywordListAdapter;
import com.web.ibook.ui.adapter.SearchHistoryAdapter;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 搜索页: 热词 (ApiConstants.hotWords), 搜索记录, 关键词结果; 点结果打开 BookDetailActivity。
 */
public class SearchActivity extends BaseActivity {
    /**
     * Preference key for the stored history, read in initVariables and rewritten after every
     * change.
     */
    private static final String HISTORY_KEY = "search_history";
    private static final int HISTORY_MAX = 10;

    private EditText searchEdit;
    private View hotLayout;
    private View historyLayout;
    private RecyclerView resultView;
    private KeywordListAdapter hotAdapter;
    private SearchHistoryAdapter historyAdapter;
    private KeywordListAdapter resultAdapter;
    /**
     * Newest keyword first; search() caps it at HISTORY_MAX entries.
     */
    private final List<String> history = new ArrayList<>();
    /**
     * Kept in the same order as the names handed to resultAdapter, so a row position indexes this
     * list directly.
     */
    private final List<BookList.BookSummary> results = new ArrayList<>();
    private Disposable disposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_layout;
    }

    @Override
    public void initVariables() {
        // The list is read back as a raw List, so each element is turned into a string instead of
        // being cast; if nothing is stored, the history starts empty.
        List<?> saved = SpUtils.getObject(this, HISTORY_KEY, List.class);
        if (saved != null) {
            for (Object o : saved) {
                history.add(String.valueOf(o));
            }
        }
    }

    @Override
    public void initViews() {
        searchEdit = findViewById(R.id.search_edit);
        hotLayout = findViewById(R.id.search_hot_layout);
        historyLayout = findViewById(R.id.search_history_layout);
        resultView = findViewById(R.id.search_result_recycler);
        findViewById(R.id.search_back).setOnClickListener(v -> finish());
        findViewById(R.id.search_action).setOnClickListener(v -> search(searchEdit.getText().toString().trim()));
        // Clearing also persists the empty list, so the history stays gone on the next launch.
        findViewById(R.id.search_history_clear).setOnClickListener(v -> {
            history.clear();
            SpUtils.putList(this, HISTORY_KEY, history);
            showHistory();
        });

        hotAdapter = new KeywordListAdapter();
        hotAdapter.setOnItemClickListener((view, position) -> search(hotAdapter.getItem(position)));
        RecyclerView hotView = findViewById(R.id.search_hot_recycler);
        hotView.setLayoutManager(new LinearLayoutManager(this));
        hotView.setAdapter(hotAdapter);
        hotAdapter.setData(new ArrayList<>(ApiConstants.hotWords));
        // The hot panel is hidden when no hot words are loaded.
        hotLayout.setVisibility(ApiConstants.hotWords.isEmpty() ? View.GONE : View.VISIBLE);

        historyAdapter = new SearchHistoryAdapter();
        historyAdapter.setOnItemClickListener((view, position) -> search(historyAdapter.getItem(position)));
        RecyclerView historyView = findViewById(R.id.search_history_recycler);
        historyView.setLayoutManager(new LinearLayoutManager(this));
        historyView.setAdapter(historyAdapter);
        showHistory();

        resultAdapter = new KeywordListAdapter();
        resultAdapter.setOnItemClickListener((view, position) -> openBook(results.get(position)));
        resultView.setLayoutManager(new LinearLayoutManager(this));
        resultView.setAdapter(resultAdapter);
    }

    private void showHistory() {
        historyAdapter.setData(new ArrayList<>(history));
        historyLayout.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void search(String keyword) {
        // An empty or null keyword, such as a blank box after trim, is ignored and leaves the
        // history unchanged.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        searchEdit.setText(keyword);
        searchEdit.setSelection(keyword.length());
        // Removing and then inserting at index 0 moves a repeated keyword to the front instead of
        // adding it twice. With ten entries, repeating the third one still leaves ten, while a new
        // keyword makes eleven and the loop below drops the oldest.
        history.remove(keyword);
        history.add(0, keyword);
        while (history.size() > HISTORY_MAX) {
            history.remove(history.size() - 1);
        }
        SpUtils.putList(this, HISTORY_KEY, history);
        showHistory();
        // The earlier request is disposed first, so a slow earlier reply cannot overwrite the
        // results for this keyword.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = HttpManager.getInstance().createService(BookService.class).searchBooks(keyword)
                .compose(RxSchedulers.getInstance().<BookList>getSchedulersTransformer())
                .subscribe(this::showResults, e -> ToastUtil.show(R.string.get_detail_error));
    }

    private void showResults(BookList bookList) {
        results.clear();
        // A null data list counts as no matches, which shows the empty-result toast.
        if (bookList.getData() != null) {
            results.addAll(bookList.getData());
        }
        List<String> names = new ArrayList<>();
        for (BookList.BookSummary book : results) {
            names.add(book.getName());
        }
        resultAdapter.setData(names);
        // Results take over the screen: the hot and history panels are both hidden.
        hotLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        if (results.isEmpty()) {
            ToastUtil.show(R.string.search_no_result);
        }
    }

    private void openBook(BookList.BookSummary book) {
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("book_id", book.getId());
        intent.putExtra("book_from", "搜索");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Disposing drops a pending search, so its callback does not touch the views of a
        // destroyed page.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
