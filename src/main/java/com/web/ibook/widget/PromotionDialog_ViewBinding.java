/*
 * Fills PromotionDialog's description, confirm and cancel view fields from the dialog's window
 * view, and clears them on unbind.
 */
package com.web.ibook.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

public class PromotionDialog_ViewBinding implements Unbinder {

    private PromotionDialog target;

    public PromotionDialog_ViewBinding(PromotionDialog target, View view) {
        this.target = target;

        // Each lookup fails through ButterKnife, naming the field, if the id is absent or the view
        // is of another type.
        target.promotionDesc = Utils.findRequiredViewAsType(view, R.id.promotion_desc, "field 'promotionDesc'", TextView.class);
        target.promotionSure = Utils.findRequiredViewAsType(view, R.id.promotion_sure, "field 'promotionSure'", TextView.class);
        target.promotionCancel = Utils.findRequiredViewAsType(view, R.id.promotion_cancel, "field 'promotionCancel'", ImageView.class);
    }

    @Override
    public void unbind() {
        PromotionDialog target = this.target;
        // Unbinding twice throws because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.promotionDesc = null;
        target.promotionSure = null;
        target.promotionCancel = null;
    }
}
