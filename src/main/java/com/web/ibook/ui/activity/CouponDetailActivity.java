/*
 * Lists the user's ticket records one page at a time, 50 per page, with pull-to-refresh, load-more
 * and a back-to-top button. pageIndex is shared state: initViews and onRefresh set it to 0,
 * onLoadMore increments it, and showCoupons reads it to decide whether a page replaces the
 * adapter's data or is appended. If the first page is empty, a panel appears whose action opens
 * MainActivity with showTab set to 1. A scroll listener keeps a running total of scroll distance
 * in scrollOffset to decide when the back-to-top button appears.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.qingyan.purchase.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.ui.adapter.CouponListAdapter;
import com.web.ibook.widget.ListDividerDecoration;

import java.util.List;

public class CouponDetailActivity extends BaseActivity {
    @BindView(R.id.coupon_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_empty_data_view)
    RelativeLayout emptyRootLayout;
    @BindView(R.id.back_top)
    ImageView backTopImageView;
    @BindView(R.id.coupon_SmartRefreshLayout)
    SmartRefreshLayout couponSmartRefreshLayout;
    /**
     * Zero-based index of the last page requested; showCoupons treats 0 as a fresh list and any
     * other value as a page to append.
     */
    private int pageIndex;
    private static int PAGE_SIZE = 50;
    private CouponListAdapter couponAdapter;
    /**
     * Sum of all vertical scroll deltas in pixels since the last back-to-top tap, kept by hand
     * from onScrolled.
     */
    private int scrollOffset;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_detail_layout;
    }

    @Override
    public void initToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews() {
        couponSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        couponSmartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);

        pageIndex = 0;
        List<TicketRecordBean> coupons = TicketRecordRepository.getInstance().queryTicketPage(pageIndex, PAGE_SIZE);

        TextView emptyTitle = emptyRootLayout.findViewById(R.id.tv_empty_title);
        TextView emptyGo = emptyRootLayout.findViewById(R.id.tv_empty_go);
        TextView emptyData = emptyRootLayout.findViewById(R.id.tv_empty_data);

        emptyTitle.setText(R.string.no_coupon_title);
        emptyGo.setText(R.string.no_book_tip);
        emptyData.setText(R.string.go_book_city);

        emptyData.setOnClickListener(this::onEmptyClick);
        couponAdapter = new CouponListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // When the first page is empty, the list is hidden and no adapter is attached.
        if (coupons == null || coupons.size() == 0) {
            emptyRootLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyRootLayout.setVisibility(View.GONE);
            recyclerView.addItemDecoration(new ListDividerDecoration(this));
            showCoupons(coupons);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // One screen height in pixels; on a 1920-pixel screen the button can appear only after
            // the offset passes 2880 pixels.
            private int scrollThreshold = ScreenUtils.getScreenHeight(CouponDetailActivity.this);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                // Any downward scroll hides the button, so it shows only while the user is
                // scrolling back up.
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                    backTopImageView.setVisibility(View.GONE);
                }
                // The back-to-top button only appears after scrolling past one and a half thresholds
                if (scrollThreshold * 1.5 < scrollOffset) {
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
    }

    private void onEmptyClick(View v) {
        openBookCity();
    }

    public void onBackTopClick(View view) {
        recyclerView.scrollToPosition(0);
        // Reset by hand because scrollOffset is only a running sum of deltas; without the reset,
        // the button's threshold check would still count the old distance at the top.
        scrollOffset = 0;
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        // The index advances on every load-more pull, whatever the previous page returned.
        pageIndex++;
        List<TicketRecordBean> records = TicketRecordRepository.getInstance().queryTicketPage(pageIndex, PAGE_SIZE);
        showCoupons(records);

    }

    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        List<TicketRecordBean> records = TicketRecordRepository.getInstance().queryTicketPage(pageIndex, PAGE_SIZE);
        showCoupons(records);

        // Stops the refresh animation once the first page has been applied again.
        refreshLayout.finishRefresh();
    }

    private void openBookCity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("showTab", 1);
        startActivity(intent);
    }

    private void showCoupons(List<TicketRecordBean> dataList) {
        // Page 0 replaces the contents and attaches the adapter again; later pages are appended
        // and the whole list is notified.
        if (pageIndex == 0) {
            couponAdapter.clear();
            couponAdapter.setData(dataList);
            if (recyclerView != null) {
                recyclerView.setAdapter(couponAdapter);
            }
        } else {
            couponAdapter.addData(dataList);
            couponAdapter.notifyDataSetChanged();
        }

        if (couponSmartRefreshLayout != null) {
            // Closes the load-more state after every page, including page 0 from initViews and
            // refresh.
            couponSmartRefreshLayout.finishLoadMore();
        }
    }

}
