/*
 * Renders every BookList summary with a BookSummaryViewHolder, whatever the view type.
 */
package com.web.ibook.ui.adapter;

import com.web.ibook.entity.BookList;

public class BookSummaryListAdapter extends BaseAdapter<BookList.BookSummary> {

    @Override
    protected AdapterItem<BookList.BookSummary> createItem(int type) {
        return new BookSummaryViewHolder();
    }


}
