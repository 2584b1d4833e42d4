/*
 * Shows a list of BookChapter rows in item_category layouts, filling only each row's title, and
 * gives the fast-scroll bar a label for each position. BaseQuickAdapter calls convert for each row
 * it binds, using the list passed to the constructor.
 */
package com.web.ibook.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.db.entity.BookChapter;
import com.web.ibook.widget.recyclerviewfastscroll.FastScrollable;

import java.util.List;

public class BookChapterAdapter extends BaseQuickAdapter<BookChapter, BaseViewHolder>
        implements FastScrollable {

    public BookChapterAdapter(List<BookChapter> data) {
        super(R.layout.item_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookChapter item) {
        ((TextView) helper.getView(R.id.category_tv_chapter))
                .setText(item.getTitle());
    }

    @Override
    public String getSectionName(int position) {
        // The label is the zero-based row position, so the first chapter shows "0" and the
        // eleventh shows "10".
        return position + "";
    }
}
