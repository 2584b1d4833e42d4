/*
 * Binds the content field of a UserManualDetailActivity to the LanguageTextView with id content in
 * the source view; Utils.findRequiredViewAsType raises an error if the view is missing or of
 * another type. unbind clears the field and the stored target, so calling it twice throws
 * IllegalStateException.
 */
package com.web.ibook.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.web.ibook.widget.LanguageTextView;

public class UserManualDetailActivity_ViewBinding implements Unbinder {
  private UserManualDetailActivity target;

  public UserManualDetailActivity_ViewBinding(UserManualDetailActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LanguageTextView.class);
  }

  @Override
  public void unbind() {
    UserManualDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
