/*
 * Shows the book consume records loaded from ConsumeRecordRepository, or an empty-data panel when
 * there are none. initViews fetches the records once and picks which of the two views to show.
 * Only when records exist does it build the adapter and register this activity as the item child
 * click listener. Tapping a row's child view opens BookConsumeDetailActivity for that record's
 * aid. Tapping the empty panel's button opens MainActivity with showTab set to 1.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.db.entity.BookConsumeRecord;
import com.web.ibook.db.repository.ConsumeRecordRepository;
import com.web.ibook.ui.adapter.BookConsumeAdapter;
import com.web.ibook.widget.ListDividerDecoration;
import com.web.ibook.widget.SlideRecyclerView;

import java.util.List;

public class BookConsumeActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.ReadingRecord_RecyclerView)
    SlideRecyclerView recyclerView;
    @BindView(R.id.rl_empty_data_view)
    RelativeLayout emptyRootLayout;

    private BookConsumeAdapter adapter;

    /**
     * This is the same list instance handed to the adapter, so adapter positions index into it
     * directly in onItemChildClick.
     */
    private List<BookConsumeRecord> consumeRecords;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_consume_layout;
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
        consumeRecords = ConsumeRecordRepository.getInstance().getAllConsumeRecords();
        //绑定事件
        emptyRootLayout.findViewById(R.id.tv_empty_data).setOnClickListener(this::onEmptyViewClick);
        // Null and empty results are treated alike: with zero records the panel gets the
        // no-consume title and the list is hidden, so adapter stays null.
        if ((consumeRecords == null) || (consumeRecords.size() == 0)) {
            ((TextView) emptyRootLayout.findViewById(R.id.tv_empty_title)).setText(R.string.no_book_consume_title);//设置空数据的文字
            emptyRootLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyRootLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            //加载
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new BookConsumeAdapter(this, R.layout.item_book_consume_layout, consumeRecords);
            adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new ListDividerDecoration(this));
            // Child clicks are wired only when records exist, so onItemChildClick never runs in
            // the empty case.
            adapter.setOnItemChildClickListener(this);
        }
    }

    //----------------------------------------------空数据view--------------------------------------------------------------

    /**
     * 空数据view
     * 点击监听事件
     *
     * @param v view
     */
    private void onEmptyViewClick(View v) {
        showMainTab();
    }

    /**
     * 跳转到首页的指定标签
     */
    private void showMainTab() {
        Intent intent = new Intent(BookConsumeActivity.this, MainActivity.class);
        intent.putExtra("showTab", 1);
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // The position comes from the adapter backed by consumeRecords, and the aid becomes the
        // book_id extra that BookConsumeDetailActivity reads.
        String bookId = consumeRecords.get(position).getAid();

        Intent intent = new Intent(BookConsumeActivity.this, BookConsumeDetailActivity.class);
        intent.putExtra("book_id", bookId);

        startActivity(intent);
    }
}
