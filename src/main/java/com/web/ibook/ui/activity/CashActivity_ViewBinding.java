/*
 * Fills CashActivity's nine @BindView fields from an inflated view tree and clears them on unbind.
 * The constructor looks up each view by id and checks it against the field's type, so every id
 * must exist in activity_cash_layout. unbind nulls all nine references and the stored target, and
 * a repeated call throws.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.web.ibook.widget.LanguageTextView;

public class CashActivity_ViewBinding implements Unbinder {
  private CashActivity target;

  /**
   * Butter Knife's findRequiredViewAsType throws when an id is missing or the view has the wrong
   * class, so a layout change that drops an id fails here, at bind time.
   */
  public CashActivity_ViewBinding(CashActivity target, View view) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(view, R.id.back, "field 'mBack'", ImageView.class);
    target.rule = Utils.findRequiredViewAsType(view, R.id.rule, "field 'rule'", ImageView.class);
    target.lCoin = Utils.findRequiredViewAsType(view, R.id.l_coin, "field 'lCoin'", LinearLayout.class);
    target.tvCoinMoney = Utils.findRequiredViewAsType(view, R.id.tv_coin_money, "field 'tvCoinMoney'", LanguageTextView.class);
    target.tvQuanMoney = Utils.findRequiredViewAsType(view, R.id.tv_quan_money, "field 'tvQuanMoney'", LanguageTextView.class);
    target.tvMoneyTask = Utils.findRequiredViewAsType(view, R.id.tv_money_task, "field 'tvMoneyTask'", LanguageTextView.class);
    target.rCashPush = Utils.findRequiredViewAsType(view, R.id.r_cash_push, "field 'rCashPush'", RelativeLayout.class);
    target.rCashBook = Utils.findRequiredViewAsType(view, R.id.r_cash_book, "field 'rCashBook'", RelativeLayout.class);
    target.rCashSend = Utils.findRequiredViewAsType(view, R.id.r_cash_send, "field 'rCashSend'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CashActivity target = this.target;
    // Guards against double unbinding; the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.rule = null;
    target.lCoin = null;
    target.tvCoinMoney = null;
    target.tvQuanMoney = null;
    target.tvMoneyTask = null;
    target.rCashPush = null;
    target.rCashBook = null;
    target.rCashSend = null;
  }
}
