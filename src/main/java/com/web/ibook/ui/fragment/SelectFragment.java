/*
 * Shows the sectioned book listing. It loads sections through a BookCityModel, rebuilds the banner
 * and header views, and feeds the sections into a multi-type adapter. initViews creates the
 * adapter over the inherited cityData list and starts the first load. onRefresh, the error view's
 * retry and any EmptyEvent all reload with a URL built from pickedUrlFormat and the stored sp_sex
 * value. onDataLoaded takes the first section as the banner source, then insertExtraItems adds
 * fixed-type entries and splits large type 4 sections before cityData is refilled in place.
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
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.config.BookCityGuessLikeConfig;
import com.web.ibook.config.LimitFreeManager;
import com.web.ibook.config.parse.ConfigParser;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.entity.LimitFreeEntity;
import com.web.ibook.event.EmptyEvent;
import com.web.ibook.listener.BookCityView;
import com.web.ibook.mode.BookCityModel;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.adapter.BookCityMultiAdapter;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.utils.common.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书城 精选Fragment
 */
public class SelectFragment extends BaseBookCityFragment implements BookCityView {
    @BindView(R.id.ChoicenessFragment_RecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ChoicenessFragment_SmartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rl_net_error_view)
    RelativeLayout errorRootLayout;
    @BindView(R.id.loading_root_layout)
    FrameLayout loadingRootLayout;
    @BindView(R.id.ChoicenessFragment_back_top)
    ImageView backTopImageView;

    /**
     * Used only as the prefix of the adapter's source label, and set once in initViews.
     */
    private String gender = "man";

    @Override
    protected void initViews() {
        // A stored sp_sex of 1, which is also the default, gives "female"; any other value gives
        // "man". The request URLs use the raw number instead.
        int sex = SpUtils.getInt(getActivity(), "sp_sex", 1);
        if (sex == 1) {
            gender = "female";
        } else {
            gender = "man";
        }
        initRecyclerView();
        // this is passed as the BookCityView, whose onDataLoaded and onLoadError are implemented
        // below; the error and loading layouts go to the model with it.
        bookCityModel = new BookCityModel(this, errorRootLayout, loadingRootLayout);
        // The format receives the sp_sex number and page "1", for example "2" and "1" when sp_sex
        // is 2. The first load passes true where onRefresh passes false.
        bookCityModel.initData(true, String.format(pickedUrlFormat,
                SpUtils.getInt(getActivity(), "sp_sex", 1) + "", "1"));
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built over the inherited cityData list, which onDataLoaded clears and refills in place,
        // so the adapter stays bound to the same instance.
        bookListAdapter = new BookCityMultiAdapter(getActivity(), cityData, gender + "-精选");
        recyclerView.setAdapter(bookListAdapter);

        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // autoRefresh runs the refresh listener, so a retry goes through onRefresh.
        errorRootLayout.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(this::onErrorRetryClick);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int screenHeight = ScreenUtils.getScreenHeight(getActivity());

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // scrollOffset is a running sum of dy. It uses the same
                // 1.5-screen threshold, e.g. 2880 px on a 1920 px screen.
                scrollOffset += dy;
                // Same rule as the history tab: any downward movement hides the button.
                if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
                    backTopImageView.setVisibility(View.GONE);
                }
                // Show the back-to-top button only when scrolling up beyond 1.5 screen heights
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

    private void onErrorRetryClick(View view) {
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmnet_chocicenss_layout;
    }

    @Override
    public void onDataLoaded(List<BookCityEntity.DataBean> data) {
        // Only a refresh that is actually in progress is finished, which leaves the first load
        // from initViews untouched.
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
        // Headers are reset to a single Space on every load, so banners and header views from
        // earlier loads do not pile up.
        LinearLayout headerLayout = bookListAdapter.getHeaderLayout();
        if (headerLayout != null) {
            headerLayout.removeAllViews();
            headerLayout.addView(new Space(getActivity()));
        }

        // data must hold at least one section; the first one supplies the banner type and the
        // details that onBannerClick indexes.
        BookCityEntity.DataBean dataBean = data.get(0);
        // createBanner may return null, in which case no banner header is added.
        banner = createBanner(dataBean.getType());
        detailBeans = dataBean.getDetail();
        if (banner != null) {
            initBanner();
            bookListAdapter.addHeaderView(banner);
        }

        bookListAdapter.addHeaderView(createHeaderView());
        // insertExtraItems changes data itself, and the result is then copied into cityData.
        cityData.clear();
        insertExtraItems(data);
        cityData.addAll(data);
        bookListAdapter.notifyDataSetChanged();
    }

    /**
     * Example: [A (type 4, 12 books), B] becomes [A, T22, B]. With no limit-free entry, the loop
     * appends 12 type 7 rows, removes A and revisits index 0, giving [T22, B, 12 rows]. With no
     * guess-like config, a type 20 entry then goes in at index 2, so the split rows end up last.
     */
    private void insertExtraItems(List<BookCityEntity.DataBean> dataBeanList) {
        BookCityEntity.DataBean limitHomeDataBean = new BookCityEntity.DataBean();
        // A fixed type 22 entry goes right after the first section; add(1, ...) needs at least one
        // section.
        limitHomeDataBean.setType(22);
        dataBeanList.add(1, limitHomeDataBean);

        // The type 8 entry is added only when no ad needs showing, a limit-free entity exists,
        // sp_sex is 1 and one of its entries is active.
        if (!AdFreeManager.get().isNeedShowAd()) {
            LimitFreeEntity limitFreeEntity = LimitFreeManager.get().getLimitFreeEntity();
            if (limitFreeEntity != null) {
                int sex = SpUtils.getInt(getActivity(), "sp_sex", 1);
                if (sex == 1) {
                    List<LimitFreeEntity.DataBean> dataBeans = limitFreeEntity.getData();
                    LimitFreeEntity.DataBean bean = null;
                    for (LimitFreeEntity.DataBean temp : dataBeans) {
                        if (temp != null && temp.isActive()) {
                            bean = temp;
                            break;
                        }
                    }
                    if (bean != null) {
                        // limitFreePos from the config overrides the default index 2. It must
                        // parse as an int no larger than the list size, or parseInt or add throws.
                        String pos = ConfigParser.get().parseComicConfig(getContext(), "limitFreePos");
                        int position = 2;
                        if (pos != null && pos.length() > 0) {
                            position = Integer.parseInt(pos);
                        }
                        limitHomeDataBean = new BookCityEntity.DataBean();
                        limitHomeDataBean.setType(8);
                        dataBeanList.add(position, limitHomeDataBean);
                    }
                }
            }
        }

        // length is taken before the loop, so type 7 rows appended during it lie beyond the bound
        // and are never visited.
        int length = dataBeanList.size();
        for (int i = 0; i < length; i++) {
            BookCityEntity.DataBean dataBean = dataBeanList.get(i);
            int type = dataBean.getType();
            // Sections of type 4 with at least 10 books are split into single-book rows of type 7
            if (type == 4) {
                List<BookCityEntity.DataBean.DetailBean> details = dataBean.getDetail();
                if (details.size() >= 10) {
                    for (int j = 0; j < details.size(); j++) {
                        if (details.size() >= 10 && type == 4) {
                            BookCityEntity.DataBean recommendDataBean = new BookCityEntity.DataBean();
                            // Only the first split row carries the section label.
                            if (j == 0) {
                                recommendDataBean.setLabel(dataBean.getLabel());
                            }
                            recommendDataBean.setType(7);
                            // subList gives a one-book view backed by the section's own detail
                            // list.
                            recommendDataBean.setDetail(details.subList(j, j + 1));
                            dataBeanList.add(recommendDataBean);
                        }
                    }
                    // the next section moves into this place, so it is visited next
                    dataBeanList.remove(i--);
                    // Shrinking length keeps the bound on the original sections once one has been
                    // removed.
                    length--;
                }
            }
        }

        BookCityGuessLikeConfig bookCityGuessLikeConfig = ConfigParser.get().parseBookCityGuessLikeConfig(getContext(), "book_city_guess_you_like_config");
        // With no config, a default type 20 entry goes in at index 2, which exists because the
        // type 22 entry made the list at least two long. A disabled config, or an enabled one with
        // null data, adds nothing.
        if (bookCityGuessLikeConfig == null) {
            BookCityEntity.DataBean guessYouLikeEntranceDataBean = new BookCityEntity.DataBean();
            guessYouLikeEntranceDataBean.setType(20);
            dataBeanList.add(2, guessYouLikeEntranceDataBean);
        } else if (bookCityGuessLikeConfig.enable) {
            if (bookCityGuessLikeConfig.data != null) {
                // The configured index must not exceed the list size at this point.
                dataBeanList.add(bookCityGuessLikeConfig.index, bookCityGuessLikeConfig.data);
            }
        }
    }

    @Override
    public void onLoadError() {
        // Only the refresh indicator is ended here.
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onBannerClick(int position) {
        // Two analytics events are sent, then the detail screen opens for the entry at position in
        // detailBeans, the first section's details. position must lie within that list.
        AnalyticsTracker.getInstance(getActivity()).trackEventWithAttribute("book_city_to_book_detail", "精选_banner");
        Map<String, String> map = new HashMap<>();
        map.put("BookName", detailBeans.get(position).getName());
        map.put("BookFrom", "精选_banner");
        AnalyticsTracker.getInstance(getActivity()).trackEventWithParams("to_book_detail", map);
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("book_id", detailBeans.get(position).getId());
        intent.putExtra("book_from", "精选_banner");
        startActivity(intent);
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        // Only page "1" is ever requested, so load-more ends at once.
        refreshLayout.finishLoadMore();
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        // The URL is rebuilt from the current sp_sex on each call. gender and the adapter label
        // are set only in initViews.
        bookCityModel.initData(false, String.format(pickedUrlFormat, SpUtils.getInt(getActivity(),
                "sp_sex", 1) + "", "1"));
    }

    public void onBackTopClick(View view) {
        recyclerView.scrollToPosition(0);
        // Restarting the offset at zero matches the jump to the top.
        scrollOffset = 0;
    }

    /**
     * Any EmptyEvent delivered here runs on the main thread and reloads the listing through
     * onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSexChangeRefreshDate(EmptyEvent event) {
        onRefresh(smartRefreshLayout);
    }
}
