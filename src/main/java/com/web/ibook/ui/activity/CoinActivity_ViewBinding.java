/*
 * Binds CoinActivity's back button, record list and empty-state panel to the views with the
 * matching ids in the given root, and nulls those three fields on unbind. Each lookup throws
 * IllegalStateException if the id is missing or the view has another type. Calling unbind a second
 * time also throws, because the first call drops the target.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.web.ibook.widget.SlideRecyclerView;

public class CoinActivity_ViewBinding implements Unbinder {
    private CoinActivity target;

    public CoinActivity_ViewBinding(CoinActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.money_recyclerView, "field 'recyclerView'", SlideRecyclerView.class);
        target.emptyRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty_data_view, "field 'emptyRootLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CoinActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.recyclerView = null;
        target.emptyRootLayout = null;
    }
}
