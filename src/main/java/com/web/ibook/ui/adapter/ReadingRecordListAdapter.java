/*
 * List adapter that draws every reading record with a ReadingRecordItem, whatever the view type.
 */
package com.web.ibook.ui.adapter;

import com.web.ibook.db.entity.BookRecordBean;

public class ReadingRecordListAdapter extends BaseAdapter<BookRecordBean> {
    @Override
    protected AdapterItem<BookRecordBean> createItem(int viewType) {
        return new ReadingRecordItem();
    }
}
