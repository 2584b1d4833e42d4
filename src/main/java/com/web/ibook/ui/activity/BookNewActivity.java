/*
 * Shows recommended books under the best-seller title, with batches supplied by a RecommendManager
 * built for the reader-end scene. initViews wires the header, the refresh and load-more gestures,
 * impression and click reporting and a back-to-top button, then loads the first batch. No page
 * number is kept here: refresh resets the manager, load more asks it for the next batch, and
 * showBooks clears or extends the adapter. Each item that becomes visible or is tapped is reported
 * both to the manager, with that item's recommendation context, and to analytics.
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
import com.web.ibook.base.BaseActivity;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.recommend.RecommendScene;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.entity.ParadigmEntity;
import com.web.ibook.ui.adapter.BaseAdapter;
import com.web.ibook.ui.adapter.BookDetailListAdapter;
import com.web.ibook.widget.ListDividerDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookNewActivity extends BaseActivity {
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

    /**
     * Created with the activity and shared by loading, impression and click reporting; it keeps
     * the paging state and the recommendation items looked up by book id.
     */
    private RecommendManager recommendManager = RecommendManager.create(new RecommendScene.ReaderEndScene());

    private BookDetailListAdapter adapter;
    /**
     * Vertical offset summed from scroll deltas; drives the back-to-top button and is reset by
     * onBackTopClick.
     */
    private int scrollY;

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        title.setText(R.string.sell_well);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookNewActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        // Both gestures end up in loadBooks, with reset true for refresh and false for load more.
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);

        adapter = new BookDetailListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
        // The adapter is attached up front, so showBooks only changes its data.
        recyclerView.setAdapter(adapter);
        adapter.setOnItemVisibilityListener(new BaseAdapter.OnItemVisibilityListener() {
            @Override
            public void onItemVisible(RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                BookBatchDetailList.Detail detail = adapter.getItem(position);
                ParadigmEntity.RecommendItem recommendItem = recommendManager.getItem(detail.id);
                recommendManager.reportAction(detail.id, "show", recommendItem != null ? recommendItem.getContext() : null);

                Map<String, String> param = new HashMap<>();
                param.put("BookName", detail.name);
                AnalyticsTracker.getInstance(BookNewActivity.this).trackEventWithParams("stat_city_well_sell_recommend_show", param);
            }

            @Override
            public void onItemInvisible(RecyclerView.ViewHolder vh) {

            }
        });
        // Clicks carry the adapter position, which openBookDetail maps back to the book detail.
        adapter.setOnItemClickListener((view, pos) -> BookNewActivity.this.openBookDetail(view, pos));
        // The retry text in the error view takes the same path as a pull-down refresh.
        rlNetErrorView.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(view -> BookNewActivity.this.onRetryClick(view));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int screenHeight = ScreenUtils.getScreenHeight(BookNewActivity.this);

            // The back-to-top button shows only while scrolling up more than 1.5 screens down the list.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollY += dy;
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                    backTopImageView.setVisibility(View.GONE);
                }

                // With a 1600-pixel screen the threshold is 2400, so the button can appear only
                // after the summed offset passes 2400 and the user scrolls up.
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
        loadBooks(true);
    }

    /**
     * Logs the tap under the best-seller source label and opens the detail screen with the book id
     * and that label, then reports a "detailPageShow" action to the manager and a click event to
     * analytics.
     */
    private void openBookDetail(View view, int pos) {
        BookBatchDetailList.Detail detail = adapter.getItem(pos);
        AnalyticsTracker.getInstance(this).trackEventWithAttribute("book_city_to_book_detail", "畅销");
        Map<String, String> param = new HashMap<>();
        param.put("BookName", detail.name);
        param.put("BookFrom", "畅销");
        AnalyticsTracker.getInstance(BookNewActivity.this)
                .trackEventWithParams("to_book_detail", param);
        Intent intent = new Intent(BookNewActivity.this, BookDetailActivity.class);
        intent.putExtra("book_id", detail.id);
        intent.putExtra("book_from", "畅销");
        startActivity(intent);

        ParadigmEntity.RecommendItem recommendItem = recommendManager.getItem(detail.id);
        recommendManager.reportAction(detail.id, "detailPageShow", recommendItem != null ? recommendItem.getContext() : null);

        Map<String, String> param2 = new HashMap<>();
        param2.put("BookName", detail.name);
        AnalyticsTracker.getInstance(BookNewActivity.this).trackEventWithParams("stat_city_well_sell_recommend_click", param2);
    }

    /**
     * autoRefresh plays the refresh header and fires the refresh listener, which reloads with
     * reset.
     */
    private void onRetryClick(View view) {
        smartRefreshLayout.autoRefresh();
    }

    public void onBackTopClick(View view) {
        recyclerView.scrollToPosition(0);
        // Resetting the offset keeps the back-to-top logic in line with the jump to the top.
        scrollY = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * No page argument: the manager tracks which batch comes next.
     */
    public void onLoadMore(RefreshLayout smartLayout) {
        loadBooks(false);
    }

    /**
     * The refresh animation stays until showBooks ends it once the batch arrives.
     */
    public void onRefresh(RefreshLayout smartLayout) {
        loadBooks(true);
    }

    /**
     * reset clears the manager's paging and shows the full-screen loading view; a plain load more
     * only hides both overlays.
     */
    private void loadBooks(boolean reset) {
        if (reset) {
            loadingRootLayout.setVisibility(View.VISIBLE);
            rlNetErrorView.setVisibility(View.GONE);
            recommendManager.reset();
        } else {
            loadingRootLayout.setVisibility(View.GONE);
            rlNetErrorView.setVisibility(View.GONE);
        }

        // The callback carries reset through, so the results are applied as a fresh list or as an
        // extra batch.
        recommendManager.fetchPage(recommendItems -> BookNewActivity.this.showBooks(reset, recommendItems));
    }

    /**
     * recommendItems is a raw list handed to the adapter unchecked; getItem later reads its
     * elements as BookBatchDetailList.Detail.
     */
    private void showBooks(boolean reset, List recommendItems) {
        loadingRootLayout.setVisibility(View.GONE);
        if (reset) {
            adapter.clear();
        }

        adapter.addData(recommendItems);

        // The error view appears only when nothing is listed, so an empty batch over 20 existing
        // rows keeps the count at 20 and leaves the error view hidden.
        if (adapter.getItemCount() == 0) {
            rlNetErrorView.setVisibility(View.VISIBLE);
        }

        // Ends whichever gesture started the load.
        if (reset) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Same layout as BookFinishActivity, so both screens bind the same ids.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_book_list_layout;
    }

    @Override
    public void initToolbar() {

    }

}
