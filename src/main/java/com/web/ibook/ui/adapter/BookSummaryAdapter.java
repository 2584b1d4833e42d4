/*
 * Shows BookList summaries as cover-and-name cells with a loading placeholder and a clickable
 * cover.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.qingyan.purchase.R;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.entity.BookList;

import java.util.List;

public class BookSummaryAdapter extends BaseQuickAdapter<BookList.BookSummary, BaseViewHolder> {

    private Context context;

    public BookSummaryAdapter(Context context, int layoutResId, List<BookList.BookSummary> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookList.BookSummary item) {
        helper.setText(R.id.item_book_detail_textView, item.getName());
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_book_loading);
        // The cover path is always prefixed with IMAGE_BASE_URL, with no absolute-URL check as in
        // the detail adapters.
        Glide.with(context).load(ApiConstants.IMAGE_BASE_URL + item.getCover()).apply(options).into((ImageView) helper.getView(R.id.item_book_detail_imageView));
        helper.addOnClickListener(R.id.item_book_detail_imageView);
    }

}
