/*
 * Renders title rows of an E_USER_MANUAL_AD list by claiming TYPE_TITLE, inflating the title
 * layout and setting the item's title text. Unlike the content rows, these rows get no click
 * handling, and the constructor does not keep the context.
 */
package com.web.ibook.ui.manual;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.qingyan.purchase.R;
import com.web.ibook.entity.E_USER_MANUAL_AD;
import com.web.ibook.ui.bookcity.BaseProvider;

public class ManualAdTitleDelegate extends BaseProvider<E_USER_MANUAL_AD,BaseViewHolder> {

    public ManualAdTitleDelegate(Context context) {

    }

    @Override
    public int getItemType() {
        return E_USER_MANUAL_AD.TYPE_TITLE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.how_title_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, E_USER_MANUAL_AD item, int position) {
        helper.setText(R.id.title,item.getTitle());
    }
}
