package com.web.ibook.ui.bookcity;

import com.a.a.a.a.b_2;
import com.novel.qingyan.purchase.R;
import com.web.ibook.entity.BookCityEntity;

/**
 * Type 1 placeholder row. convert binds nothing, so only the layout is shown.
 */
public class EmptyItemDelegate extends BaseProvider<BookCityEntity.DataBean, b_2> {

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.provide_empty_layout;
    }

    @Override
    public void convert(b_2 helper, BookCityEntity.DataBean item, int position) {
    }
}
