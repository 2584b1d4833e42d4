/*
 * Lists the consume detail records of one book, identified by the book_id extra set by
 * BookConsumeActivity. initVariables stores that ID, and initViews passes it to
 * ConsumeDetailRecordRepository. The result is shown in a vertical list with a divider and a
 * slide-in animation. Unlike the consume list screen, there is no empty-data panel and no click
 * handling.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;

import butterknife.BindView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.db.entity.ConsumeDetailRecordBean;
import com.web.ibook.db.repository.ConsumeDetailRecordRepository;
import com.web.ibook.ui.adapter.BookConsumeDetailAdapter;
import com.web.ibook.widget.ListDividerDecoration;
import com.web.ibook.widget.SlideRecyclerView;

import java.util.List;

public class BookConsumeDetailActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    SlideRecyclerView recyclerView;
    private BookConsumeDetailAdapter adapter;
    private List<ConsumeDetailRecordBean> details;
    private String bookId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_consume_detail_layout;
    }

    @Override
    public void initToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public void initVariables() {
        // A missing extra leaves bookId null, and it is passed to the repository unchanged.
        bookId = getIntent().getStringExtra("book_id");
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
    public void initViews() {
        // This needs bookId already set by initVariables; the returned list goes straight to the
        // adapter without a null or empty check.
        details = ConsumeDetailRecordRepository.getInstance().getConsumeDetails(bookId);
        //加载
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookConsumeDetailAdapter(this, R.layout.item_coupon_layout, details);
        adapter.openLoadAnimation(com.chad.library.adapter.base.BaseQuickAdapter.SLIDEIN_BOTTOM);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(this));

    }
}
