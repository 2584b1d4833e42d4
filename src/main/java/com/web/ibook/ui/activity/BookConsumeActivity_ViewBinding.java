/*
 * Attaches BookConsumeActivity's recycler view and empty-data layout by ID from the source view,
 * as required views of the expected types, and sets both to null on unbind.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.web.ibook.widget.SlideRecyclerView;

public class BookConsumeActivity_ViewBinding implements Unbinder {
  private BookConsumeActivity target;

  public BookConsumeActivity_ViewBinding(BookConsumeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ReadingRecord_RecyclerView, "field 'recyclerView'", SlideRecyclerView.class);
    target.emptyRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty_data_view, "field 'emptyRootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BookConsumeActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyRootLayout = null;
  }
}
