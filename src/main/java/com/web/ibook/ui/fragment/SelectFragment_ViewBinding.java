/*
 * Finds the five views of SelectFragment in the source view by id and assigns them to its fields,
 * after the superclass binding has run with the source's context. unbind clears these fields and
 * then hands over to the superclass.
 */
package com.web.ibook.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelectFragment_ViewBinding extends BaseBookCityFragment_ViewBinding {
    /**
     * Kept separately from the superclass's own reference; null marks this level's bindings as
     * cleared.
     */
    private SelectFragment target;

    public SelectFragment_ViewBinding(SelectFragment target, View source) {
        // The superclass receives only the context of source, not the view itself.
        super(target, source.getContext());
        this.target = target;

        // Each lookup is required: a missing id or a view of another type fails with the quoted
        // field description.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ChoicenessFragment_RecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ChoicenessFragment_SmartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.errorRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'errorRootLayout'", RelativeLayout.class);
        target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
        target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.ChoicenessFragment_back_top, "field 'backTopImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        SelectFragment target = this.target;
        // A second unbind throws before reaching the superclass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.smartRefreshLayout = null;
        target.errorRootLayout = null;
        target.loadingRootLayout = null;
        target.backTopImageView = null;

        // The superclass is cleared last, after this class's own fields.
        super.unbind();
    }
}
