/*
 * Binds the recycler field of a UserManualActivity to the RecyclerView with id recycler in the
 * source view; Utils.findRequiredViewAsType raises an error if the view is missing or of another
 * type. unbind clears the field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

public class UserManualActivity_ViewBinding implements Unbinder {
  private UserManualActivity target;

  public UserManualActivity_ViewBinding(UserManualActivity target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserManualActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
