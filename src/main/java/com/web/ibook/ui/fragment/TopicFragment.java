/*
 * Shows the topic list as a pull-to-refresh RecyclerView. BookCityModel fetches "/v1/special_list"
 * and calls back through BookCityView, and onDataLoaded rewrites the entries and refills the
 * inherited cityData list behind BookCityMultiAdapter. A pull, a tap on the error view and any
 * EmptyEvent all end in the same initData(false, ...) call. A scroll listener keeps a running
 * offset in the inherited scrollOffset field to drive the back-to-top button.
 */
package com.web.ibook.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.novel.qingyan.purchase.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.event.EmptyEvent;
import com.web.ibook.listener.BookCityView;
import com.web.ibook.mode.BookCityModel;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.adapter.BookCityMultiAdapter;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.utils.common.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicFragment extends BaseBookCityFragment implements BookCityView {
    @BindView(R.id.topicFragment_RecyclerView)
    RecyclerView recyclerView;//推荐列表
    @BindView(R.id.topicFragment_SmartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;//下拉刷新
    @BindView(R.id.rl_net_error_view)
    RelativeLayout errorRootLayout;//网络错误
    @BindView(R.id.loading_root_layout)
    FrameLayout loadingRootLayout;//加载中
    @BindView(R.id.topicFragment_back_top)
    ImageView backTopImageView;


    @Override
    protected void initViews() {
        // The model gets the error and loading layouts along with this view. The first load passes
        // true, while later refreshes pass false.
        bookCityModel = new BookCityModel(this, errorRootLayout,loadingRootLayout);
        bookCityModel.initData(true, "/v1/special_list");
        initListeners();
    }

    private void initListeners() {
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given cityData itself, so onDataLoaded changes that list in place and
        // then only needs notifyDataSetChanged.
        bookListAdapter = new BookCityMultiAdapter(getActivity(), cityData, "专题");
        recyclerView.setAdapter(bookListAdapter);
        // The retry button sits inside the error layout; autoRefresh shows the header and fires
        // onRefresh, just like a manual pull.
        errorRootLayout.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(this::onErrorViewClick);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // This is read once, when the listener is created.
            private int screenHeight = ScreenUtils.getScreenHeight(getActivity());

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                /**
                 * 判断滑动的距离：判断RecyclerView滚动到顶部让回顶部图标隐藏，当上滑图标也隐藏，当向下滑动一屏半让图标出现
                 */

                scrollOffset += dy;
                // A positive dy moves the content toward later rows, so the button is hidden at
                // once while scrolling down.
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                    backTopImageView.setVisibility(View.GONE);
                }
                // scrollOffset sums every dy, so it tracks the distance from the top. The button
                // shows only past 1.5 screens and only while scrolling back up. For example, a
                // 1920 px screen needs more than 2880 px of scroll.
                if (screenHeight * 1.5 < scrollOffset) {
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

    private void onErrorViewClick(View v) {
        smartRefreshLayout.autoRefresh();
    }


    /**
     * The offset is reset by hand, so the listener counts again from the top after the jump.
     */
    private void onBackTopClick(View v) {
        recyclerView.scrollToPosition(0);
        scrollOffset=0;
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        bookCityModel.initData(false, "/v1/special_list");
    }

    /**
     * No paging is done; the footer animation is simply ended at once.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
    }

    /**
     * Closes the refresh header only while it is still spinning and the view is bound. Then it
     * rewrites cityList in place before copying it into cityData, so the adapter sees the split
     * rows.
     */
    @Override
    public void onDataLoaded(List<BookCityEntity.DataBean> cityList) {
        //这里进行专题分类处理,切割data中的多出数据，使其单独显示为1行
        if (smartRefreshLayout!=null&&smartRefreshLayout.getState() == RefreshState.Refreshing)
            smartRefreshLayout.finishRefresh();
        cityData.clear();
        splitTopicList(cityList);
        cityData.addAll(cityList);
        bookListAdapter.notifyDataSetChanged();
    }

    /**
     * Rewrites cityList in place. Type 0 entries become type 16. Each type 4 entry with ten or
     * more details is replaced by one type 7 entry per detail, and only the first of these keeps
     * the label. The new entries go to the end of the list, not where the original stood: [A (type
     * 4, 12 details), B] becomes [B, then 12 type 7 rows]. Because length is read once and reduced
     * on each removal, the appended rows are never visited.
     */
    private void splitTopicList(List<BookCityEntity.DataBean> cityList) {
        //10个及以上的合集
        for (int index = 0, length = cityList.size(); index < length; index++) {
            BookCityEntity.DataBean dataBean = cityList.get(index);
            int type = dataBean.getType();
            if (type == 0) {
                dataBean.setType(16);
            } else if (type == 4) {
                List<BookCityEntity.DataBean.DetailBean> detailList = dataBean.getDetail();
                if (detailList.size() >= 10) {
                    for (int i = 0; i < detailList.size(); i++) {
                        if (detailList.size() >= 10 && type == 4) {
                            BookCityEntity.DataBean singleBookItem = new BookCityEntity.DataBean();
                            if (i == 0) {
                                //lable只赋值一次就行
                                singleBookItem.setLabel(dataBean.getLabel());
                            }
                            singleBookItem.setType(7);
                            // This is a one-item range, so each new row carries exactly detail i.
                            singleBookItem.setDetail(detailList.subList(i, i + 1));
                            cityList.add(singleBookItem);
                        }
                    }
                    // the next entry moves into this place, so it is visited next
                    cityList.remove(index--);
                    length--;
                }
            }
        }
    }

    @Override
    public void onLoadError() {
        // Only the refresh header is closed here; cityData keeps its earlier rows.
        if (smartRefreshLayout!=null&&smartRefreshLayout.getState() == RefreshState.Refreshing)
            smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onBannerClick(int position) {
        // Two analytics events are sent before the detail screen opens: a plain one, and one with
        // the book name and source. The position indexes the inherited detailBeans list.
        AnalyticsTracker.getInstance(getActivity()).trackEventWithAttribute("book_city_to_book_detail", "主题_banner");
        Map<String, String> params = new HashMap<>();
        params.put("BookName", detailBeans.get(position).getName());
        params.put("BookFrom", "主题_banner");
        AnalyticsTracker.getInstance(getActivity()).trackEventWithParams("to_book_detail", params);
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("book_id", detailBeans.get(position).getId());//传入bookId和跳转来源
        intent.putExtra("book_from", "主题_banner");
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic_layout;
    }

    /**
     * Any EmptyEvent posted to EventBus reloads the list on the main thread, through the same path
     * as a pull-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSexChangeRefreshDate(EmptyEvent event) {
        onRefresh(smartRefreshLayout);
    }


}
