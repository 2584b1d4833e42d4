/*
 * Binds SignActivity's view fields to views in an inflated layout and later releases them. The
 * constructor looks up each view by id, checks its type and stores it on the target; the recommend
 * refresh view also gets a click handler that forwards to onRefreshRecommendAction. unbind() nulls
 * every field, detaches that handler, and may run only once for each binding.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.web.ibook.widget.LanguageTextView;

/**
 * Assigns SignActivity's view fields from its inflated layout; the recommend refresh view also calls onRefreshRecommendAction.
 */
public class SignActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; unbind sets it to null so that a second unbind can be detected.
   */
  private SignActivity target;

  /**
   * Kept only so that unbind can remove the click listener it was given.
   */
  private View recommendRefreshView;

  public SignActivity_ViewBinding(SignActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is absent from the layout or
    // the view has another type, so the layout must contain every one of these ids.
    target.back = Utils.findRequiredViewAsType(source, R.id.iv_title_back_new, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_new, "field 'title'", TextView.class);
    target.rule = Utils.findRequiredViewAsType(source, R.id.rule, "field 'rule'", TextView.class);
    // The labels for days 1 through 7 each bind to their own id, and the day markers below follow
    // the same numbering.
    target.txDay1 = Utils.findRequiredViewAsType(source, R.id.sign_tx_day1, "field 'txDay1'", TextView.class);
    target.txDay2 = Utils.findRequiredViewAsType(source, R.id.sign_tx_day2, "field 'txDay2'", TextView.class);
    target.txDay3 = Utils.findRequiredViewAsType(source, R.id.sign_tx_day3, "field 'txDay3'", TextView.class);
    target.txDay4 = Utils.findRequiredViewAsType(source, R.id.sign_tx_day4, "field 'txDay4'", TextView.class);
    target.txDay5 = Utils.findRequiredViewAsType(source, R.id.sign_tx_day5, "field 'txDay5'", TextView.class);
    target.txDay6 = Utils.findRequiredViewAsType(source, R.id.sign_tx_day6, "field 'txDay6'", TextView.class);
    target.txDay7 = Utils.findRequiredViewAsType(source, R.id.sign_tx_day7, "field 'txDay7'", TextView.class);
    // The view at this id must be a LanguageTextView or a subclass of it; a plain TextView fails
    // the type check. The same holds for the other LanguageTextView fields.
    target.signButton = Utils.findRequiredViewAsType(source, R.id.sign_tv_button, "field 'signButton'", LanguageTextView.class);
    target.day1Round = Utils.findRequiredViewAsType(source, R.id.sign_day1_round, "field 'day1Round'", ImageView.class);
    target.day2Round = Utils.findRequiredViewAsType(source, R.id.sign_day2_round, "field 'day2Round'", ImageView.class);
    target.day3Round = Utils.findRequiredViewAsType(source, R.id.sign_day3_round, "field 'day3Round'", ImageView.class);
    target.day4Round = Utils.findRequiredViewAsType(source, R.id.sign_day4_round, "field 'day4Round'", ImageView.class);
    target.day5Round = Utils.findRequiredViewAsType(source, R.id.sign_day5_round, "field 'day5Round'", ImageView.class);
    target.day6Round = Utils.findRequiredViewAsType(source, R.id.sign_day6_round, "field 'day6Round'", ImageView.class);
    target.day7Round = Utils.findRequiredViewAsType(source, R.id.sign_day7_round, "field 'day7Round'", ImageView.class);
    target.viewNowRuleTextView = Utils.findRequiredViewAsType(source, R.id.viewNowRuleTextView, "field 'viewNowRuleTextView'", LanguageTextView.class);
    target.taskWeekGet = Utils.findRequiredViewAsType(source, R.id.taskWeekGet, "field 'taskWeekGet'", LanguageTextView.class);
    target.viewFristChongzhiTextView = Utils.findRequiredViewAsType(source, R.id.viewFristChongzhiTextView, "field 'viewFristChongzhiTextView'", LanguageTextView.class);
    target.viewNowBookTextView = Utils.findRequiredViewAsType(source, R.id.viewNowBookTextView, "field 'viewNowBookTextView'", LanguageTextView.class);
    target.viewNowBookLayout = Utils.findRequiredViewAsType(source, R.id.viewNowBookLayout, "field 'viewNowBookLayout'", RelativeLayout.class);
    target.chongZhi = Utils.findRequiredViewAsType(source, R.id.chongZhi, "field 'chongZhi'", RelativeLayout.class);
    target.howMakeMoney = Utils.findRequiredViewAsType(source, R.id.howMakeMoney, "field 'howMakeMoney'", RelativeLayout.class);
    target.txtShare = Utils.findRequiredViewAsType(source, R.id.txtShare, "field 'txtShare'", LanguageTextView.class);
    target.newTask = Utils.findRequiredViewAsType(source, R.id.newTask, "field 'newTask'", LinearLayout.class);
    target.imgNewBanner = Utils.findRequiredViewAsType(source, R.id.img_new_banner, "field 'imgNewBanner'", ImageView.class);
    // This view serves both a field and a click method, so it is looked up once without a type and
    // then cast for the field, and that same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.recommend_refresh, "field 'mRecommendRefreshTV' and method 'onRefreshRecommendAction'");
    target.mRecommendRefreshTV = Utils.castView(view, R.id.recommend_refresh, "field 'mRecommendRefreshTV'", TextView.class);
    recommendRefreshView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one is
    // handled, so a fast double tap triggers a single refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This calls the target captured from the constructor; once unbind removes the listener,
        // it is no longer reached.
        target.onRefreshRecommendAction();
      }
    });
    // Only the view reference is stored; this binding sets no adapter or layout manager on it.
    target.recommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_recommend, "field 'recommendRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SignActivity target = this.target;
    // A second call on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released while the activity object lives on. This list
    // mirrors the constructor's assignments and must stay in step with it when a field is added.
    target.back = null;
    target.title = null;
    target.rule = null;
    target.txDay1 = null;
    target.txDay2 = null;
    target.txDay3 = null;
    target.txDay4 = null;
    target.txDay5 = null;
    target.txDay6 = null;
    target.txDay7 = null;
    target.signButton = null;
    target.day1Round = null;
    target.day2Round = null;
    target.day3Round = null;
    target.day4Round = null;
    target.day5Round = null;
    target.day6Round = null;
    target.day7Round = null;
    target.viewNowRuleTextView = null;
    target.taskWeekGet = null;
    target.viewFristChongzhiTextView = null;
    target.viewNowBookTextView = null;
    target.viewNowBookLayout = null;
    target.chongZhi = null;
    target.howMakeMoney = null;
    target.txtShare = null;
    target.newTask = null;
    target.imgNewBanner = null;
    target.mRecommendRefreshTV = null;
    target.recommendRecyclerView = null;

    // The listener references the activity, so it is detached before the view reference is
    // dropped.
    recommendRefreshView.setOnClickListener(null);
    recommendRefreshView = null;
  }
}
