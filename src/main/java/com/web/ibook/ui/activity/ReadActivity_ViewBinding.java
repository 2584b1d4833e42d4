/*
 * Binds the ReadActivity reading screen to its inflated layout. For each resource id it looks up a
 * required view, casts it to the declared widget type and stores it in the activity's matching
 * field. Thirteen of those views are also wired through debouncing listeners to the activity's
 * single onViewClicked handler. The constructor does every lookup at once, so a layout that lacks
 * a listed id, or holds a view of another class, fails at bind time rather than later. Views that
 * carry listeners are also kept in this object's own fields so unbind can detach them. unbind
 * clears every bound field on the activity, removes those listeners, and throws if it is called a
 * second time.
 */
package com.web.ibook.ui.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.qingyan.purchase.R;
import com.wajahatkarim3.easyflipview.EasyFlipView;
import com.web.ibook.widget.CircleProgressBar;
import com.web.ibook.widget.page.PageView;
import com.web.ibook.widget.recyclerviewfastscroll.FastScroller;

/**
 * Implements ButterKnife's Unbinder so the whole binding can be undone through one unbind call;
 * the instance keeps a reference to the activity until then.
 */
public class ReadActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is also how a repeated unbind is
   * detected.
   */
  private ReadActivity target;

  /**
   * Each View field of this kind holds a view that received a click listener, kept only so unbind
   * can call setOnClickListener(null) on it; views bound without a listener need no such field
   * here.
   */
  private View toolbarTitleView;

  private View preChapterView;

  private View nextChapterView;

  private View categoryView;

  private View nightModeView;

  private View settingView;

  private View txtCategoryView;

  private View reversZoneView;

  private View bookDetailView;

  private View markView;

  private View txtMarkView;

  private View moreMenuView;

  private View brightnessCategoryView;

  /**
   * findRequiredView and findRequiredViewAsType throw IllegalStateException naming the field when
   * an id is absent under source, and castView throws when the view has another class, so a bad
   * layout aborts binding partway with earlier fields already set.
   */
  public ReadActivity_ViewBinding(ReadActivity target, View source) {
    this.target = target;

    // Scratch variable for views that need both a field and a listener, so the same found view is
    // cast, stored and listened to without a second lookup.
    View view;
    // The description string only feeds the exception message, naming both the field and the
    // method that depend on this id.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle' and method 'onViewClicked'");
    target.mTvToolbarTitle = Utils.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    toolbarTitleView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // re-enables them after this one is handled, so a quick double tap does not call the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the constructor's target parameter, not the field, so it
        // keeps the activity reachable until unbind removes it; onViewClicked receives the clicked
        // view and must tell all thirteen sources apart from it.
        target.onViewClicked(v);
      }
    });
    // Views that only need a field use findRequiredViewAsType, which does lookup and cast in one
    // step with no listener.
    target.mReadAblTopMenu = Utils.findRequiredViewAsType(source, R.id.read_abl_top_menu, "field 'mReadAblTopMenu'", LinearLayout.class);
    target.mPvReadPage = Utils.findRequiredViewAsType(source, R.id.pv_read_page, "field 'mPvReadPage'", PageView.class);
    target.mReadTvPageTip = Utils.findRequiredViewAsType(source, R.id.read_tv_page_tip, "field 'mReadTvPageTip'", TextView.class);
    // The previous and next chapter controls follow the same pattern as the title: find, cast into
    // the field, remember for unbind, then attach a listener.
    view = Utils.findRequiredView(source, R.id.read_tv_pre_chapter, "field 'mReadTvPreChapter' and method 'onViewClicked'");
    target.mReadTvPreChapter = Utils.castView(view, R.id.read_tv_pre_chapter, "field 'mReadTvPreChapter'", TextView.class);
    preChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mReadSbChapterProgress = Utils.findRequiredViewAsType(source, R.id.read_sb_chapter_progress, "field 'mReadSbChapterProgress'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.read_tv_next_chapter, "field 'mReadTvNextChapter' and method 'onViewClicked'");
    target.mReadTvNextChapter = Utils.castView(view, R.id.read_tv_next_chapter, "field 'mReadTvNextChapter'", TextView.class);
    nextChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mReadTvCategory, mReadTvNightMode and mReadTvSetting are cast to LinearLayout. The activity
    // fields must therefore accept a LinearLayout, and the layout must hold one at these ids, or
    // castView throws.
    view = Utils.findRequiredView(source, R.id.read_tv_category, "field 'mReadTvCategory' and method 'onViewClicked'");
    target.mReadTvCategory = Utils.castView(view, R.id.read_tv_category, "field 'mReadTvCategory'", LinearLayout.class);
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_tv_night_mode, "field 'mReadTvNightMode' and method 'onViewClicked'");
    target.mReadTvNightMode = Utils.castView(view, R.id.read_tv_night_mode, "field 'mReadTvNightMode'", LinearLayout.class);
    nightModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_tv_setting, "field 'mReadTvSetting' and method 'onViewClicked'");
    target.mReadTvSetting = Utils.castView(view, R.id.read_tv_setting, "field 'mReadTvSetting'", LinearLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mReadLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.read_ll_bottom_menu, "field 'mReadLlBottomMenu'", LinearLayout.class);
    target.mRvReadCategory = Utils.findRequiredViewAsType(source, R.id.rv_read_category, "field 'mRvReadCategory'", RecyclerView.class);
    target.mReadDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'mReadDlSlide'", DrawerLayout.class);
    target.leftView = Utils.findRequiredViewAsType(source, R.id.leftView, "field 'leftView'", FrameLayout.class);
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.leftImg, "field 'leftImg'", ImageView.class);
    target.nightModeImg = Utils.findRequiredViewAsType(source, R.id.night_mode_img, "field 'nightModeImg'", ImageView.class);
    target.pageContainer = Utils.findRequiredViewAsType(source, R.id.page_container, "field 'pageContainer'", FrameLayout.class);
    target.eyeView = Utils.findRequiredViewAsType(source, R.id.eye_view, "field 'eyeView'", ImageView.class);
    target.fastscroll = Utils.findRequiredViewAsType(source, R.id.fastscroll_category, "field 'fastscroll'", FastScroller.class);
    target.reversBtn = Utils.findRequiredViewAsType(source, R.id.revers_btn, "field 'reversBtn'", ImageView.class);
    target.categoryContainer = Utils.findRequiredViewAsType(source, R.id.category_container, "field 'categoryContainer'", LinearLayout.class);
    // txtCategory and txtMark further down are both fields and click sources, while txtRevers,
    // bound just after this block, gets no listener.
    view = Utils.findRequiredView(source, R.id.txt_category, "field 'txtCategory' and method 'onViewClicked'");
    target.txtCategory = Utils.castView(view, R.id.txt_category, "field 'txtCategory'", TextView.class);
    txtCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtRevers = Utils.findRequiredViewAsType(source, R.id.txt_revers, "field 'txtRevers'", TextView.class);
    // The LinearLayout at revers_zone is the click source here; reversBtn, bound earlier, is
    // field-only and has no listener of its own.
    view = Utils.findRequiredView(source, R.id.revers_zone, "field 'reversZone' and method 'onViewClicked'");
    target.reversZone = Utils.castView(view, R.id.revers_zone, "field 'reversZone'", LinearLayout.class);
    reversZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.book_detail, "field 'bookDetailBtn' and method 'onViewClicked'");
    target.bookDetailBtn = Utils.castView(view, R.id.book_detail, "field 'bookDetailBtn'", ImageView.class);
    bookDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.readGuide = Utils.findRequiredViewAsType(source, R.id.read_guide, "field 'readGuide'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mark_btn, "field 'markBtn' and method 'onViewClicked'");
    target.markBtn = Utils.castView(view, R.id.mark_btn, "field 'markBtn'", ImageView.class);
    markView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvMarkCategory = Utils.findRequiredViewAsType(source, R.id.rv_read_mark, "field 'rvMarkCategory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_mark, "field 'txtMark' and method 'onViewClicked'");
    target.txtMark = Utils.castView(view, R.id.txt_mark, "field 'txtMark'", TextView.class);
    txtMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlReadCategory = Utils.findRequiredViewAsType(source, R.id.rl_read_category, "field 'rlReadCategory'", RelativeLayout.class);
    target.fastscrollMark = Utils.findRequiredViewAsType(source, R.id.fastscroll_mark, "field 'fastscrollMark'", FastScroller.class);
    target.rlReadMark = Utils.findRequiredViewAsType(source, R.id.rl_read_mark, "field 'rlReadMark'", RelativeLayout.class);
    target.llReadCategory = Utils.findRequiredViewAsType(source, R.id.ll_read_category, "field 'llReadCategory'", LinearLayout.class);
    target.rewardBtn = Utils.findRequiredViewAsType(source, R.id.reward_btn, "field 'rewardBtn'", TextView.class);
    target.rewardZone = Utils.findRequiredViewAsType(source, R.id.reward_zone, "field 'rewardZone'", LinearLayout.class);
    // touchLeft, touchCenter and touchRight are stored as plain View, so findRequiredView is used
    // without a cast and any view class at these ids is accepted.
    target.touchLeft = Utils.findRequiredView(source, R.id.touch_left, "field 'touchLeft'");
    target.touchCenter = Utils.findRequiredView(source, R.id.touch_center, "field 'touchCenter'");
    target.touchRight = Utils.findRequiredView(source, R.id.touch_right, "field 'touchRight'");
    target.floatView = Utils.findRequiredViewAsType(source, R.id.floatView, "field 'floatView'", FrameLayout.class);
    target.circleProgressbar = Utils.findRequiredViewAsType(source, R.id.circleProgressbar, "field 'circleProgressbar'", CircleProgressBar.class);
    // moreMenu and brightnessCategory are the last two click sources; every view bound after them
    // is field-only.
    view = Utils.findRequiredView(source, R.id.more_menu, "field 'moreMenu' and method 'onViewClicked'");
    target.moreMenu = Utils.castView(view, R.id.more_menu, "field 'moreMenu'", ImageView.class);
    moreMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.brightness_category, "field 'brightnessCategory' and method 'onViewClicked'");
    target.brightnessCategory = Utils.castView(view, R.id.brightness_category, "field 'brightnessCategory'", LinearLayout.class);
    brightnessCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.circleImg = Utils.findRequiredViewAsType(source, R.id.circle_img, "field 'circleImg'", ImageView.class);
    target.nightModeTxt = Utils.findRequiredViewAsType(source, R.id.night_mode_txt, "field 'nightModeTxt'", TextView.class);
    target.circleImg2 = Utils.findRequiredViewAsType(source, R.id.circle_img2, "field 'circleImg2'", ImageView.class);
    // flipview must be the EasyFlipView library class, and circleProgressbar above must be the
    // app's CircleProgressBar widget. castView accepts that class or a subclass at these ids and
    // throws otherwise.
    target.flipview = Utils.findRequiredViewAsType(source, R.id.flipview, "field 'flipview'", EasyFlipView.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", FrameLayout.class);
    target.payBg = Utils.findRequiredViewAsType(source, R.id.pay_bg, "field 'payBg'", LinearLayout.class);
    target.payZone = Utils.findRequiredViewAsType(source, R.id.pay_zone, "field 'payZone'", FrameLayout.class);
    target.payTxtCoin = Utils.findRequiredViewAsType(source, R.id.pay_txt_coin, "field 'payTxtCoin'", TextView.class);
    target.payTxtTicket = Utils.findRequiredViewAsType(source, R.id.pay_txt_ticket, "field 'payTxtTicket'", TextView.class);
    target.payBtn = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'payBtn'", TextView.class);
    target.paySubImg = Utils.findRequiredViewAsType(source, R.id.pay_sub_img, "field 'paySubImg'", ImageView.class);
    target.ticketTipsTxt = Utils.findRequiredViewAsType(source, R.id.ticket_tips_txt, "field 'ticketTipsTxt'", TextView.class);
    target.ticketTipsZone = Utils.findRequiredViewAsType(source, R.id.ticket_tips_zone, "field 'ticketTipsZone'", FrameLayout.class);
    target.coverFrame = Utils.findRequiredViewAsType(source, R.id.cover_frame, "field 'coverFrame'", ImageView.class);
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", ImageView.class);
    target.coverName = Utils.findRequiredViewAsType(source, R.id.cover_name, "field 'coverName'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
    target.coverZone = Utils.findRequiredViewAsType(source, R.id.cover_zone, "field 'coverZone'", ConstraintLayout.class);
    target.endAd = Utils.findRequiredViewAsType(source, R.id.end_ad, "field 'endAd'", FrameLayout.class);
    // Last lookup; once the constructor returns normally, every field listed here on the activity
    // is non-null.
    target.endAdZone = Utils.findRequiredViewAsType(source, R.id.end_ad_zone, "field 'endAdZone'", LinearLayout.class);
  }

  /**
   * Tears the binding down in two steps: first the activity's view fields, then the listeners held
   * through this object's own view fields.
   */
  @Override
  public void unbind() {
    // Copied into a local before the field is cleared, so the rest of the method can still reach
    // the activity after this.target becomes null.
    ReadActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field the constructor set, so the activity stops holding these views. Any
    // ReadActivity code that touches them after unbind sees null.
    target.mTvToolbarTitle = null;
    target.mReadAblTopMenu = null;
    target.mPvReadPage = null;
    target.mReadTvPageTip = null;
    target.mReadTvPreChapter = null;
    target.mReadSbChapterProgress = null;
    target.mReadTvNextChapter = null;
    target.mReadTvCategory = null;
    target.mReadTvNightMode = null;
    target.mReadTvSetting = null;
    target.mReadLlBottomMenu = null;
    target.mRvReadCategory = null;
    target.mReadDlSlide = null;
    target.leftView = null;
    target.leftImg = null;
    target.nightModeImg = null;
    target.pageContainer = null;
    target.eyeView = null;
    target.fastscroll = null;
    target.reversBtn = null;
    target.categoryContainer = null;
    target.txtCategory = null;
    target.txtRevers = null;
    target.reversZone = null;
    target.adContainer = null;
    target.bookDetailBtn = null;
    target.readGuide = null;
    target.markBtn = null;
    target.rvMarkCategory = null;
    target.txtMark = null;
    target.rlReadCategory = null;
    target.fastscrollMark = null;
    target.rlReadMark = null;
    target.llReadCategory = null;
    target.rewardBtn = null;
    target.rewardZone = null;
    target.touchLeft = null;
    target.touchCenter = null;
    target.touchRight = null;
    target.floatView = null;
    target.circleProgressbar = null;
    target.moreMenu = null;
    target.brightnessCategory = null;
    target.circleImg = null;
    target.nightModeTxt = null;
    target.circleImg2 = null;
    target.flipview = null;
    target.bannerContainer = null;
    target.payBg = null;
    target.payZone = null;
    target.payTxtCoin = null;
    target.payTxtTicket = null;
    target.payBtn = null;
    target.paySubImg = null;
    target.ticketTipsTxt = null;
    target.ticketTipsZone = null;
    target.coverFrame = null;
    target.coverImg = null;
    target.coverName = null;
    target.author = null;
    target.copyright = null;
    target.coverZone = null;
    target.endAd = null;
    target.endAdZone = null;

    // In each pair the listener is removed before the field is nulled, since the call needs the
    // view. Removing it drops the anonymous listener and with it the captured activity.
    toolbarTitleView.setOnClickListener(null);
    toolbarTitleView = null;
    preChapterView.setOnClickListener(null);
    preChapterView = null;
    nextChapterView.setOnClickListener(null);
    nextChapterView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    nightModeView.setOnClickListener(null);
    nightModeView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    txtCategoryView.setOnClickListener(null);
    txtCategoryView = null;
    reversZoneView.setOnClickListener(null);
    reversZoneView = null;
    bookDetailView.setOnClickListener(null);
    bookDetailView = null;
    markView.setOnClickListener(null);
    markView = null;
    txtMarkView.setOnClickListener(null);
    txtMarkView = null;
    moreMenuView.setOnClickListener(null);
    moreMenuView = null;
    brightnessCategoryView.setOnClickListener(null);
    brightnessCategoryView = null;
  }
}
