/*
 * Fills LoginActivity's three view fields from a root view and clears them again in unbind, so the
 * activity can use them as plain fields between the two calls.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.novel.qingyan.purchase.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each lookup needs a view with that ID and of the given type; if either is wrong,
   * findRequiredViewAsType fails with a message that names the field.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.loginGoogleLayout = Utils.findRequiredViewAsType(source, R.id.login_google_layout, "field 'loginGoogleLayout'", LinearLayout.class);
    target.loginFacebookLayout = Utils.findRequiredViewAsType(source, R.id.login_facebook_layout, "field 'loginFacebookLayout'", LoginButton.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.loginGoogleLayout = null;
    target.loginFacebookLayout = null;
  }
}
