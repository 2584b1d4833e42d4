/*
 * Binds CouponDetailActivity's list, empty-state panel, back-to-top button and refresh layout to
 * the views with the matching ids in the given root. Each lookup throws IllegalStateException
 * naming the field if the id is missing or the view has a different type. unbind nulls the four
 * fields and may be called only once: it drops its target and throws on a second call.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CouponDetailActivity_ViewBinding implements Unbinder {
    private CouponDetailActivity target;

    public CouponDetailActivity_ViewBinding(CouponDetailActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.coupon_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty_data_view, "field 'emptyRootLayout'", RelativeLayout.class);
        target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backTopImageView'", ImageView.class);
        target.couponSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.coupon_SmartRefreshLayout, "field 'couponSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CouponDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.emptyRootLayout = null;
        target.backTopImageView = null;
        target.couponSmartRefreshLayout = null;
    }
}
