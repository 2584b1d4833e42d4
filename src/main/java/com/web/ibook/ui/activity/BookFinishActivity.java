/*
 * Shows a paged list of finished books fetched from BookService and lets the user open one in
 * BookDetailActivity. initViews wires the header buttons, the refresh and load-more gestures, item
 * clicks and a back-to-top button, then requests page 1. The page field is shared by the gesture
 * handlers and the request callbacks: refresh sets it to 1, load more increments it before the
 * request, and the error path takes the increment back. Each response replaces the adapter's data
 * for page 1 or appends it for later pages, and toggles the loading and network-error overlays.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.qingyan.purchase.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.entity.BookList;
import com.web.ibook.ui.adapter.BookSummaryListAdapter;
import com.web.ibook.widget.ListDividerDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookFinishActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.book_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.book_SmartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rl_net_error_view)
    RelativeLayout rlNetErrorView;
    @BindView(R.id.loading_root_layout)
    FrameLayout loadingRootLayout;
    @BindView(R.id.back_top)
    ImageView backTopImageView;

    private BookSummaryListAdapter adapter;
    /**
     * Vertical offset summed from scroll deltas since the top or the last back-to-top tap; it
     * drives the back-to-top button.
     */
    private int scrollY;
    /**
     * Current server page, starting at 1; the callbacks read it when the response arrives to
     * decide whether the data replaces or extends the list.
     */
    private int page;

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        title.setText(R.string.finish_book);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title and the search icon both open the search screen.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookFinishActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookFinishActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        // Both gestures route through handlers that set page before fetching.
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);

        adapter = new BookSummaryListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
        // Clicks carry the adapter position, which openBookDetail maps back to the book summary.
        adapter.setOnItemClickListener((view, position) -> BookFinishActivity.this.openBookDetail(view, position));
        // The retry text inside the error view takes the same path as a pull-down refresh.
        rlNetErrorView.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(view -> BookFinishActivity.this.onRetryClick(view));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Measured once when the listener is created and reused for every scroll event.
            private int screenHeight = ScreenUtils.getScreenHeight(BookFinishActivity.this);

            // The back-to-top button shows only while scrolling up more than 1.5 screens down the list.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollY += dy;
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                    backTopImageView.setVisibility(View.GONE);
                }

                // With a 2000-pixel screen the threshold is 3000: at scrollY 3200 a delta of -50
                // leaves 3150 and shows the button, and once the sum drops to 3000 or below it is
                // hidden whatever the direction.
                if (screenHeight * 1.5d < scrollY) {
                    if (backTopImageView.getVisibility() == View.GONE && dy < 0) {
                        backTopImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (backTopImageView.getVisibility() == View.VISIBLE) {
                        backTopImageView.setVisibility(View.GONE);
                    }
                }
            }
        });
        backTopImageView.setOnClickListener(this::onBackTopClick);

        // Starting at page 1 makes the first response replace the list and shows the full-screen
        // loading view.
        page = 1;
        loadBookList(page + "");
    }

    /**
     * Looks up the tapped summary and logs two analytics events tagged with the same source label
     * that is passed to the detail screen, then opens that screen with the book's id.
     */
    private void openBookDetail(View view, int pos) {
        BookList.BookSummary bookSummary = adapter.getItem(pos);
        AnalyticsTracker.getInstance(this).trackEventWithAttribute("book_city_to_book_detail", "完结");
        Map<String, String> param = new HashMap<>();
        param.put("BookName", bookSummary.getName());
        param.put("BookFrom", "完结");
        AnalyticsTracker.getInstance(BookFinishActivity.this)
                .trackEventWithParams("to_book_detail", param);
        Intent intent = new Intent(BookFinishActivity.this, BookDetailActivity.class);
        intent.putExtra("book_id", bookSummary.getId());
        intent.putExtra("book_from", "完结");
        startActivity(intent);
    }

    /**
     * autoRefresh plays the refresh header and fires the refresh listener, so the list reloads
     * from page 1.
     */
    private void onRetryClick(View view) {
        smartRefreshLayout.autoRefresh();
    }

    /**
     * The offset is reset as well; otherwise scrollY would keep its old value after the jump and
     * the button logic would still treat the list as far down.
     */
    public void onBackTopClick(View view) {
        recyclerView.scrollToPosition(0);
        scrollY = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Advances page before requesting it, so from page 2 the request is for "3" and the callbacks,
     * seeing page > 1, append.
     */
    public void onLoadMore(RefreshLayout smartLayout) {
        page += 1;
        loadBookList(page + "");
    }

    /**
     * Ends the refresh animation at once instead of waiting for the response; the full-screen
     * loading view shown for page 1 covers the wait.
     */
    public void onRefresh(RefreshLayout smartLayout) {
        page = 1;
        loadBookList(page + "");
        smartLayout.finishRefresh();
    }

    /**
     * number is the page as text; the page field, not number, decides which overlays show here and
     * how the response is applied.
     */
    private void loadBookList(String number) {
        if (page == 1) {
            loadingRootLayout.setVisibility(View.VISIBLE);
            rlNetErrorView.setVisibility(View.GONE);
        } else {
            loadingRootLayout.setVisibility(View.GONE);
            rlNetErrorView.setVisibility(View.GONE);
        }
        // Results arrive as Object and onSuccess casts them to BookList, so the service call must
        // produce that type.
        HttpManager.getInstance()
                .createService(BookService.class)
                .bookfinishedmorelist(number)
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new RxObserver() {
                    @Override
                    protected void onSuccess(Object t) {
                        handleBookList((BookList) t);
                    }

                    @Override
                    protected void onError(String error) {
                        // A failure hides the loading view and shows the error view for any page,
                        // including a failed load more over an existing list.
                        loadingRootLayout.setVisibility(View.GONE);
                        rlNetErrorView.setVisibility(View.VISIBLE);
                        // A failed load-more asks for the same page next time.
                        if (page > 1) {
                            page -= 1;
                        }
                        // The binding nulls this field on unbind, so a response arriving after the
                        // screen is torn down skips this call.
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }

                    protected void handleBookList(BookList bookList) {
                        // A code of 0 marks success; any other code shows the error view like a
                        // network failure.
                        if (bookList.getCode() == 0) {
                            List<BookList.BookSummary> books = bookList.getData();
                            // A null or empty list leaves the adapter as it is but still clears
                            // both overlays.
                            if (books != null && !books.isEmpty()) {
                                // Page 1 replaces the data and attaches the adapter to the list,
                                // which happens here rather than in initViews.
                                if (page == 1) {
                                    adapter.clear();
                                    adapter.setData(books);
                                    if (recyclerView != null) {
                                        recyclerView.setAdapter(adapter);
                                    }
                                } else {
                                    adapter.addData(books);
                                    adapter.notifyDataSetChanged();
                                }

                            }
                            loadingRootLayout.setVisibility(View.GONE);
                            rlNetErrorView.setVisibility(View.GONE);
                        } else {
                            loadingRootLayout.setVisibility(View.GONE);
                            rlNetErrorView.setVisibility(View.VISIBLE);
                        }
                        // Ends the load-more animation after every response, whichever page was
                        // requested.
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Same layout as BookNewActivity, so both screens bind the same ids.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_book_list_layout;
    }

    @Override
    public void initToolbar() {

    }

}
