/*
 * Butter Knife binding for TopicFragment. The constructor runs the parent binding, then looks up
 * five views in the inflated layout and assigns them to the fragment's fields. unbind clears those
 * fields again before handing over to the parent.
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

public class TopicFragment_ViewBinding extends BaseBookCityFragment_ViewBinding {
  private TopicFragment target;

  public TopicFragment_ViewBinding(TopicFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.topicFragment_RecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.topicFragment_SmartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.errorRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'errorRootLayout'", RelativeLayout.class);
    target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
    target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.topicFragment_back_top, "field 'backTopImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TopicFragment target = this.target;
    // The target reference is the only guard, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.errorRootLayout = null;
    target.loadingRootLayout = null;
    target.backTopImageView = null;

    // The parent's unbind runs last, after this class has released its own fields.
    super.unbind();
  }
}
