/*
 * Connects WheelActivity to its layout. It looks up the four view fields plus the two balance
 * labels by id and casts them to their field types. Clicks on the six money and coin views are
 * routed to onViewClicked. unbind nulls every field it set and detaches those listeners, and it
 * may run only once per binding.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.web.ibook.widget.WheelSurfView;

public class WheelActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value means the bindings are already
   * cleared.
   */
  private WheelActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener later.
   */
  private View moneyView;

  private View moneyLayoutView;

  private View moneyIconView;

  private View coinLayoutView;

  private View coinIconView;

  private View coinView;

  /**
   * Each lookup throws with the quoted field or method name when the id is missing from source, or
   * when the view has the wrong type for a cast.
   */
  public WheelActivity_ViewBinding(final WheelActivity target, View source) {
    this.target = target;

    View view;
    target.rule = Utils.findRequiredViewAsType(source, R.id.rule, "field 'rule'", ImageView.class);
    target.textNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'textNum'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.wheelSurfView = Utils.findRequiredViewAsType(source, R.id.wheelSurfView, "field 'wheelSurfView'", WheelSurfView.class);
    // tvMoney and tvCoin are both a field and a click source, so the view is found once, cast for
    // the field, then given a listener.
    view = Utils.findRequiredView(source, R.id.money, "field 'tvMoney' and method 'onViewClicked'");
    target.tvMoney = Utils.castView(view, R.id.money, "field 'tvMoney'", TextView.class);
    moneyView = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled, so a quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.coin, "field 'tvCoin' and method 'onViewClicked'");
    target.tvCoin = Utils.castView(view, R.id.coin, "field 'tvCoin'", TextView.class);
    coinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views need no field, so only the listener and a handle for unbind are kept.
    view = Utils.findRequiredView(source, R.id.money_l, "method 'onViewClicked'");
    moneyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_icon, "method 'onViewClicked'");
    moneyIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.coin_l, "method 'onViewClicked'");
    coinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.coin_icon, "method 'onViewClicked'");
    coinIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WheelActivity target = this.target;
    // A second call throws instead of working on already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rule = null;
    target.textNum = null;
    target.back = null;
    target.wheelSurfView = null;
    target.tvMoney = null;
    target.tvCoin = null;

    // Removing each listener drops the view's reference back to the activity before the handle
    // itself is cleared.
    moneyView.setOnClickListener(null);
    moneyView = null;
    coinView.setOnClickListener(null);
    coinView = null;
    moneyLayoutView.setOnClickListener(null);
    moneyLayoutView = null;
    moneyIconView.setOnClickListener(null);
    moneyIconView = null;
    coinLayoutView.setOnClickListener(null);
    coinLayoutView = null;
    coinIconView.setOnClickListener(null);
    coinIconView = null;
  }
}
