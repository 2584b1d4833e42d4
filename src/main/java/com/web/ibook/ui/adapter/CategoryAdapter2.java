package com.web.ibook.ui.adapter;

import android.widget.TextView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.db.entity.BookChapter;
import com.web.ibook.widget.recyclerviewfastscroll.FastScrollable;

import java.util.List;

public class CategoryAdapter2 extends com.a.a.a.a.a_2<BookChapter, com.a.a.a.a.b_2>
        implements FastScrollable {

    public CategoryAdapter2(List<BookChapter> data) {
        super(R.layout.item_category, data);
    }

    @Override
    protected void a(com.a.a.a.a.b_2 helper, BookChapter item) {
        ((TextView) helper.c(R.id.category_tv_chapter))
                .setText(item.getTitle());
    }

    @Override
    public String getSectionName(int position) {
        return position + "";
    }
}
