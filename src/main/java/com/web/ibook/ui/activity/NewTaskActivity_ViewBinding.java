/*
 * Assigns NewTaskActivity's six bound view fields from the inflated layout, each found by id and
 * checked for type through Utils.findRequiredViewAsType. unbind sets the same six fields back to
 * null and works only once per instance.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.web.ibook.widget.LanguageTextView;

public class NewTaskActivity_ViewBinding implements Unbinder {
  private NewTaskActivity target;

  public NewTaskActivity_ViewBinding(NewTaskActivity target, View source) {
    this.target = target;

    target.imgNewQuanGet = Utils.findRequiredViewAsType(source, R.id.img_new_quan_get, "field 'imgNewQuanGet'", ImageView.class);
    target.imgNewRead10 = Utils.findRequiredViewAsType(source, R.id.img_new_read_10, "field 'imgNewRead10'", ImageView.class);
    target.imgNewRead20 = Utils.findRequiredViewAsType(source, R.id.img_new_read_20, "field 'imgNewRead20'", ImageView.class);
    target.imgNewRead30 = Utils.findRequiredViewAsType(source, R.id.img_new_read_30, "field 'imgNewRead30'", ImageView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", LanguageTextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewTaskActivity target = this.target;
    // Target is cleared before the fields, so a repeated unbind throws IllegalStateException
    // instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgNewQuanGet = null;
    target.imgNewRead10 = null;
    target.imgNewRead20 = null;
    target.imgNewRead30 = null;
    target.tvRead = null;
    target.back = null;
  }
}
