/*
 * Shows a read-end screen with a four-column grid of up to eight recommended books, fed from a
 * local buffer that RecommendManager fills a page at a time. initViews sets up the grid and its
 * attach tracking, then calls refreshRecommend. The refresh label calls it again and stays
 * disabled until the buffer has been drained into the grid. Each item attached to the grid reports
 * a show action and an analytics event. Each item child click opens that book's detail page and
 * reports a click the same way.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.recommend.RecommendScene;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.entity.ParadigmEntity;
import com.web.ibook.ui.adapter.BaseRecordAdapter;
import com.web.ibook.ui.adapter.BookDetailItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadEndActivity extends BaseActivity {

    @BindView(R.id.read_end_personal_recommend_layout)
    LinearLayout mPersonalRecommendLayout;

    @BindView(R.id.read_end_personal_recommend_refresh_tv)
    TextView mPersonalRecommendRefreshTextView;

    @BindView(R.id.read_end_personal_recommend_recycler_view)
    RecyclerView mPersonalRecommendRecyclerView;

    private BookDetailItemAdapter recommendAdapter;
    /**
     * Built for the search scene at construction. fetchPage supplies new books, and getItem looks
     * up the recommendation context by book id for every reported action.
     */
    private RecommendManager recommendManager = RecommendManager.create(new RecommendScene.SearchScene());
    /**
     * Books fetched but not yet shown, consumed from the front by fillRecommendList; whatever a
     * page holds beyond what is shown waits here for later refreshes without another fetch.
     */
    private ArrayList<BookBatchDetailList.Detail> pendingBooks = new ArrayList<>();

    @OnClick(R.id.read_end_personal_recommend_refresh_tv)
    void onPersonalRecommendRefreshAction() {
        refreshRecommend();
    }
    @OnClick(R.id.read_end_back)
    void onToolBarBackAction(){
        finish();
    }

    /**
     * 前往书城
     */
    @OnClick(R.id.read_end_guide_to_book_city_btn)
    void onGuideToBookCityAction() {
        Intent intent = new Intent(this, MainActivity.class);
        // Passes showTab = 1 as an extra for MainActivity to read; its meaning is decided there.
        intent.putExtra("showTab", 1);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_end_layout;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews() {
        // Four columns, so a full set of eight books fills two rows.
        mPersonalRecommendRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Starts with no data; the refreshRecommend call at the end of this method loads the first
        // batch.
        recommendAdapter = new BookDetailItemAdapter(this, null);
        mPersonalRecommendRecyclerView.setAdapter(recommendAdapter);
        // Child-view clicks go to onRecommendItemClick, which receives the adapter and the clicked
        // position.
        recommendAdapter.setOnItemChildClickListener(this::onRecommendItemClick);
        recommendAdapter.setItemAttachListener(new BaseRecordAdapter.ItemAttachListener() {
            @Override
            public void onItemAttached(BaseViewHolder holder) {
                // The position is read from the holder at attach time and indexes the adapter's
                // current data.
                int pos = holder.getAdapterPosition();
                BookBatchDetailList.Detail detail = (BookBatchDetailList.Detail) recommendAdapter.getData().get(pos);
                ParadigmEntity.RecommendItem item = recommendManager.getItem(detail.id);
                // If the manager has no entry for this id, the show action is still reported, with
                // a null context.
                recommendManager.reportAction(detail.id, "show", item == null ? null : item.getContext());
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("BookName", detail.name);
                AnalyticsTracker.getInstance(ReadEndActivity.this)
                        .trackEventWithParams("stat_personal_recommend_show", paramsMap);
            }

            @Override
            public void onItemDetached(BaseViewHolder holder) {

            }
        });
        refreshRecommend();
    }

    private void refreshRecommend() {
        // Disabled first so taps during an asynchronous fetch cannot start another; both paths
        // below re-enable it.
        mPersonalRecommendRefreshTextView.setEnabled(false);
        // Eight buffered books fill the grid, so no fetch is needed. With fewer, for example 3, a
        // new page is appended after them and those 3 are shown first.
        if (pendingBooks.size() >= 8) {
            fillRecommendList();
            mPersonalRecommendRefreshTextView.setEnabled(true);
            return;
        }
        // onRecommendLoaded runs later from the callback, and the label stays disabled until it
        // does.
        recommendManager.fetchPage((list) -> onRecommendLoaded(list));
    }

    private void onRecommendLoaded(List list) {
        // 加载推荐书列表结束
        pendingBooks.addAll(list);
        fillRecommendList();
        mPersonalRecommendRefreshTextView.setEnabled(true);
    }

    private void fillRecommendList() {
        // Copies the shown data so new books are appended after it and the oldest trimmed from the
        // front.
        ArrayList list = new ArrayList(recommendAdapter.getData());
        int i = 0;
        boolean addNewItem = false;
        // Moves at most eight books; the && short-circuit means i counts only books actually
        // moved. With 8 shown and 10 pending, each of 8 passes grows the list to 9 and drops the
        // oldest, so the grid shows the 8 new books and 2 stay pending. With 3 pending, the grid
        // keeps the newest 5 old books plus the 3 new ones.
        while (pendingBooks.size() > 0 && i++ < 8) {
            list.add(pendingBooks.remove(0));
            if (list.size() > 8) {
                list.remove(0);
            }
            addNewItem = true;
        }
        recommendAdapter.setNewData(list);
        // The section is only ever made visible here and never hidden again.
        if (recommendAdapter.getData().size() > 0) {
            mPersonalRecommendLayout.setVisibility(View.VISIBLE);
        }
        // An empty buffer leaves the grid as it was and shows the no-data toast instead.
        if (addNewItem == false) {
            ToastUtil.show(R.string.read_end_personal_recommend_no_data);
        }
    }

    private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        BookBatchDetailList.Detail detail = (BookBatchDetailList.Detail) adapter.getData().get(position);
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("book_id", detail.id);
        // The Chinese label is passed as book_from to identify this screen as the source.
        intent.putExtra("book_from", "读完推荐");
        startActivity(intent);
        ParadigmEntity.RecommendItem item = recommendManager.getItem(detail.id);
        // Reported after the detail screen is started, using the same context lookup as the show
        // action.
        recommendManager.reportAction(detail.id, "detailPageShow", item == null ? null : item.getContext());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("BookName", detail.name);
        AnalyticsTracker.getInstance(ReadEndActivity.this)
                .trackEventWithParams("stat_personal_recommend_click", paramsMap);
    }
}
