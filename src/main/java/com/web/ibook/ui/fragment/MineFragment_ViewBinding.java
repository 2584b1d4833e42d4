/*
 * Binds MineFragment's twenty-five view fields to views of its layout and clears them again. The
 * constructor keeps the target, then looks up each id in source and casts it to the declared
 * class. A missing id, or a view of another class, fails with the quoted field name, so the layout
 * must provide all twenty-five. unbind takes the target out of this object before clearing, so a
 * second call throws IllegalStateException. It then sets every bound field back to null.
 */
package com.web.ibook.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.web.ibook.widget.LanguageTextView;

/**
 * Unlike MaleFragment_ViewBinding, it implements Unbinder directly, so there is no base binding to
 * call in the constructor or in unbind.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Some ids and classes do not follow the field names, such as mine_headImage_imageView bound
    // as a FrameLayout and ic_chongzhi_imageView bound to icWelfareImageView. The quoted field
    // name is what identifies a failed lookup.
    target.headImageImageView = Utils.findRequiredViewAsType(source, R.id.mine_headImage_imageView, "field 'headImageImageView'", FrameLayout.class);
    target.headUserNameTextView = Utils.findRequiredViewAsType(source, R.id.mine_head_userName_TextView, "field 'headUserNameTextView'", LanguageTextView.class);
    target.headSignatureTextView = Utils.findRequiredViewAsType(source, R.id.mine_head_signature_TextView, "field 'headSignatureTextView'", LanguageTextView.class);
    target.mineCircleUserImageView = Utils.findRequiredViewAsType(source, R.id.mine_Circle_user_ImageView, "field 'mineCircleUserImageView'", ImageView.class);
    target.readingPreferenceLayout = Utils.findRequiredViewAsType(source, R.id.mine_reading_preference_layout, "field 'readingPreferenceLayout'", RelativeLayout.class);
    target.latelyReadLayout = Utils.findRequiredViewAsType(source, R.id.mine_lately_read_layout, "field 'latelyReadLayout'", RelativeLayout.class);
    target.feedBackLayout = Utils.findRequiredViewAsType(source, R.id.mine_feedBack_layout, "field 'feedBackLayout'", RelativeLayout.class);
    target.gradeLayout = Utils.findRequiredViewAsType(source, R.id.mine_grade_layout, "field 'gradeLayout'", RelativeLayout.class);
    target.aboutUsLayout = Utils.findRequiredViewAsType(source, R.id.mine_about_us_layout, "field 'aboutUsLayout'", RelativeLayout.class);
    target.userManualLayout = Utils.findRequiredViewAsType(source, R.id.user_manual_layout, "field 'userManualLayout'", RelativeLayout.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.mine_share_layout, "field 'shareLayout'", RelativeLayout.class);
    target.chongzhiLayout = Utils.findRequiredViewAsType(source, R.id.mine_chongzhi_layout, "field 'chongzhiLayout'", RelativeLayout.class);
    target.welfareLayout = Utils.findRequiredViewAsType(source, R.id.welfare_layout, "field 'welfareLayout'", RelativeLayout.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.mine_setting_layout, "field 'settingLayout'", RelativeLayout.class);
    target.highLightImageView = Utils.findRequiredViewAsType(source, R.id.mine_highLight, "field 'highLightImageView'", ImageView.class);
    target.myGoldTextView = Utils.findRequiredViewAsType(source, R.id.mine_myGold_textView, "field 'myGoldTextView'", LanguageTextView.class);
    target.myCashTextView = Utils.findRequiredViewAsType(source, R.id.mine_myCash_textView, "field 'myCashTextView'", LanguageTextView.class);
    target.readTimeTextView = Utils.findRequiredViewAsType(source, R.id.mine_readTime_textView, "field 'readTimeTextView'", LanguageTextView.class);
    target.icWelfareImageView = Utils.findRequiredViewAsType(source, R.id.ic_chongzhi_imageView, "field 'icWelfareImageView'", ImageView.class);
    target.myGoldLayout = Utils.findRequiredViewAsType(source, R.id.mine_myGold_layout, "field 'myGoldLayout'", LinearLayout.class);
    target.myCashLayout = Utils.findRequiredViewAsType(source, R.id.mine_myCash_layout, "field 'myCashLayout'", LinearLayout.class);
    target.goldRootLayout = Utils.findRequiredViewAsType(source, R.id.mine_gold_root_layout, "field 'goldRootLayout'", LinearLayout.class);
    target.tipsAbout = Utils.findRequiredViewAsType(source, R.id.mine_tips_about, "field 'tipsAbout'", ImageView.class);
    target.findNewVersion = Utils.findRequiredViewAsType(source, R.id.mine_find_new_version, "field 'findNewVersion'", TextView.class);
    target.mineWalletLayout = Utils.findRequiredViewAsType(source, R.id.mine_wallet_layout, "field 'mineWalletLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared first while the field writes below still reach
    // the fragment.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field nulled here matches one lookup in the constructor, so adding a binding means
    // adding a line in both places.
    target.headImageImageView = null;
    target.headUserNameTextView = null;
    target.headSignatureTextView = null;
    target.mineCircleUserImageView = null;
    target.readingPreferenceLayout = null;
    target.latelyReadLayout = null;
    target.feedBackLayout = null;
    target.gradeLayout = null;
    target.aboutUsLayout = null;
    target.userManualLayout = null;
    target.shareLayout = null;
    target.chongzhiLayout = null;
    target.welfareLayout = null;
    target.settingLayout = null;
    target.highLightImageView = null;
    target.myGoldTextView = null;
    target.myCashTextView = null;
    target.readTimeTextView = null;
    target.icWelfareImageView = null;
    target.myGoldLayout = null;
    target.myCashLayout = null;
    target.goldRootLayout = null;
    target.tipsAbout = null;
    target.findNewVersion = null;
    target.mineWalletLayout = null;
  }
}
