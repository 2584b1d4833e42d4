/*
 * Runs the profile tab. It shows today's reading time, the coin total, the one-month ticket sum,
 * the current user's name and avatar, an unread-feedback dot and an update tip, and turns each row
 * into a link to another screen. refreshUserInfo fills the numbers and user fields, and it runs
 * from onResume, from reportShown and on every BooleanHolder event. Money-related rows follow
 * AdFreeManager's isNeedShowAd flag. Feedback, welfare and wallet send a logged-out user to
 * LoginActivity first. The EventBus subscription lasts from onCreate to onDestroy.
 */
package com.web.ibook.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.bumptech.glide.Glide;
import com.novel.qingyan.purchase.R;
import com.web.ibook.base.StatsTabFragment;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.config.UpdateConfigManage;
import com.web.ibook.db.entity.UserBean;
import com.web.ibook.db.repository.BookCoinRepository;
import com.web.ibook.db.repository.UserRepository;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.event.BooleanHolder;
import com.web.ibook.mode.ReadTimeTask;
import com.web.ibook.ui.activity.AboutActivity;
import com.web.ibook.ui.activity.CashActivity;
import com.web.ibook.ui.activity.LoginActivity;
import com.web.ibook.ui.activity.PayBillingActivity;
import com.web.ibook.ui.activity.ReadingRecordActivity;
import com.web.ibook.ui.activity.SettingActivity;
import com.web.ibook.ui.activity.SettingHotTagActivity;
import com.web.ibook.ui.activity.SignActivity;
import com.web.ibook.ui.activity.UserManualActivity;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.util.common.TimeFormatter;
import com.web.ibook.login.SocialLoginManager;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.RateUsDialog;
import com.web.ibook.widget.ResultShareDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends StatsTabFragment {
    /**
     * MineFragment_ViewBinding sets these fields from the layout; they are null before binding and
     * again after unbind.
     */
    @BindView(R.id.mine_headImage_imageView)
    FrameLayout headImageImageView;
    @BindView(R.id.mine_head_userName_TextView)
    LanguageTextView headUserNameTextView;
    @BindView(R.id.mine_head_signature_TextView)
    LanguageTextView headSignatureTextView;
    @BindView(R.id.mine_Circle_user_ImageView)
    ImageView mineCircleUserImageView;

    @BindView(R.id.mine_reading_preference_layout)
    RelativeLayout readingPreferenceLayout;
    @BindView(R.id.mine_lately_read_layout)
    RelativeLayout latelyReadLayout;
    @BindView(R.id.mine_feedBack_layout)
    RelativeLayout feedBackLayout;
    @BindView(R.id.mine_grade_layout)
    RelativeLayout gradeLayout;
    @BindView(R.id.mine_about_us_layout)
    RelativeLayout aboutUsLayout;
    @BindView(R.id.user_manual_layout)
    RelativeLayout userManualLayout;
    @BindView(R.id.mine_share_layout)
    RelativeLayout shareLayout;
    @BindView(R.id.mine_chongzhi_layout)
    RelativeLayout chongzhiLayout;
    @BindView(R.id.welfare_layout)
    RelativeLayout welfareLayout;
    @BindView(R.id.mine_setting_layout)
    RelativeLayout settingLayout;
    @BindView(R.id.mine_highLight)
    ImageView highLightImageView;
    @BindView(R.id.mine_myGold_textView)
    LanguageTextView myGoldTextView;
    @BindView(R.id.mine_myCash_textView)
    LanguageTextView myCashTextView;
    @BindView(R.id.mine_readTime_textView)
    LanguageTextView readTimeTextView;
    @BindView(R.id.ic_chongzhi_imageView)
    ImageView icWelfareImageView;
    @BindView(R.id.mine_myGold_layout)
    LinearLayout myGoldLayout;
    @BindView(R.id.mine_myCash_layout)
    LinearLayout myCashLayout;
    @BindView(R.id.mine_gold_root_layout)
    LinearLayout goldRootLayout;
    @BindView(R.id.mine_tips_about)
    ImageView tipsAbout;
    @BindView(R.id.mine_find_new_version)
    TextView findNewVersion;
    @BindView(R.id.mine_wallet_layout)
    RelativeLayout mineWalletLayout;
    /**
     * Written only by the unread-count callback in reportShown, which reads it straight away to
     * toggle the dot.
     */
    private boolean unreadFeedback = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragemnt_mine_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; while registered, onLoginResult receives
        // BooleanHolder events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        // showGoldLayouts runs before updateAdVisibility, so the ad flag decides chongzhiLayout
        // last: it is set visible first, then hidden again when ads are shown.
        showGoldLayouts();
        initClickListeners();
        updateAdVisibility();
    }

    private void updateAdVisibility() {
        // When ads are shown, all five money-related rows are hidden; goldRootLayout stays as
        // showGoldLayouts left it.
        if (AdFreeManager.get().isNeedShowAd()) {
            myCashLayout.setVisibility(View.GONE);
            myGoldLayout.setVisibility(View.GONE);
            chongzhiLayout.setVisibility(View.GONE);
            mineWalletLayout.setVisibility(View.GONE);
            welfareLayout.setVisibility(View.GONE);
        } else {
            myCashLayout.setVisibility(View.VISIBLE);
            myGoldLayout.setVisibility(View.VISIBLE);
            chongzhiLayout.setVisibility(View.VISIBLE);
            mineWalletLayout.setVisibility(View.VISIBLE);
            welfareLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshUserInfo() {
        // Truncating integer division, first by 1000 and then by 60: 150000 becomes 150, then 2.
        long readTimeMin = ReadTimeTask.checkTodayTime() / 1000 / 60;
        readTimeTextView.setText(TimeFormatter.formatDuration(readTimeMin));
        // A total of zero or less hides the cash entry; coins gained later show it again, as
        // updateAdVisibility does when ads are off.
        if (BookCoinRepository.getInstance().getTotalCoins() > 0) {
            // Concatenating with "" passes characters to setText, here and for the ticket sum
            // below, because an int argument would be treated as a resource id.
            myCashTextView.setText("" + BookCoinRepository.getInstance().getTotalCoins());
            // Showing the row also requires ads to be off, matching updateAdVisibility; with ads
            // on, the row stays hidden even with coins.
            if (!AdFreeManager.get().isNeedShowAd()) {
                myCashLayout.setVisibility(View.VISIBLE);
            }
        } else {
            myCashLayout.setVisibility(View.GONE);
        }
        myGoldTextView.setText("" + TicketRecordRepository.getInstance().sumOneMonthTickets());
        UserBean userBean = UserRepository.getInstance().getCurrentUser();
        // With no current user, the name and avatar keep whatever they showed before; they are not
        // reset.
        if (userBean != null) {
            headUserNameTextView.setText(userBean.getName());
            Glide.with(getActivity()).load(userBean.getIcon()).into(mineCircleUserImageView);
        }
    }

    private void showGoldLayouts() {
        goldRootLayout.setVisibility(View.VISIBLE);
        chongzhiLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        // The tip icon and the new-version text switch together on every resume.
        if (UpdateConfigManage.get().isShowAboutTips(getActivity())) {
            tipsAbout.setVisibility(View.VISIBLE);
            findNewVersion.setVisibility(View.VISIBLE);
        } else {
            tipsAbout.setVisibility(View.GONE);
            findNewVersion.setVisibility(View.GONE);
        }
    }

    private void initClickListeners() {
        // The gold and cash rows both open CashActivity and differ only in the analytics attribute
        // they send.
        myGoldLayout.setOnClickListener(this::onGoldClick);
        myCashLayout.setOnClickListener(this::onCashClick);
        headUserNameTextView.setOnClickListener(this::onUserNameClick);
        readingPreferenceLayout.setOnClickListener(this::onReadingPreferenceClick);
        latelyReadLayout.setOnClickListener(this::onLatelyReadClick);
        gradeLayout.setOnClickListener(this::onGradeClick);
        aboutUsLayout.setOnClickListener(this::onAboutUsClick);
        chongzhiLayout.setOnClickListener(this::onRechargeClick);
        feedBackLayout.setOnClickListener(this::onFeedbackClick);
        welfareLayout.setOnClickListener(this::onWelfareClick);
        mineWalletLayout.setOnClickListener(this::onWalletClick);
        userManualLayout.setOnClickListener(this::onUserManualClick);
        shareLayout.setOnClickListener(this::onShareClick);
        settingLayout.setOnClickListener(this::onSettingClick);
    }

    private void onGoldClick(View view) {
        AnalyticsTracker.getInstance(getActivity()).trackEventWithAttribute("goto_cash", "from轻言币");
        startActivity(new Intent(getActivity(), CashActivity.class));
    }

    private void onCashClick(View view) {
        AnalyticsTracker.getInstance(getActivity()).trackEventWithAttribute("goto_cash", "from轻言券");
        startActivity(new Intent(getActivity(), CashActivity.class));
    }

    private void onUserNameClick(View view) {
        // When the user is logged in, tapping the name does nothing.
        if (!SocialLoginManager.getInstance().isLoggedIn()) {
            AnalyticsTracker.getInstance(getContext()).trackEventWithAttribute("goto_login", "用户");
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    private void onReadingPreferenceClick(View view) {
        startActivity(new Intent(getActivity(), SettingHotTagActivity.class));
    }

    private void onLatelyReadClick(View view) {
        startActivity(new Intent(getActivity(), ReadingRecordActivity.class));
    }

    private void onGradeClick(View view) {
        showRatingDialog();
    }

    private void onAboutUsClick(View view) {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    private void onRechargeClick(View view) {
        // The source goes as a parameter map rather than a single attribute.
        HashMap<String, String> map = new HashMap<>();
        map.put("From", "Mine");
        AnalyticsTracker.getInstance(getActivity()).trackEventWithParams("goto_pay_billing", map);
        startActivity(new Intent(getActivity(), PayBillingActivity.class));
    }

    private void onFeedbackClick(View view) {
        // Feedback, welfare and wallet share one pattern: a logged-out user is counted under
        // goto_login with the row's own attribute and sent to LoginActivity, and only a logged-in
        // user reaches the real screen.
        if (!SocialLoginManager.getInstance().isLoggedIn()) {
            AnalyticsTracker.getInstance(getContext()).trackEventWithAttribute("goto_login", "反馈");
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            FeedbackAPI.openFeedbackActivity();
        }
    }

    private void onWelfareClick(View view) {
        if (!SocialLoginManager.getInstance().isLoggedIn()) {
            AnalyticsTracker.getInstance(getContext()).trackEventWithAttribute("goto_login", "福利中心");
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            AnalyticsTracker.getInstance(getActivity()).trackEventWithAttribute("enter_sign", "福利中心");
            startActivity(new Intent(getActivity(), SignActivity.class));
        }
    }

    private void onWalletClick(View view) {
        if (!SocialLoginManager.getInstance().isLoggedIn()) {
            AnalyticsTracker.getInstance(getContext()).trackEventWithAttribute("goto_login", "我的钱包");
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            AnalyticsTracker.getInstance(getActivity()).trackEventWithAttribute("goto_cash", "from我的钱包");
            startActivity(new Intent(getActivity(), CashActivity.class));
        }
    }

    private void onUserManualClick(View view) {
        startActivity(new Intent(getActivity(), UserManualActivity.class));
    }

    private void onShareClick(View view) {
        new ResultShareDialog(getActivity(), null, "from_slide").show();
    }

    private void onSettingClick(View view) {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    @Override public void reportShown() {
        // The base reportShown runs first, then the figures are refreshed and the unread feedback
        // count is requested.
        super.reportShown();
        refreshUserInfo();
        // The count arrives in a callback: any count above zero shows the dot, and zero hides it.
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int i) {
                if (i > 0) {
                    unreadFeedback = true;
                } else {
                    unreadFeedback = false;
                }
                if (unreadFeedback) {
                    highLightImageView.setVisibility(View.VISIBLE);
                } else {
                    highLightImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    private void showRatingDialog() {
        AnalyticsTracker.getInstance(getActivity()).trackEventWithAttribute("rating_us_show", "设置内评分");
        RateUsDialog rateUsDialog = new RateUsDialog(getContext());
        // Taps outside the dialog do not close it.
        rateUsDialog.setCanceledOnTouchOutside(false);
        rateUsDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResult(BooleanHolder event) {
        refreshUserInfo();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus stops delivering to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
