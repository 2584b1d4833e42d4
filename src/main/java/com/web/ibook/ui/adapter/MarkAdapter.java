/*
 * Binds bookmark rows: convert fills the chapter title and content, then colors both texts by
 * selection and night mode. Night mode takes the palette from ThemeColor index 0 and day mode from
 * index 1. getSectionName gives the fast scroller its label.
 */
package com.web.ibook.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.qingyan.purchase.R;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.widget.dialog.ThemeColor;
import com.web.ibook.widget.recyclerviewfastscroll.FastScrollable;

import java.util.List;

public class MarkAdapter extends BaseQuickAdapter<BookMarkBean, BaseViewHolder>
        implements FastScrollable {

    /**
     * Picks the night palette and night divider over the day ones in convert; starts false.
     */
    private boolean nightMode;

    public MarkAdapter(List<BookMarkBean> list) {
        super(R.layout.item_mark, list);
    }

    /**
     * A selected item uses getSelectedColor and any other uses getNormalColor, and both text views
     * always share one color. The divider color depends only on nightMode, not on selection.
     */
    @Override
    protected void convert(BaseViewHolder helper, BookMarkBean item) {
        TextView mTvChapter = helper.getView(R.id.mark_tv_chapter);
        TextView mTvContent = helper.getView(R.id.mark_tv_content);

        mTvChapter.setText(item.getChapterTitle());
        mTvContent.setText(item.getContent());

        if(item.isSelected()){
            if(nightMode){
                mTvChapter.setTextColor(ContextCompat.getColor(mContext, ThemeColor.values()[0].getSelectedColor()));
                mTvContent.setTextColor(ContextCompat.getColor(mContext, ThemeColor.values()[0].getSelectedColor()));
                helper.setBackgroundColor(R.id.divider, ContextCompat.getColor(mContext, R.color.divider_night));
            }else{
                mTvChapter.setTextColor(ContextCompat.getColor(mContext, ThemeColor.values()[1].getSelectedColor()));
                mTvContent.setTextColor(ContextCompat.getColor(mContext, ThemeColor.values()[1].getSelectedColor()));
                helper.setBackgroundColor(R.id.divider, ContextCompat.getColor(mContext, R.color.divider_day));
            }
        }else{
            if(nightMode){
                mTvChapter.setTextColor(ContextCompat.getColor(mContext, ThemeColor.values()[0].getNormalColor()));
                mTvContent.setTextColor(ContextCompat.getColor(mContext, ThemeColor.values()[0].getNormalColor()));
                helper.setBackgroundColor(R.id.divider, ContextCompat.getColor(mContext, R.color.divider_night));
            }else{
                mTvChapter.setTextColor(ContextCompat.getColor(mContext, ThemeColor.values()[1].getNormalColor()));
                mTvContent.setTextColor(ContextCompat.getColor(mContext, ThemeColor.values()[1].getNormalColor()));
                helper.setBackgroundColor(R.id.divider, ContextCompat.getColor(mContext, R.color.divider_day));
            }
        }
    }
    /**
     * The fast-scroll label is the adapter position as a decimal string, so position 7 shows "7".
     */
    @Override
    public String getSectionName(int position) {
        return position + "";
    }
}
