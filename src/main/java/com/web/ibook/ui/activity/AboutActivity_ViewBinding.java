/*
 * Attaches AboutActivity's version and nowUpdate text views by looking them up in a source view,
 * and detaches them again on unbind.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.nowUpdate = Utils.findRequiredViewAsType(source, R.id.about_now_update, "field 'nowUpdate'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind is an error, because target is cleared on the first call and the fields are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;
    target.nowUpdate = null;
  }
}
