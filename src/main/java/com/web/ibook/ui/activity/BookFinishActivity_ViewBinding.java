/*
 * Attaches BookFinishActivity's eight view fields to the views with matching ids under an inflated
 * layout, and clears them again on unbind. A lookup throws, naming the field, when an id is
 * missing or the view has another type. No click listeners are bound here; the activity installs
 * its own in initViews. Once unbind has run the activity's fields are null, which its request
 * callbacks check before using the refresh layout or the list.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BookFinishActivity_ViewBinding implements Unbinder {
  private BookFinishActivity target;

  public BookFinishActivity_ViewBinding(BookFinishActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.book_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.book_SmartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rlNetErrorView = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'rlNetErrorView'", RelativeLayout.class);
    target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
    target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backTopImageView'", ImageView.class);
  }

  /**
   * A second call throws, since the target is nulled first to mark the binding as spent.
   */
  @Override
  public void unbind() {
    BookFinishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.search = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.rlNetErrorView = null;
    target.loadingRootLayout = null;
    target.backTopImageView = null;
  }
}
