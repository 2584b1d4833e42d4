package com.web.ibook.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.qingyan.purchase.R;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.entity.BookBatchDetailList;

import java.util.List;

/**
 * Name-and-cover row for batch details, using item_book_detail_layout.
 */
public class BookDetailItemAdapter extends BaseRecordAdapter<BookBatchDetailList.Detail, BaseViewHolder> {

    private Context context;

    public BookDetailItemAdapter(Context context, List<BookBatchDetailList.Detail> bookList) {
        super(R.layout.item_book_detail_layout, bookList);
        this.context = context;
    }

    @Override
    protected void a(BaseViewHolder helper, BookBatchDetailList.Detail item) {
        helper.a(R.id.item_book_detail_textView, item.name);
        String img = item.cover;
        // Relative paths get the image base URL and absolute ones load as given. A null cover is
        // passed to Glide unchanged.
        if (img != null && !(img.startsWith("http://") || img.startsWith("https://"))) {
            img = ApiConstants.IMAGE_BASE_URL + item.cover;
        }
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_book_loading);
        Glide.with(context).load(img).apply(options).into((ImageView) helper.c(R.id.item_book_detail_imageView));
        helper.a(R.id.item_book_detail_imageView);
    }

}
