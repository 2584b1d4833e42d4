/*
 * Binds type-1 sections to an empty layout. convert leaves the inflated row as it is.
 */
package com.web.ibook.ui.bookcity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.qingyan.purchase.R;
import com.web.ibook.entity.BookCityEntity;

public class EmptyItemDelegate extends BaseProvider<BookCityEntity.DataBean, BaseViewHolder> {

    @Override
    public int getItemType() {
        // Rows of this type get no data binding; only the layout shows.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.provide_empty_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, BookCityEntity.DataBean item, int position) {
    }
}
