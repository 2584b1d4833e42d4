/*
 * Renders divider rows of an E_USER_MANUAL_AD list. It claims TYPE_DIV with the static divider
 * layout, binds no data and does not keep the context it receives.
 */
package com.web.ibook.ui.manual;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.qingyan.purchase.R;
import com.web.ibook.entity.E_USER_MANUAL_AD;
import com.web.ibook.ui.bookcity.BaseProvider;

public class ManualAdDividerDelegate extends BaseProvider<E_USER_MANUAL_AD,BaseViewHolder> {

    public ManualAdDividerDelegate(Context context) {
    }

    @Override
    public int getItemType() {
        return E_USER_MANUAL_AD.TYPE_DIV;
    }

    @Override
    public int getLayoutId() {
        return R.layout.div_layout;
    }

    /**
     * Nothing is bound here; the divider layout alone draws the row.
     */
    @Override
    public void convert(BaseViewHolder helper, E_USER_MANUAL_AD data, int position) {

    }
}
