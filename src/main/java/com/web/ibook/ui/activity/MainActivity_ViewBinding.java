/*
 * Looks up MainActivity's five bound views by id under the given root, failing if any is missing
 * or has the wrong type, and loads the navigation title array. unbind nulls the five view fields
 * and works only once; a second call throws IllegalStateException.
 */
package com.web.ibook.ui.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mNewTask = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mNewTask'", ImageView.class);
    target.float0_99Image = Utils.findRequiredViewAsType(source, R.id.float_0_99_image, "field 'float0_99Image'", ImageView.class);
    target.float19_99Image = Utils.findRequiredViewAsType(source, R.id.float_19_99_image, "field 'float19_99Image'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);

    Context context = source.getContext();
    // Loaded from resources rather than a view, so unbind leaves this field untouched.
    target.navigationTitles = context.getResources().getStringArray(R.array.main_title_organic);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled just below, which is what makes every later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewTask = null;
    target.float0_99Image = null;
    target.float19_99Image = null;
    target.viewPager = null;
    target.magicIndicator = null;
  }
}
