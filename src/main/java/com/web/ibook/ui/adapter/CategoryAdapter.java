/*
 * Lists PageData entries with their titles and marks the selected one. Text and divider colours
 * depend on a night-mode flag set from outside. It also gives the fast-scroll bar a section label
 * for each position.
 */
package com.web.ibook.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.qingyan.purchase.R;
import com.web.ibook.widget.dialog.ThemeColor;
import com.web.ibook.widget.page.PageData;
import com.web.ibook.widget.recyclerviewfastscroll.FastScrollable;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<PageData, BaseViewHolder>
        implements FastScrollable {

    /**
     * False until setNightMode is called; read on every convert.
     */
    private boolean nightMode;

    public CategoryAdapter(List<PageData> categories) {
        super(R.layout.item_category, categories);
    }

    @Override
    protected void convert(BaseViewHolder helper, PageData item) {
        final TextView tv = helper.getView(R.id.category_tv_chapter);
        tv.setSelected(item.isSelected());
        tv.setText(item.getTitle());

        // ThemeColor.values()[0] supplies the night colours and values()[1] the day colours.
        // Selection only switches between a theme's selected and normal text colour, while the
        // divider colour depends on night mode alone.
        if (item.isSelected()) {
            if(nightMode) {
                tv.setTextColor(ContextCompat.getColor(mContext, ThemeColor.values()[0].getSelectedColor()));
                helper.setBackgroundColor(R.id.divider, ContextCompat.getColor(mContext, R.color.divider_night));
            }else{
                tv.setTextColor(ContextCompat.getColor(mContext, ThemeColor.values()[1].getSelectedColor()));
                helper.setBackgroundColor(R.id.divider, ContextCompat.getColor(mContext, R.color.divider_day));
            }
        } else {
            if(nightMode) {
                tv.setTextColor(ContextCompat.getColor(mContext, ThemeColor.values()[0].getNormalColor()));
                helper.setBackgroundColor(R.id.divider, ContextCompat.getColor(mContext, R.color.divider_night));
            }else{
                tv.setTextColor(ContextCompat.getColor(mContext, ThemeColor.values()[1].getNormalColor()));
                helper.setBackgroundColor(R.id.divider, ContextCompat.getColor(mContext, R.color.divider_day));
            }
        }
    }

    @Override
    public String getSectionName(int position) {
        return position + "";
    }

    /**
     * Takes effect only for rows bound afterward, so visible rows keep their old colours until the
     * list is refreshed.
     */
    public void setNightMode(boolean isNightMode) {
        nightMode = isNightMode;
    }
}
