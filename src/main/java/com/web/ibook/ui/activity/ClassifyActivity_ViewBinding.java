/*
 * Fills ClassifyActivity's four @BindView fields by id and releases them on unbind. Each lookup
 * requires the id to exist with the declared type. unbind nulls the fields and the stored target,
 * and throws if called a second time.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.web.ibook.widget.flowLayout.TagFlowLayout;

public class ClassifyActivity_ViewBinding implements Unbinder {
  private ClassifyActivity target;

  public ClassifyActivity_ViewBinding(ClassifyActivity target, View view) {
    this.target = target;

    target.mFemaleFlowlayout = Utils.findRequiredViewAsType(view, R.id.female_flowlayout, "field 'mFemaleFlowlayout'", TagFlowLayout.class);
    target.mMaleFlowlayout = Utils.findRequiredViewAsType(view, R.id.male_flowlayout, "field 'mMaleFlowlayout'", TagFlowLayout.class);
    target.mBack = Utils.findRequiredViewAsType(view, R.id.back, "field 'mBack'", ImageView.class);
    target.mSearch = Utils.findRequiredViewAsType(view, R.id.search, "field 'mSearch'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reads and clears target before nulling the fields, so a repeated unbind hits the guard
    // below.
    ClassifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFemaleFlowlayout = null;
    target.mMaleFlowlayout = null;
    target.mBack = null;
    target.mSearch = null;
  }
}
