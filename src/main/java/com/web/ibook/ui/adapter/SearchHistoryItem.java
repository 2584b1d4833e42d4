/*
 * Row item for one search-history entry: it inflates item_search_history and puts the string into
 * its tvTitle view on each bind.
 */
package com.web.ibook.ui.adapter;

import android.widget.TextView;

import com.novel.qingyan.purchase.R;

public class SearchHistoryItem extends BaseViewHolder<String> {
    private TextView titleView;

    @Override
    public void bindViews() {
        titleView = findView(R.id.tvTitle);
    }

    @Override
    public void bind(String title, int position) {
        titleView.setText(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_history;
    }
}
