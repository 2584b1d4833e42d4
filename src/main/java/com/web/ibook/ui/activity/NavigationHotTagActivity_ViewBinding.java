/*
 * Connects NavigationHotTagActivity's @BindView fields to views in the inflated layout. The
 * constructor looks up each id in source through Utils.findRequiredViewAsType, which throws an
 * exception naming the field when the view is missing or of another type. unbind clears the same
 * fields and may run only once per instance.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.web.ibook.widget.flowLayout.TagFlowLayout;

public class NavigationHotTagActivity_ViewBinding implements Unbinder {
  private NavigationHotTagActivity target;

  public NavigationHotTagActivity_ViewBinding(NavigationHotTagActivity target, View source) {
    this.target = target;

    target.nextButton = Utils.findRequiredViewAsType(source, R.id.sign_button, "field 'nextButton'", TextView.class);
    target.femaleButton = Utils.findRequiredViewAsType(source, R.id.female_button, "field 'femaleButton'", TextView.class);
    target.maleButton = Utils.findRequiredViewAsType(source, R.id.male_button, "field 'maleButton'", TextView.class);
    target.mFemaleFlowlayout = Utils.findRequiredViewAsType(source, R.id.female_flowlayout, "field 'mFemaleFlowlayout'", TagFlowLayout.class);
    target.mMaleFlowlayout = Utils.findRequiredViewAsType(source, R.id.male_flowlayout, "field 'mMaleFlowlayout'", TagFlowLayout.class);
    target.femaleImg = Utils.findRequiredViewAsType(source, R.id.female_img, "field 'femaleImg'", ImageView.class);
    target.femaleTip = Utils.findRequiredViewAsType(source, R.id.female_tip, "field 'femaleTip'", ImageView.class);
    target.femaleL = Utils.findRequiredViewAsType(source, R.id.female_l, "field 'femaleL'", LinearLayout.class);
    target.maleImg = Utils.findRequiredViewAsType(source, R.id.male_img, "field 'maleImg'", ImageView.class);
    target.maleTip = Utils.findRequiredViewAsType(source, R.id.male_tip, "field 'maleTip'", ImageView.class);
    target.maleL = Utils.findRequiredViewAsType(source, R.id.male_l, "field 'maleL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NavigationHotTagActivity target = this.target;
    // A second unbind throws, because the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same eleven fields the constructor set; nulling them leaves the activity
    // holding no view references after unbind.
    target.nextButton = null;
    target.femaleButton = null;
    target.maleButton = null;
    target.mFemaleFlowlayout = null;
    target.mMaleFlowlayout = null;
    target.femaleImg = null;
    target.femaleTip = null;
    target.femaleL = null;
    target.maleImg = null;
    target.maleTip = null;
    target.maleL = null;
  }
}
