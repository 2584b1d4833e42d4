/*
 * Runs the sign-in screen. initData logs an entry event, underlines the terms texts and wires each
 * provider entry; the Google, Facebook and LINE handlers pass a callback to the SocialLoginManager
 * singleton. Results go out on the default EventBus as a BooleanHolder: true after a sign-in
 * succeeds, false after a failure or when the user leaves by the back icon or back key. On success
 * the screen also logs analytics, runs NotificationHelper.handleLoginSuccess and finishes; on
 * failure it stays open for another try. Provider results that arrive in onActivityResult are
 * forwarded to the manager, which is disposed in onDestroy.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.login.widget.LoginButton;
import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.event.BooleanHolder;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.utils.common.NotificationHelper;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.login.SocialLoginManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    /**
     * These three fields are null until ButterKnife.bind in onCreate runs
     * LoginActivity_ViewBinding, which assigns them.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.login_google_layout)
    LinearLayout loginGoogleLayout;
    /**
     * A Facebook SDK LoginButton; this same instance gets the click listener and is also handed to
     * SocialLoginManager.loginWithFacebook.
     */
    @BindView(R.id.login_facebook_layout)
    LoginButton loginFacebookLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // 统计
        AnalyticsTracker.getInstance(this).trackEvent("enter_login");
        initTextViews();
        // initTextViews must run before this call. Both methods set a listener on the LINE icon
        // and the later one wins, so swapping them would leave LINE showing the development toast
        // instead of signing in.
        initLoginButtons();
    }

    private void initTextViews() {
        TextView loginPrivacyTextView = findViewById(R.id.login_privacy_textView);
        TextView loginServiceTextView = findViewById(R.id.login_service_text);

        // setFlags replaces the whole flag set rather than adding to it, so underline is left as
        // the only flag on each paint.
        loginPrivacyTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginServiceTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginServiceTextView.setOnClickListener(this::onServiceTextClick);
        findViewById(R.id.login_line_imageView).setOnClickListener(this::onLineClick);
        findViewById(R.id.login_wechat_imageView).setOnClickListener(this::onWechatClick);
        findViewById(R.id.login_twitter_imageView).setOnClickListener(this::onTwitterClick);
    }

    /**
     * The tap only opens the policy page; there is no login or analytics step here.
     */
    private void onServiceTextClick(View v) {
        openPrivacyPolicy();
    }

    /**
     * The placeholder handlers record which provider was tapped under stat_login_type and show the
     * development_desc toast. LINE's handler is then replaced by initLoginButtons.
     */
    private void onLineClick(View v) {
        AnalyticsTracker.getInstance(this).trackEventWithAttribute("stat_login_type", "line");
        ToastUtil.show(R.string.development_desc);
    }

    private void onWechatClick(View v) {
        AnalyticsTracker.getInstance(this).trackEventWithAttribute("stat_login_type", "wechat");
        ToastUtil.show(R.string.development_desc);
    }

    private void onTwitterClick(View v) {
        // 统计
        AnalyticsTracker.getInstance(this).trackEventWithAttribute("stat_login_type", "twitter");
        ToastUtil.show(R.string.development_desc);
    }

    /**
     * The page opens in whichever app handles ACTION_VIEW for the address. If startActivity
     * throws, for example because no app can handle it, the exception is dropped and the tap has
     * no visible effect.
     */
    private void openPrivacyPolicy() {
        String policyUrl = "https://privacy.example/policy";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl));
        try {
            startActivity(intent);
        } catch (Exception ignore) {

        }
    }

    /**
     * Connects the Google and Facebook entries and the LINE icon to real sign-in flows. All three
     * callbacks do the same work apart from the provider label.
     */
    private void initLoginButtons() {
        loginGoogleLayout.setOnClickListener(this::onGoogleLoginClick);
        loginFacebookLayout.setOnClickListener(this::onFacebookLoginClick);
        // Replaces the placeholder click listener set in initTextViews()
        findViewById(R.id.login_line_imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The LINE flow takes a channel ID as well as the activity; results come back
                // through the callback.
                SocialLoginManager.getInstance().loginWithLine(LoginActivity.this, "YOUR_LINE_CHANNEL_ID", new SocialLoginManager.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.show(R.string.success);
                        // Posting true tells EventBus subscribers that a sign-in has succeeded;
                        // this happens before the activity finishes.
                        BooleanHolder booleanHolder = new BooleanHolder();
                        booleanHolder.setEnabled(true);
                        EventBus.getDefault().post(booleanHolder);
                        AnalyticsTracker.getInstance(LoginActivity
                                .this)
                                .trackEventWithAttribute("stat_login_success", "line");
                        NotificationHelper.handleLoginSuccess(LoginActivity.this);
                        // Only the success path finishes the screen, so a failed attempt can be
                        // retried in place.
                        LoginActivity.this.finish();
                    }

                    @Override
                    public void onFailure(String failedMessage) {
                        // On failure the screen posts false and records the provider label plus
                        // the message. For example, the message "cancelled" becomes the attribute
                        // "line:cancelled".
                        ToastUtil.show(R.string.failure);
                        BooleanHolder booleanHolder = new BooleanHolder();
                        booleanHolder.setEnabled(false);
                        EventBus.getDefault().post(booleanHolder);
                        AnalyticsTracker.getInstance(LoginActivity
                                .this)
                                .trackEventWithAttribute("stat_login_fail", "line:" + failedMessage);
                    }
                });
            }
        });
    }

    private void onGoogleLoginClick(View v) {
        // The Google flow needs only the activity, and reports back through the same callback
        // contract.
        SocialLoginManager.getInstance().loginWithGoogle(this, new SocialLoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show(R.string.success);
                BooleanHolder booleanHolder = new BooleanHolder();
                booleanHolder.setEnabled(true);
                EventBus.getDefault().post(booleanHolder);
                AnalyticsTracker.getInstance(LoginActivity.this)
                        .trackEventWithAttribute("stat_login_success", "google");
                NotificationHelper.handleLoginSuccess(LoginActivity.this);
                LoginActivity.this.finish();
            }

            @Override
            public void onFailure(String failedMessage) {
                ToastUtil.show(R.string.failure);
                BooleanHolder booleanHolder = new BooleanHolder();
                booleanHolder.setEnabled(false);
                EventBus.getDefault().post(booleanHolder);
                AnalyticsTracker.getInstance(LoginActivity.this)
                        .trackEventWithAttribute("stat_login_fail", "google:" + failedMessage);
            }
        });
    }

    private void onFacebookLoginClick(View v) {
        // Unlike the other providers, the Facebook flow also gets the LoginButton widget itself.
        SocialLoginManager.getInstance().loginWithFacebook(this, loginFacebookLayout, new SocialLoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show(R.string.success);
                BooleanHolder booleanHolder = new BooleanHolder();
                booleanHolder.setEnabled(true);
                EventBus.getDefault().post(booleanHolder);
                AnalyticsTracker.getInstance(LoginActivity.this)
                        .trackEventWithAttribute("stat_login_success", "facebook");
                NotificationHelper.handleLoginSuccess(LoginActivity.this);
                LoginActivity.this.finish();
            }

            @Override
            public void onFailure(String failedMessage) {
                ToastUtil.show(R.string.failure);
                BooleanHolder booleanHolder = new BooleanHolder();
                booleanHolder.setEnabled(false);
                EventBus.getDefault().post(booleanHolder);
                AnalyticsTracker.getInstance(LoginActivity.this)
                        .trackEventWithAttribute("stat_login_fail", "facebook:" + failedMessage);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call assigns back, so the listener line after it would throw a NullPointerException
        // if it ran first.
        ButterKnife.bind(this);
        back.setOnClickListener(this::onBackClick);
    }

    /**
     * Leaving through the back icon posts false and then finishes, which gives subscribers the
     * same result as the hardware back key.
     */
    private void onBackClick(View v) {
        BooleanHolder booleanHolder = new BooleanHolder();
        booleanHolder.setEnabled(false);
        EventBus.getDefault().post(booleanHolder);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens started with this activity reach SocialLoginManager only through this
        // forward.
        SocialLoginManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SocialLoginManager singleton outlives the activity, so it is disposed here.
        SocialLoginManager.getInstance().dispose();
    }

    @Override
    public void onBackPressed() {
        // The false result is posted after super.onBackPressed. Any subscriber waiting on the
        // outcome gets a definite answer even when no provider was tried.
        super.onBackPressed();
        BooleanHolder booleanHolder = new BooleanHolder();
        booleanHolder.setEnabled(false);
        EventBus.getDefault().post(booleanHolder);
    }
}
