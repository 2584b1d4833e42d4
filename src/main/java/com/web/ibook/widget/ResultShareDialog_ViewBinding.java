/*
 * Connects ResultShareDialog's fields to the views of its layout. The constructor looks up each id
 * under source and assigns the matching field, and unbind sets them back to null. ButterKnife.bind
 * in the dialog's onCreate finds this class by its name.
 */
package com.web.ibook.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;

public class ResultShareDialog_ViewBinding implements Unbinder {
  private ResultShareDialog target;

  public ResultShareDialog_ViewBinding(ResultShareDialog target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw an exception naming the field when an id
    // is absent or the view has another type.
    target.cancel = Utils.findRequiredView(source, R.id.dialog_share_cancel, "field 'cancel'");
    target.contextImageView = Utils.findRequiredViewAsType(source, R.id.dialog_share_context_imageView, "field 'contextImageView'", ImageView.class);
    target.facebookImageView = Utils.findRequiredViewAsType(source, R.id.dialog_share_facebook_imageView, "field 'facebookImageView'", ImageView.class);
    target.twitterImageView = Utils.findRequiredViewAsType(source, R.id.dialog_share_twitter_imageView, "field 'twitterImageView'", ImageView.class);
    target.instagramImageView = Utils.findRequiredViewAsType(source, R.id.dialog_share_instagram_imageView, "field 'instagramImageView'", ImageView.class);
    target.moreImageView = Utils.findRequiredViewAsType(source, R.id.dialog_share_more_imageView, "field 'moreImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ResultShareDialog target = this.target;
    // unbind works only once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.contextImageView = null;
    target.facebookImageView = null;
    target.twitterImageView = null;
    target.instagramImageView = null;
    target.moreImageView = null;
  }
}
