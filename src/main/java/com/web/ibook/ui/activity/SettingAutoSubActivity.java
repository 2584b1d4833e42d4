/*
 * Lists every stored book subscription, each with a switch for its auto-subscribe flag. initViews
 * reads all records from BookSubscribeRepository once, hands them to AutoSubAdapter and shows a
 * tip text when there are none. AutoSubViewHolder binds each row, and its switch writes the new
 * state, with an update time, straight back through the repository. Nothing is reloaded
 * afterwards, so rows keep editing the bean objects loaded at start.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.db.entity.BookSubscribeBean;
import com.web.ibook.db.repository.BookSubscribeRepository;
import com.web.ibook.ui.adapter.AdapterItem;
import com.web.ibook.ui.adapter.BaseAdapter;
import com.web.ibook.ui.adapter.BaseViewHolder;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.widget.ListDividerDecoration;

import java.util.List;

public class SettingAutoSubActivity extends BaseActivity {

    @BindView(R.id.auto_sub_list_view)
    RecyclerView mAutoSubListRecyclerView;
    @BindView(R.id.auto_sub_no_data_tip_text_view)
    TextView mAutoSubNoDataTipTextView;

    private AutoSubAdapter adapter;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initToolbar() {
        toolbar.setTitle(R.string.auto_sub_tip);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_auto_sub_layout;
    }

    @Override
    public void initViews() {
        // Sets up a vertical linear list with a divider between rows. The adapter is attached
        // empty here and filled by setData below.
        mAutoSubListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAutoSubListRecyclerView.addItemDecoration(new ListDividerDecoration(this));
        adapter = new AutoSubAdapter();
        mAutoSubListRecyclerView.setAdapter(adapter);

        List<BookSubscribeBean> list = BookSubscribeRepository.getInstance().getAllSubscribes();
        adapter.setData(list);
        // A null list from the repository counts as empty: the adapter still receives it, and only
        // the tip's visibility changes.
        if (list == null || list.size() <= 0) {
            mAutoSubNoDataTipTextView.setVisibility(View.VISIBLE);
        } else {
            mAutoSubNoDataTipTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initVariables() {

    }

    /**
     * Every view type maps to the same holder, so all rows share one layout.
     */
    static class AutoSubAdapter extends BaseAdapter<BookSubscribeBean> {

        @Override
        protected AdapterItem<BookSubscribeBean> createItem(int viewType) {
            return new AutoSubViewHolder();
        }
    }

    static class AutoSubViewHolder extends BaseViewHolder<BookSubscribeBean> {

        private TextView bookNameView;
        private SwitchCompat switchBtn;

        @Override
        protected int getLayoutId() {
            return R.layout.item_book_auto_sub_layout;
        }

        @Override
        public void bindViews() {
            bookNameView = findView(R.id.book_auto_sub_name);
            switchBtn = findView(R.id.book_auto_sub_switch_btn);
        }

        /**
         * A stored value of 1 shows the switch on, and any other value, 0 included, shows it off.
         */
        @Override
        public void bind(final BookSubscribeBean bean, final int position) {
            bookNameView.setText(bean.getBookName());
            // A reused row still holds the previous book's listener; it must not hear this setChecked.
            switchBtn.setOnCheckedChangeListener(null);
            switchBtn.setChecked(bean.getAutoSubscribe() == 1);
            switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A toggle writes 1 or 0, stamps the current time formatted to the second, and
                    // saves the whole bean. The captured bean is the one this row was bound to
                    // last, which is why the listener is replaced on every bind.
                    if (isChecked) {
                        bean.setAutoSubscribe(1);
                    } else {
                        bean.setAutoSubscribe(0);
                    }
                    String currentTime = DateUtils.format(
                            System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                    bean.setUpdateTime(currentTime);
                    BookSubscribeRepository.getInstance().saveSubscribe(bean);
                }
            });
        }
    }
}
