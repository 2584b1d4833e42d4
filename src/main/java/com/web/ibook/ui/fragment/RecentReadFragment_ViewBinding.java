/*
 * Finds the four views of RecentReadFragment in the source view by id, assigns them to the
 * fragment's fields, and sets them back to null on unbind.
 */
package com.web.ibook.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecentReadFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null marks the bindings as cleared.
     */
    private RecentReadFragment target;

    public RecentReadFragment_ViewBinding(RecentReadFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type fails with the quoted
        // field description.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ReadingRecord_RecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty_data_view, "field 'emptyRootLayout'", RelativeLayout.class);
        target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backTopImageView'", ImageView.class);
        target.bookSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ReadingRecord_SmartRefreshLayout, "field 'bookSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        RecentReadFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated call hits the guard above.
        this.target = null;

        target.recyclerView = null;
        target.emptyRootLayout = null;
        target.backTopImageView = null;
        target.bookSmartRefreshLayout = null;
    }
}
