/*
 * Binds SettingAutoSubActivity's list and no-data tip to the views in source by id, and clears
 * them in unbind. Each lookup throws if its id is missing or has another type. Because target is
 * nulled first, unbind throws when it is called a second time.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

public class SettingAutoSubActivity_ViewBinding implements Unbinder {
    private SettingAutoSubActivity target;

    public SettingAutoSubActivity_ViewBinding(SettingAutoSubActivity target, View source) {
        this.target = target;

        target.mAutoSubListRecyclerView = Utils.findRequiredViewAsType(source, R.id.auto_sub_list_view, "field 'mAutoSubListRecyclerView'", RecyclerView.class);
        target.mAutoSubNoDataTipTextView = Utils.findRequiredViewAsType(source, R.id.auto_sub_no_data_tip_text_view, "field 'mAutoSubNoDataTipTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingAutoSubActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAutoSubListRecyclerView = null;
        target.mAutoSubNoDataTipTextView = null;
    }
}
