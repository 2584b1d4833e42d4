/*
 * Binds each entry of a consume-detail list to a row showing chapter title, time and cost, with
 * the row's coin icon hidden.
 */
package com.web.ibook.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.db.entity.ConsumeDetailRecordBean;
import com.web.ibook.widget.LanguageTextView;

import java.util.List;

public class BookConsumeDetailAdapter extends BaseQuickAdapter<ConsumeDetailRecordBean, BaseViewHolder> {

    private List<ConsumeDetailRecordBean> items;
    private Context context;

    public BookConsumeDetailAdapter(Context context, int layoutResId, List<ConsumeDetailRecordBean> data) {
        super(layoutResId, data);
        this.context = context;
        items = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsumeDetailRecordBean item) {
        LanguageTextView title = helper.getView(R.id.item_coin_title);
        TextView date = helper.getView(R.id.item_coin_date);
        TextView num = helper.getView(R.id.item_coin_num);
        ImageView image = helper.getView(R.id.image_coin);

        title.setText(item.getChapterTitle());
        // INVISIBLE keeps the icon's space in the layout while hiding it.
        image.setVisibility(View.INVISIBLE);
        date.setText(item.getTime());
        // A cost of 30 shows as 30輕言幣.
        num.setText(item.getCost() + "輕言幣");
    }
}
