/*
 * Binds one book's consumption record to each row: book name, subscribed chapter count, time,
 * cover and total coin cost. The coin cost is the only amount shown.
 */
package com.web.ibook.ui.adapter;





import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.novel.qingyan.purchase.R;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.db.entity.BookConsumeRecord;
import com.web.ibook.widget.LanguageTextView;

import java.util.List;

public class BookConsumeAdapter extends BaseQuickAdapter<BookConsumeRecord, BaseViewHolder> {

    private List<BookConsumeRecord> items;
    private Context context;

    public BookConsumeAdapter(Context context, int layoutResId, List<BookConsumeRecord> data) {
        super(layoutResId, data);
        this.context = context;
        items = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookConsumeRecord item) {
        // The chapter count is wrapped in text, so 12 chapters shows as 共订阅12章.
        helper.setText(R.id.item_bookname_textview, item.getBookName())
                .setText(R.id.item_book_chapter_textview, "共订阅" + item.getChapterCount() + "章")
                .setText(R.id.item_book_last_time, item.getTime());
        // The record's cover path is appended to IMAGE_BASE_URL before loading.
        Glide.with(context)
                .load(ApiConstants.IMAGE_BASE_URL + item.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading))
                .into((ImageView) helper.getView(R.id.item_reading_record_imageView));
        LinearLayout book_coupons_ll = helper.getView(R.id.item_book_coupon);
        LinearLayout book_coins_ll = helper.getView(R.id.item_book_coin);
        LanguageTextView book_coupons_tv = helper.getView(R.id.tx_book_coupon);
        LanguageTextView book_coins_tv = helper.getView(R.id.tx_book_coin);
        // Every bind shows the coin row and hides the coupon row, so a recycled row cannot keep
        // another layout state.
        book_coins_ll.setVisibility(View.VISIBLE);
        book_coins_tv.setText(String.valueOf(item.getTotalCost()));
        book_coupons_ll.setVisibility(View.GONE);
        // Taps on this view go to the quick adapter's item-child click listener rather than to the
        // row click.
        helper.addOnClickListener(R.id.item_book_consume);
    }
}
