/*
 * Shows the book-city list for this channel. initViews creates a BookCityModel with this fragment
 * as its BookCityView, and the model reports back through onDataLoaded or onLoadError.
 * onDataLoaded rebuilds the header banner from the first section, flattens large type-4 sections
 * into single-book items, and refills the cityData list held by the adapter. Pull-to-refresh, the
 * error view's retry button and an EmptyEvent all reload the same URL. A scroll listener keeps a
 * running offset that drives the back-to-top button, and scrollToTop resets that offset.
 */
package com.web.ibook.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class MaleFragment extends BaseBookCityFragment implements BookCityView {

    /**
     * MaleFragment_ViewBinding sets these five views and sets them back to null on unbind, which
     * is why onDataLoaded and onLoadError check smartRefreshLayout for null before using it.
     */
    @BindView(R.id.MaleFragment_RecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.MaleFragment_SmartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rl_net_error_view)
    RelativeLayout errorRootLayout;
    @BindView(R.id.loading_root_layout)
    FrameLayout loadingRootLayout;
    @BindView(R.id.MaleFragment_back_top)
    ImageView backTopImageView;

    @Override
    public int getLayoutId() {
        return R.layout.fragemnt_male_layout;
    }

    @Override
    protected void initViews() {
        // The model gets the error and loading layouts so it can show those states itself, and its
        // results come back through the BookCityView methods below.
        bookCityModel = new BookCityModel(this, errorRootLayout, loadingRootLayout);
        // pickedUrlFormat's two placeholders get "2" and "0". onRefresh formats the same values
        // but passes false as the first argument instead of true.
        bookCityModel.initData(true, String.format(pickedUrlFormat, "2", "0"));
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps a reference to cityData. onDataLoaded refills that same list in place,
        // so never assign a new list to it.
        bookListAdapter = new BookCityMultiAdapter(getActivity(), cityData, "男频");
        recyclerView.setAdapter(bookListAdapter);
        // Pulling down calls onRefresh, and pulling up calls onLoadMore, which only closes the
        // footer.
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // The retry view sits inside the error layout. autoRefresh puts the layout into its
        // refreshing state and fires onRefresh, so onDataLoaded or onLoadError later ends that
        // state.
        errorRootLayout.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(this::onRetryClick);

        // scrollOffset is a running sum of dy. The back-to-top button appears only past 1.5
        // screen heights while scrolling up, and hides on any downward scroll or above that mark.
        // For a 1920 px screen the mark is 2880 px.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Read once when the listener is created, and not read again after that.
            private int screenHeight = ScreenUtils.getScreenHeight(getActivity());

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling toward later items, so the sum tracks the distance
                // from the top of the list.
                scrollOffset += dy;
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {  //屏幕滑动的时候,滑轮像下滚动,则隐藏
                    backTopImageView.setVisibility(View.GONE);
                }

                // Past the mark the button is only ever shown here, since a downward step already
                // hid it above. On a 1920 px screen, an offset of 3040 plus dy -40 gives 3000,
                // which is above 2880, so the button shows.
                if ((screenHeight * 1.5) < scrollOffset) {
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

        backTopImageView.setOnClickListener(this::scrollToTop);
    }

    private void onRetryClick(View view) {
        smartRefreshLayout.autoRefresh();
    }

    public void scrollToTop(View view) {
        // scrollToPosition jumps by layout instead of scrolling, so dy never carries that
        // distance. The sum is zeroed here to match the top.
        recyclerView.scrollToPosition(0);
        scrollOffset = 0;
    }

    @Override
    public void onDataLoaded(List<BookCityEntity.DataBean> data) {
        // Only a pull or autoRefresh leaves the layout in Refreshing; the first load from
        // initViews has nothing to finish.
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
        // The header is emptied and given a placeholder Space before the new banner goes in, so
        // repeated refreshes do not stack banners.
        LinearLayout layout = bookListAdapter.getHeaderLayout();
        if (null != layout) {
            layout.removeAllViews();
            layout.addView(new Space(getActivity()));
        }

        // data must hold at least one section, because get(0) throws on an empty list. This
        // section's type picks the banner, and its details back onBannerClick.
        BookCityEntity.DataBean dataBean = data.get(0);

        // The header was cleared above, so with a null banner no older banner is left to click
        // into the new first section's detailBeans.
        banner = createBanner(dataBean.getType());
        detailBeans = dataBean.getDetail();
        if (null != banner) {
            initBanner();
            bookListAdapter.addHeaderView(banner);
        }
        // cityData is refilled in place, and data itself has already been rewritten by
        // expandDetailItems by the time it is copied in.
        cityData.clear();
        expandDetailItems(data);
        cityData.addAll(data);
        // A single full notify runs after all changes; items are not diffed.
        bookListAdapter.notifyDataSetChanged();
    }

    /**
     * 展开集成Item
     */
    private void expandDetailItems(List<BookCityEntity.DataBean> data) {
        // Only type-4 sections with at least 10 details are expanded into one type-7 item per
        // detail. Smaller sections stay as one item. dataSize counts the sections, so items
        // appended here are not visited again by the outer loop.
        int dataSize = data.size();
        // Example: with [A of type 4 with 12 details, B of type 1], at i 0 twelve type-7 items are
        // appended, A is removed, i becomes -1 and dataSize becomes 1. At i 0 the loop then finds
        // B and leaves it alone. The result is B followed by the twelve items, so flattened items
        // end up after the sections that remain.
        for (int i = 0; i < dataSize; i++) {
            BookCityEntity.DataBean dataBean = data.get(i);
            int templateType = dataBean.getType();
            if (templateType == 4) {
                List<BookCityEntity.DataBean.DetailBean> detail = dataBean.getDetail();
                if (detail.size() < 10) {
                    continue;
                }

                for (int j = 0; j < detail.size(); j++) {
                    if (detail.size() < 10) {
                        continue;
                    }

                    if (templateType == 4) {
                        BookCityEntity.DataBean singleBookItem = new BookCityEntity.DataBean();
                        // Only the first flattened item gets the section label; the others have
                        // none set.
                        if (j == 0) {
                            singleBookItem.setLabel(dataBean.getLabel());
                        }
                        singleBookItem.setType(7);//item type
                        // subList gives a one-element view over the section's detail list, not a
                        // separate list.
                        singleBookItem.setDetail(detail.subList(j, j + 1));
                        data.add(singleBookItem);
                    }
                }
                // the next section moves into this place, so it is visited next
                data.remove(i--);
                dataSize--;
            }
        }
    }

    @Override
    public void onLoadError() {
        // A failed load only ends the refresh; cityData and the adapter keep showing what they
        // showed before.
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onBannerClick(int position) {
        // Both analytics events and the intent carry the same source string.
        AnalyticsTracker.getInstance(getActivity())
                .trackEventWithAttribute("book_city_to_book_detail", "男频_banner");

        Map<String, String> map = new HashMap<>();
        // position indexes detailBeans, the first section's details stored by onDataLoaded.
        map.put("BookName", detailBeans.get(position).getName());
        map.put("BookFrom", "男频_banner");
        AnalyticsTracker.getInstance(getActivity()).trackEventWithParams("to_book_detail", map);

        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("book_id", detailBeans.get(position).getId());
        intent.putExtra("book_from", "男频_banner");
        startActivity(intent);
    }

    /**
     * Any EmptyEvent reloads on the main thread. Because onRefresh is called directly, the layout
     * is not put into Refreshing and no pull header is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSexChangeRefreshDate(EmptyEvent event) {
        onRefresh(smartRefreshLayout);
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        // There is no paging: the footer closes at once and nothing more is fetched.
        refreshLayout.finishLoadMore();
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        bookCityModel.initData(false, String.format(pickedUrlFormat, "2", "0"));
    }
}
