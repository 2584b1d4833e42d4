package com.web.ibook.widget;

import android.content.Context;

import com.novel.qingyan.purchase.R;

/**
 * The reward popup of TicketDialog for a dollar prize: the same dialog with the dollar icon.
 */
public class DollarDialog extends TicketDialog {

    public DollarDialog(Context context) {
        super(context);
        iconView.setImageResource(R.mipmap.money);
    }
}
