package com.web.ibook.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.novel.qingyan.purchase.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.api.BookService;
import com.web.ibook.base.StatsTabFragment;
import com.web.ibook.entity.BookList;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.adapter.BookSummaryListAdapter;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.widget.ListDividerDecoration;

import java.util.List;

/**
 * One page of ClassifyDetailActivity: the books of one category under one tab (0 hot, 1 new,
 * 2 finished), loaded a page at a time from BookService.classifyBooks. Pull-to-refresh restarts at
 * page 1, load-more asks for the next page; a tap opens the book's detail.
 */
public class ClassifyDetailFragment extends StatsTabFragment {

    private static final String ARG_ID = "classify_id";
    private static final String ARG_NAME = "classify_name";
    private static final String ARG_TAB = "classify_tab";

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout netErrorView;
    private FrameLayout loadingRootLayout;
    private ImageView backTopImageView;

    private BookSummaryListAdapter adapter;
    private int scrollY;
    /**
     * 1-based number of the last requested page.
     */
    private int page;

    /**
     * Needed by the system to re-create the page; the values come back from the arguments.
     */
    public ClassifyDetailFragment() {
    }

    public ClassifyDetailFragment(String classifyId, String classifyName, int tab) {
        Bundle args = new Bundle();
        args.putString(ARG_ID, classifyId);
        args.putString(ARG_NAME, classifyName);
        args.putInt(ARG_TAB, tab);
        setArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank_page_layout;
    }

    @Override
    protected void initViews() {
        View root = getView();
        smartRefreshLayout = root.findViewById(R.id.rank_page_SmartRefreshLayout);
        recyclerView = root.findViewById(R.id.rank_page_recyclerView);
        netErrorView = root.findViewById(R.id.rl_net_error_view);
        loadingRootLayout = root.findViewById(R.id.loading_root_layout);
        backTopImageView = root.findViewById(R.id.rank_page_back_top);

        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);

        adapter = new BookSummaryListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::openBookDetail);
        netErrorView.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(v -> smartRefreshLayout.autoRefresh());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int screenHeight = ScreenUtils.getScreenHeight(getContext());

            // Same rule as the other lists: the back-to-top button shows only while scrolling up
            // more than 1.5 screens down the list, and any downward scroll hides it.
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scrollY += dy;
                if (dy > 0 || screenHeight * 1.5d >= scrollY) {
                    backTopImageView.setVisibility(View.GONE);
                } else if (dy < 0) {
                    backTopImageView.setVisibility(View.VISIBLE);
                }
            }
        });
        backTopImageView.setOnClickListener(v -> {
            recyclerView.scrollToPosition(0);
            scrollY = 0;
            backTopImageView.setVisibility(View.GONE);
        });

        page = 1;
        loadBookList();
    }

    private void openBookDetail(View view, int pos) {
        BookList.BookSummary bookSummary = adapter.getItem(pos);
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("book_id", bookSummary.getId());
        intent.putExtra("book_from", getArguments().getString(ARG_NAME));
        startActivity(intent);
    }

    private void onRefresh(RefreshLayout layout) {
        page = 1;
        loadBookList();
    }

    private void onLoadMore(RefreshLayout layout) {
        page += 1;
        loadBookList();
    }

    /**
     * Page 1 shows the full-screen loading view and replaces the rows; later pages append.
     */
    private void loadBookList() {
        final int requestPage = page;
        if (requestPage == 1 && adapter.getItemCount() == 0) {
            loadingRootLayout.setVisibility(View.VISIBLE);
        }
        netErrorView.setVisibility(View.GONE);
        Bundle args = getArguments();
        HttpManager.getInstance()
                .createService(BookService.class)
                .classifyBooks(args.getString(ARG_ID), args.getInt(ARG_TAB), requestPage)
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new RxObserver<BookList>() {
                    @Override
                    protected void onSuccess(BookList bookList) {
                        if (bookList.getCode() == 0) {
                            List<BookList.BookSummary> books = bookList.getData();
                            if (requestPage == 1) {
                                adapter.clear();
                            }
                            if (books != null && !books.isEmpty()) {
                                adapter.addData(books);
                            } else if (requestPage > 1) {
                                // Nothing more on the server: stay on the last page that had books.
                                page = requestPage - 1;
                            }
                            if (requestPage == 1) {
                                adapter.notifyDataSetChanged();
                            }
                        } else if (requestPage > 1) {
                            page = requestPage - 1;
                        }
                        onLoadDone(requestPage);
                    }

                    @Override
                    protected void onError(String msg) {
                        if (requestPage > 1) {
                            page = requestPage - 1;
                        }
                        onLoadDone(requestPage);
                    }
                });
    }

    /**
     * The error view shows only while the list is empty, so a failed load-more keeps the rows.
     */
    private void onLoadDone(int requestPage) {
        // The response can arrive after the view is gone.
        if (getView() == null) {
            return;
        }
        loadingRootLayout.setVisibility(View.GONE);
        netErrorView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        if (requestPage == 1) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }
}
