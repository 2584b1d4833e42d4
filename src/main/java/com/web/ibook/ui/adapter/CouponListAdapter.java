package com.web.ibook.ui.adapter;

import com.web.ibook.db.entity.TicketRecordBean;

public class CouponListAdapter extends BaseAdapter<TicketRecordBean> {

    /**
     * The view type is ignored: every row is a new CouponViewHolder.
     */
    @Override
    protected AdapterItem<TicketRecordBean> createItem(int type) {
        return new CouponViewHolder();
    }
}
