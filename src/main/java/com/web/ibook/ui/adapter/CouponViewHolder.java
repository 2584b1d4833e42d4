/*
 * Shows one ticket record as a row. The title is chosen from the record's type code, the record
 * time is shown as given, and a signed amount appears with an icon and colour that tell gains from
 * spending. bindViews caches the four views that bind fills later.
 */
package com.web.ibook.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.widget.LanguageTextView;

public class CouponViewHolder extends BaseViewHolder<TicketRecordBean> {

    LanguageTextView tvTitle;
    TextView tvDate;
    TextView tvNum;
    ImageView ivCoin;

    @Override
    protected int getLayoutId() {
        return R.layout.item_coupon_layout;
    }

    @Override
    public void bindViews() {
        tvTitle = findView(R.id.item_coin_title);
        tvDate = findView(R.id.item_coin_date);
        tvNum = findView(R.id.item_coin_num);
        ivCoin = findView(R.id.image_coin);
    }

    @Override
    public void bind(TicketRecordBean item, int pos) {
        int type = item.getType();
        // Each type code picks one title string. A code not listed here shows no title, so a
        // recycled row keeps no title of the record bound before.
        switch (type) {
            case 50:
                tvTitle.setText(R.string.chapter_unlock);
                break;
            case 0:
                tvTitle.setText(R.string.new_person_title);
                break;
            case 1:
                tvTitle.setText(R.string.new_task_3_title);
                break;
            case 2:
                tvTitle.setText(R.string.new_task_15_title);
                break;
            case 3:
                tvTitle.setText(R.string.new_task_60_title);
                break;
            case 4:
                tvTitle.setText(R.string.daily_read_30_min_title);
                break;
            case 5:
                tvTitle.setText(R.string.daily_read_60_min_title);
                break;
            case 6:
                tvTitle.setText(R.string.coin_sign_title);
                break;
            case 9:
                tvTitle.setText(R.string.new_task_frist_chongzhi);
                break;
            case 21:
                tvTitle.setText(R.string.sync_server_title);
                break;
            case 8:
                tvTitle.setText(R.string.new_task_look_user_manual);
                break;
            case 18:
                tvTitle.setText(R.string.convert_title);
                break;
            case 20:
                tvTitle.setText(R.string.billing_extra_title);
                break;
            case 19:
                tvTitle.setText(R.string.billing_title);
                break;
            default:
                tvTitle.setText("");
                break;
        }
        // The record time string is shown unchanged.
        tvDate.setText(item.getRecordTime());
        long num = item.getNum();
        // Positive amounts show as "+ 5" with the gain icon in orange. Zero and negatives use the
        // spend icon in grey with the sign flipped for display, e.g. -5 gives "- 5" and 0 gives "-
        // 0".
        if (num > 0) {
            tvNum.setText("+ " + num);
            ivCoin.setImageResource(R.mipmap.ic_coin_get);
            tvNum.setTextColor(Color.parseColor("#fe9c02"));
        } else {
            ivCoin.setImageResource(R.mipmap.ic_coin_use);
            tvNum.setTextColor(Color.parseColor("#bcbcbc"));
            // Negating Long.MIN_VALUE overflows back to itself, so that one value would print with
            // a second minus sign.
            tvNum.setText("- " + (-num));
        }
    }
}
