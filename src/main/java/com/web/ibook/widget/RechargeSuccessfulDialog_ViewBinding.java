/*
 * Fills RechargeSuccessfulDialog's description view and read layout from the dialog's window view,
 * and clears them on unbind, throwing if unbind is called twice.
 */
package com.web.ibook.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

public class RechargeSuccessfulDialog_ViewBinding implements Unbinder {

    private RechargeSuccessfulDialog target;

    public RechargeSuccessfulDialog_ViewBinding(RechargeSuccessfulDialog target, View view) {
        this.target = target;

        // The description is looked up as LanguageTextView; a missing id or a different view type
        // fails through ButterKnife with the field's name.
        target.descTextView = Utils.findRequiredViewAsType(view, R.id.recharge_successful_desc_textView, "field 'descTextView'", LanguageTextView.class);
        target.readLayout = Utils.findRequiredViewAsType(view, R.id.recharge_successful_read_layout, "field 'readLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RechargeSuccessfulDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.descTextView = null;
        target.readLayout = null;
    }
}
