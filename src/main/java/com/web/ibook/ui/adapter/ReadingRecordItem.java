/*
 * Row item for the reading-record list. It inflates item_recent_read_layout, finds its four views
 * once, and on each bind loads the cover and sets the book name, chapter title and author.
 */
package com.web.ibook.ui.adapter;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import android.widget.ImageView;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.widget.LanguageTextView;

public class ReadingRecordItem extends BaseViewHolder<BookRecordBean> {
    LanguageTextView bookNameView;
    TextView chapterView;
    TextView authorView;
    ImageView coverView;

    @Override
    public void bindViews() {
        // Runs from the ItemViewHolder constructor after createView, so findView has an inflated
        // row to search.
        bookNameView = findView(R.id.item_reading_record_bookName_TextView);
        chapterView = findView(R.id.item_reading_record_chapterText_TextView);
        authorView = findView(R.id.item_reading_record_author_TextView);
        coverView = findView(R.id.item_reading_record_imageView);

    }

    @Override
    public void bind(BookRecordBean bookRecordBean, int position) {
        // getCover holds a path relative to IMAGE_BASE_URL, and the two are joined before loading.
        Glide.with(getContext())
                .load(ApiConstants.IMAGE_BASE_URL + bookRecordBean.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into(coverView);
        // The texts are set as returned, and a null value leaves its view empty.
        bookNameView.setText(bookRecordBean.getBookName());
        chapterView.setText(bookRecordBean.getChapterTitle());
        authorView.setText(bookRecordBean.getAuthor());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_recent_read_layout;
    }

}
