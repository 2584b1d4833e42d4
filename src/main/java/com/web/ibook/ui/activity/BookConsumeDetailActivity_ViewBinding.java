/*
 * Attaches BookConsumeDetailActivity's recycler view by ID from the source view and clears it on
 * unbind; a second unbind throws because target is already null.
 */
package com.web.ibook.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.web.ibook.widget.SlideRecyclerView;

public class BookConsumeDetailActivity_ViewBinding implements Unbinder {
  private BookConsumeDetailActivity target;

  public BookConsumeDetailActivity_ViewBinding(BookConsumeDetailActivity target, View source) {
    this.target = target;

    // This is a required lookup: the view must exist in the source under this ID and be a
    // SlideRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SlideRecyclerView.class);
  }

  @Override
  public void unbind() {
    BookConsumeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
