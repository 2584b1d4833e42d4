/*
 * Binds a mixed list of recommendation beans and batch-detail entries to cover-and-name cells.
 * convert picks out each item's name and cover path by its runtime type. It prefixes relative
 * covers with the image base URL and loads the cover with a loading placeholder. It also registers
 * the cover as a clickable child view.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.novel.qingyan.purchase.R;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.entity.BookDetailEntity;

import java.util.List;

public class BookDetailAdapter extends BaseRecordAdapter<Object, BaseViewHolder> {

    private Context context;

    public BookDetailAdapter(Context context, int layoutResId, List<Object> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ((ImageView) helper.getView(R.id.item_book_detail_imageView)).setImageBitmap(null);
        ((TextView) helper.getView(R.id.item_book_detail_textView)).setText(null);
        // Image and text are cleared above first, so a reused cell shows nothing of its previous
        // item, even when the item's type is unknown and the method returns early.
        String name;
        String img;
        if (item instanceof BookDetailEntity.DataBean.RecommendationBean) {
            BookDetailEntity.DataBean.RecommendationBean recBean = (BookDetailEntity.DataBean.RecommendationBean) item;
            name = recBean.getName();
            img = recBean.getCover();
        } else if (item instanceof BookBatchDetailList.Detail) {
            BookBatchDetailList.Detail detail = (BookBatchDetailList.Detail) item;
            name = detail.name;
            img = detail.cover;
        } else {
            // Items of any other type leave the cell blank.
            return;
        }
        helper.setText(R.id.item_book_detail_textView, name);
        // Only absolute http/https covers load as given; anything else is treated as
        // server-relative, e.g. "covers/1.jpg" becomes IMAGE_BASE_URL + "covers/1.jpg". A null
        // cover stays null.
        if (img != null && !(img.startsWith("http://") || img.startsWith("https://"))) {
            img = ApiConstants.IMAGE_BASE_URL + img;
        }
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_book_loading);
        Glide.with(context).load(img).apply(options).into((ImageView) helper.getView(R.id.item_book_detail_imageView));
        // Clicks on the cover go to the adapter's item-child click listener rather than the row
        // click listener.
        helper.addOnClickListener(R.id.item_book_detail_imageView);
    }

}
