/*
 * Binds reading-history rows. Each row shows the book name, chapter title and author, plus a cover
 * that Glide loads from the image base URL joined with the record's cover path, with a loading
 * placeholder. Clicks and long clicks on the root layout go to the base adapter's child listeners.
 * The delete view instead calls the OnDeleteListener registered through setOnDeleteListener,
 * passing the record's index.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.qingyan.purchase.R;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.common.api.ApiConstants;

import java.util.List;

public class ReadingRecordAdapter extends BaseRecordAdapter<BookRecordBean, BaseViewHolder> {
    private Context context;
    /**
     * The same list handed to super; convert searches it to find each record's index.
     */
    private List<BookRecordBean> records;
    private OnDeleteListener deleteListener;
    /**
     * Receives the tapped delete view and the index of the record in the adapter's list.
     */
    public interface OnDeleteListener {
        void onDelete(View view, int position);
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public ReadingRecordAdapter(Context context,int layoutResId, List<BookRecordBean> records) {
        super(layoutResId, records);
        this.context = context;
        this.records = records;
    }


    @Override
    protected void convert(BaseViewHolder helper, BookRecordBean record) {
        helper.setText(R.id.item_reading_record_bookName_TextView,record.getBookName())
                .setText(R.id.item_reading_record_chapterText_TextView,record.getChapterTitle())
                .setText(R.id.item_reading_record_author_TextView,record.getAuthor());
        Glide.with(context)
                .load(ApiConstants.IMAGE_BASE_URL + record.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into((ImageView) helper.getView(R.id.item_reading_record_imageView));

        helper.addOnClickListener(R.id.item_reading_record_root_layout);
        helper.addOnLongClickListener(R.id.item_reading_record_root_layout);
        // indexOf compares with equals, so the first equal record's index is used, and -1 if the
        // record is no longer in the list.
        final int position = records.indexOf(record);
        View delete = helper.getView(R.id.tv_delete);
        // Rebound on every bind so a recycled row reports its current position
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, delete taps do nothing.
                if (deleteListener != null) {
                    deleteListener.onDelete(v, position);
                }
            }
        });
    }
}
