/*
 * Connects MaleFragment's five view fields to the views in its layout and clears them again. The
 * constructor first passes the target and the source's context to the base binding, then looks up
 * each id in source. A missing id, or a view of another class, makes the lookup fail with the
 * quoted field name. unbind drops its target reference before clearing the fields, so a second
 * call throws, and it hands over to the base unbind last.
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

public class MaleFragment_ViewBinding extends BaseBookCityFragment_ViewBinding {
  private MaleFragment target;

  public MaleFragment_ViewBinding(MaleFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.MaleFragment_RecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.MaleFragment_SmartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.errorRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'errorRootLayout'", RelativeLayout.class);
    target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
    target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.MaleFragment_back_top, "field 'backTopImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MaleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.errorRootLayout = null;
    target.loadingRootLayout = null;
    target.backTopImageView = null;

    super.unbind();
  }
}
