/*
 * Lists coin records. Each row shows a title built from the coin count and a fixed currency
 * suffix, the record time as given, and the money value rounded to three decimals in a fixed
 * orange with a fixed icon.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.qingyan.purchase.R;
import com.web.ibook.db.entity.BookCoinBean;
import com.web.ibook.widget.LanguageTextView;

import java.math.BigDecimal;
import java.util.List;

public class CoinRecordAdapter extends BaseQuickAdapter<BookCoinBean, BaseViewHolder> {

    private Context context;
    private List<BookCoinBean> records;

    public CoinRecordAdapter(Context context, int layoutResId, List<BookCoinBean> records) {
        super(layoutResId, records);
        this.context = context;
        this.records = records;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookCoinBean item) {
        LanguageTextView itemCoinTitle = helper.getView(R.id.item_coin_title);
        TextView itemCoinDate = helper.getView(R.id.item_coin_date);
        TextView itemCoinNum = helper.getView(R.id.item_coin_num);
        ImageView itemCoinImage = helper.getView(R.id.image_coin);
        itemCoinTitle.setText(item.getCoin() + "輕言幣");
        itemCoinDate.setText(item.getRecordTime());
        double num = item.getMoney();
        // new BigDecimal(double) keeps the exact binary value, and setScale(3, ROUND_HALF_UP) then
        // rounds it, e.g. 1.23456 gives 1.235. The text comes from Double.toString, so 2.5 shows
        // as "2.5", not "2.500".
        BigDecimal numBigDecimal = new BigDecimal(num);
        num = numBigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        itemCoinNum.setText(num + "");
        itemCoinImage.setImageResource(R.mipmap.money);
        itemCoinNum.setTextColor(Color.parseColor("#fe9c02"));
    }
}
