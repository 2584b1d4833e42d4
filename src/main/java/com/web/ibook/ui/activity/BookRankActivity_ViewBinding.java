/*
 * Fills BookRankActivity's annotated fields from an inflated view tree and releases them later.
 * The constructor looks up each of the five views by id and casts it to its field's type. It also
 * loads the title array and both indicator colors from the view's context resources. unbind clears
 * the five view references once, leaving the array and colors in place.
 */
package com.web.ibook.ui.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BookRankActivity_ViewBinding implements Unbinder {
  private BookRankActivity target;

  public BookRankActivity_ViewBinding(BookRankActivity target, View view) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType fails with an exception naming the field when the id
    // is absent or the view has a different type, so the layout must contain all five ids.
    target.back = Utils.findRequiredViewAsType(view, R.id.rank_list_back, "field 'back'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(view, R.id.rank_list_title, "field 'titleView'", TextView.class);
    target.search = Utils.findRequiredViewAsType(view, R.id.rank_list_search, "field 'search'", ImageView.class);
    target.mIndicator = Utils.findRequiredViewAsType(view, R.id.rank_list_MagicIndicator, "field 'mIndicator'", MagicIndicator.class);
    target.mRankPages = Utils.findRequiredViewAsType(view, R.id.rank_list_view_pager, "field 'mRankPages'", ViewPager.class);

    Context context = view.getContext();
    target.mRankPageTitles = context.getResources().getStringArray(R.array.book_rank_page_titles);
    target.indicator_title_select_color = ContextCompat.getColor(context, R.color.indicator_title_select_color);
    target.indicator_title_unselect_color = ContextCompat.getColor(context, R.color.indicator_title_unselect_color);
  }

  @Override
  public void unbind() {
    BookRankActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleView = null;
    target.search = null;
    target.mIndicator = null;
    target.mRankPages = null;
  }
}
