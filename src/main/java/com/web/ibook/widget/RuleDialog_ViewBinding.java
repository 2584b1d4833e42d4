/*
 * Binds RuleDialog's two TextView fields by id when constructed and clears them in unbind, which
 * throws if called a second time.
 */
package com.web.ibook.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

public class RuleDialog_ViewBinding implements Unbinder {
  private RuleDialog target;

  public RuleDialog_ViewBinding(RuleDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not a TextView.
    target.ruleView = Utils.findRequiredViewAsType(source, R.id.rule_View, "field 'ruleView'", TextView.class);
    target.ruleContent = Utils.findRequiredViewAsType(source, R.id.rule_content, "field 'ruleContent'", TextView.class);
  }

  @Override
  public void unbind() {
    RuleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ruleView = null;
    target.ruleContent = null;
  }
}
