/*
 * Looks up the shelf screen's indicator, pager and two icon views by id in the given root view,
 * then reads a title array and two colors from resources through that view's context. The
 * constructor must run after the layout is inflated. unbind later clears the view fields and must
 * be called at most once.
 */
package com.web.ibook.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Assigns BookShelfFragment's four view fields from its inflated layout, and its title array and
 * indicator colors from its resources.
 */
public class BookShelfFragment_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind clears it, so a null here means the bindings were already
   * released.
   */
  private BookShelfFragment target;

  public BookShelfFragment_ViewBinding(BookShelfFragment target, View source) {
    this.target = target;

    // The quoted field description appears only in the exception thrown when the id is missing or
    // the view has another type.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.book_city_MagicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.bookClassify, "field 'viewPager'", ViewPager.class);
    target.mTask = Utils.findRequiredViewAsType(source, R.id.task, "field 'mTask'", ImageView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);

    // The colors and strings are resolved through the root view's context, the same one the layout
    // was inflated with.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.bookShelfTitle = res.getStringArray(R.array.book_shelf_title);
    target.indicator_title_select_color = ContextCompat.getColor(context, R.color.indicator_title_select_color);
    target.indicator_title_unselect_color = ContextCompat.getColor(context, R.color.indicator_title_unselect_color);
  }

  @Override
  public void unbind() {
    BookShelfFragment target = this.target;
    // A second unbind fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four views are released; the title array and color ints stay on the fragment
    // because they hold no view references.
    target.magicIndicator = null;
    target.viewPager = null;
    target.mTask = null;
    target.search = null;
  }
}
