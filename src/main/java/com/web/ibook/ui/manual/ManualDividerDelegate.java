/*
 * Renders divider rows of an E_USER_MANUAL list. It claims TYPE_DIV with the static divider
 * layout, binds no data and does not keep the context it receives.
 */
package com.web.ibook.ui.manual;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.qingyan.purchase.R;
import com.web.ibook.entity.E_USER_MANUAL;
import com.web.ibook.ui.bookcity.BaseProvider;

public class ManualDividerDelegate extends BaseProvider<E_USER_MANUAL,BaseViewHolder> {

    public ManualDividerDelegate(Context context) {
    }

    @Override
    public int getItemType() {
        return E_USER_MANUAL.TYPE_DIV;
    }

    @Override
    public int getLayoutId() {
        return R.layout.div_layout;
    }

    /**
     * Nothing is bound here; the divider layout alone draws the row.
     */
    @Override
    public void convert(BaseViewHolder helper, E_USER_MANUAL data, int position) {

    }
}
