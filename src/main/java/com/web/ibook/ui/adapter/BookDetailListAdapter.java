/*
 * Renders every BookBatchDetailList entry with a BookDetailViewHolder, whatever the view type.
 */
package com.web.ibook.ui.adapter;

import com.web.ibook.entity.BookBatchDetailList;

public class BookDetailListAdapter extends BaseAdapter<BookBatchDetailList.Detail> {

    @Override
    protected AdapterItem<BookBatchDetailList.Detail> createItem(int type) {
        return new BookDetailViewHolder();
    }
}
