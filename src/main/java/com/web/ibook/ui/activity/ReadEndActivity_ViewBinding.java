/*
 * Binds ReadEndActivity's refresh label, recommendation grid and section layout to its fields, and
 * wires three views to its click methods through debouncing listeners. The refresh label is both a
 * field and a click source. The back and book-city views get only a listener, so the activity
 * holds no field for them. unbind clears the three fields, removes the three listeners, and throws
 * if called a second time.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

public class ReadEndActivity_ViewBinding implements Unbinder {
  private ReadEndActivity target;

  private View refreshView;

  private View backView;

  private View guideToBookCityView;

  /**
   * Every lookup throws IllegalStateException, naming the field or method from its description,
   * when its id is missing under source.
   */
  public ReadEndActivity_ViewBinding(ReadEndActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.read_end_personal_recommend_refresh_tv, "field 'mPersonalRecommendRefreshTextView' and method 'onPersonalRecommendRefreshAction'");
    target.mPersonalRecommendRefreshTextView = Utils.castView(view, R.id.read_end_personal_recommend_refresh_tv, "field 'mPersonalRecommendRefreshTextView'", TextView.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPersonalRecommendRefreshAction();
      }
    });
    target.mPersonalRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.read_end_personal_recommend_recycler_view, "field 'mPersonalRecommendRecyclerView'", RecyclerView.class);
    target.mPersonalRecommendLayout = Utils.findRequiredViewAsType(source, R.id.read_end_personal_recommend_layout, "field 'mPersonalRecommendLayout'", LinearLayout.class);
    // The description names only the method, since no field receives this view.
    view = Utils.findRequiredView(source, R.id.read_end_back, "method 'onToolBarBackAction'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolBarBackAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.read_end_guide_to_book_city_btn, "method 'onGuideToBookCityAction'");
    guideToBookCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGuideToBookCityAction();
      }
    });
  }

  @Override
  public void unbind() {
    ReadEndActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPersonalRecommendRefreshTextView = null;
    target.mPersonalRecommendRecyclerView = null;
    target.mPersonalRecommendLayout = null;

    // The anonymous listeners capture the activity, so removing them before nulling each view
    // field releases it.
    refreshView.setOnClickListener(null);
    refreshView = null;
    backView.setOnClickListener(null);
    backView = null;
    guideToBookCityView.setOnClickListener(null);
    guideToBookCityView = null;
  }
}
