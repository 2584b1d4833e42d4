/*
 * Runs the app's main screen: a three-page ViewPager of shelf, city and mine fragments with a
 * MagicIndicator tab bar, floating purchase or new-task buttons, and a chain of start-up dialogs.
 * onCreate shows at most one promotion dialog and either converts a leftover coin balance into
 * tickets or offers the update dialog. It also schedules two unique periodic WorkManager jobs,
 * registers for EventBus events and sends OneSignal tags. initViews builds the pager and tabs, and
 * onResume picks the first tab once and decides which floating button to show. promotionDialog
 * links the promotion and new-user dialogs, and pulseAnimator holds the single running button
 * animation.
 */
package com.web.ibook.ui.activity;

import android.support.v7.app.AlertDialog;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindArray;
import butterknife.BindView;

import com.novel.qingyan.purchase.R;
import com.onesignal.OneSignal;
import com.inner.ad.AdManager;
import com.web.ibook.ads.UnlockRewardManager;
import com.web.ibook.ads.ReadAdPool;
import com.web.ibook.ads.RewardCoinManager;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.common.constant.EventKeys;
import com.web.ibook.utils.callback.DialogClickListener;
import com.web.ibook.login.SocialLoginManager;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.DateTimeStrings;
import com.web.ibook.utils.common.NotificationHelper;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.config.PurchasePromotionConfig;
import com.web.ibook.config.PurchasePromotionManager;
import com.web.ibook.config.UpdateConfig;
import com.web.ibook.config.UpdateConfigManage;
import com.web.ibook.config.parse.ConfigParser;
import com.web.ibook.db.entity.BookCoinBean;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.repository.BookCoinRepository;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.db.repository.UserActionRepository;
import com.web.ibook.event.BooleanHolder;
import com.web.ibook.event.TimeSpan;
import com.web.ibook.mode.ReadTimeTask;
import com.web.ibook.ui.adapter.PagerFragmentAdapter;
import com.web.ibook.ui.fragment.BookCityFragment;
import com.web.ibook.ui.fragment.BookShelfFragment;
import com.web.ibook.ui.fragment.MineFragment;
import com.web.ibook.ui.work.SignNotificationWork;
import com.web.ibook.ui.work.UseActionSaveWork;
import com.web.ibook.widget.CloseDialog;
import com.web.ibook.widget.FirstLaunchDialog;
import com.web.ibook.widget.NotlyDialog;
import com.web.ibook.widget.PromotionDialog;
import com.web.ibook.widget.RateUsDialog;
import com.web.ibook.widget.UpdateDialog;
import com.web.ibook.widget.theme.ThemeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Overrides getLayoutId, initToolbar, initVariables and initViews from BaseActivity, alongside the
 * usual lifecycle callbacks.
 */
public class MainActivity

        extends BaseActivity {

    /**
     * Makes only the first onResume switch to the showTab tab (tab 1 when none was sent). Later
     * resumes keep whatever tab the user left open.
     */
    private boolean firstResume = true;
    /**
     * Tab asked for by the caller's showTab extra, or -1 when none was sent.
     */
    private int showTab = -1;
    /**
     * Filled in initViews from the package manager; stays null if the lookup throws
     * NameNotFoundException.
     */
    private PackageInfo packageInfo;
    /**
     * Set through setPagerListener; while it is null, notifyPagerListener does nothing.
     */
    private MainActivity.PagerListener pagerListener;
    /**
     * Non-null once showPromotionDialog has built a dialog, and showNewUserDialog returns early in
     * that case so the two do not stack. It stays null for type 30, for unknown types and when
     * case 3 is still inside its interval.
     */
    private PromotionDialog promotionDialog=null;
    /**
     * Compared against the hour gap since the last case-3 dialog; raising it shows that dialog
     * less often.
     */
    private int promotionIntervalHours=4;//防止促销弹窗高频出现的时间间隔
    /**
     * The one pulse set currently running; each startPulseAnimation call replaces it and onDestroy
     * cancels it.
     */
    private AnimatorSet pulseAnimator;

    // 为 ViewPager 加载 Fragment
    private ArrayList<Fragment> fragments;
    // 导航栏图标
    private int[] iconsOn;
    /**
     * iconsOn and iconsOff hold the selected and unselected icon for each tab index; iconsOn's
     * length sets the tab count.
     */
    private int[] iconsOff;

    /**
     * Filled by the binding class and loaded again from the same array in loadNavigationResources.
     */
    @BindArray(R.array.main_title_organic)
    String[] navigationTitles;

    /**
     * New-task entry; hidden on every resume and made visible only by setupNewTaskButton.
     */
    @BindView(R.id.fab)
    ImageView mNewTask;

    /**
     * Shown only by setupFloat0_99Button, when the promotion type on resume is 2.
     */
    @BindView(R.id.float_0_99_image)
    ImageView float0_99Image;

    /**
     * Shown only by setupFloat19_99Button, when the promotion type on resume is 3.
     */
    @BindView(R.id.float_19_99_image)
    ImageView float19_99Image;

    /**
     * Driven by the tab bar, onResume, onNewIntent and notifyPagerListener.
     */
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        // A missing extra gives -1, which onResume turns into tab 1 on the first resume.
        showTab = intent.getIntExtra("showTab", -1);
        handlePushIntent(intent);
    }
    /**
     * Turns push extras into analytics, an optional jump to the book detail screen and, for grades
     * A and B, a login screen for users not logged in. An exception here is printed and not
     * rethrown, so push handling cannot end the activity.
     */
    private void handlePushIntent(Intent intent) {
        if(intent==null){
            return;
        }
        try{
            String pushTitle = intent.getStringExtra("push_pull_title");
            String pushId = intent.getStringExtra("push_pull_id");
            String pushFrom = intent.getStringExtra("push_pull_from");
            // The source is tracked before any other check, even when it is null.
            AnalyticsTracker.getInstance(this).trackEventWithAttribute(EventKeys.pushFromKey, pushFrom);
            // Both id and title must be present to open the detail screen; with either missing,
            // only the grade check below runs.
            if(pushId!=null&&pushTitle!=null) {
                Intent detail = new Intent(this, BookDetailActivity.class);
                detail.putExtra("book_id", pushId);
                detail.putExtra("book_from", pushFrom);
                Map<String, String> prop = new HashMap<>();
                prop.put("BookName", pushTitle);
                prop.put("BookFrom", pushFrom);
                AnalyticsTracker.getInstance(this).trackEventWithParams("to_book_detail", prop);
                AnalyticsTracker.getInstance(this).trackEventWithAttribute("book_city_to_book_detail", pushFrom);
                startActivity(detail);
            }
            String levelTag = intent.getStringExtra("push_pull_grade");
            // A and B behave alike: logged-in users stay here, everyone else is sent to
            // LoginActivity.
            if(levelTag.equals("A")){//未登录则跳转到登陆页
                if(SocialLoginManager.getInstance().isLoggedIn()){
                    return;
                }
                Intent login = new Intent(this, LoginActivity.class);
                startActivity(login);
                return;
            }else if(levelTag.equals("B")){//未登录则跳转到登陆页
                if(SocialLoginManager.getInstance().isLoggedIn()){
                    return;
                }
                Intent login = new Intent(this, LoginActivity.class);
                startActivity(login);
                return;
            }
            else if(levelTag.equals("C")){
                return;
            }
            else if(levelTag.equals("D")){
                return;
            }
            else if(levelTag.equals("E")){
                return;
            }
            else if(levelTag.equals("F")){
                return;
            }
            else if(levelTag.equals("G")){
                return;
            }
            else if(levelTag.equals("H")){
                return;
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each creation so the tab selection in onResume happens once per instance,
        // including after recreation.
        firstResume=true;

        //促销弹窗
        showPromotionDialog();

        // The coin conversion and the update dialog exclude each other: the update dialog is
        // considered only when the balance is 0 or ads are on.
        long oldUserTotalBookCoin = BookCoinRepository.getInstance().getTotalCoins();
        if(oldUserTotalBookCoin > 0 && !AdFreeManager.get().isNeedShowAd()){
            //把用户的币转换到票中
            String curTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");

            BookCoinBean bookCoin = new BookCoinBean();
            bookCoin.setMoney(0.0);
            bookCoin.setFromType(0);
            bookCoin.setAcqConsume(2);
            // The coin record takes away the whole balance while the ticket record below adds the
            // same amount, both stamped with curTime; e.g. a balance of 120 writes a coin of -120
            // and a ticket num of 120.
            bookCoin.setCoin(-oldUserTotalBookCoin);
            bookCoin.setRecordTime(curTime);
            BookCoinRepository.getInstance().saveBookCoin(bookCoin);

            TicketRecordBean ticketRecordBean = new TicketRecordBean();
            ticketRecordBean.setNum(oldUserTotalBookCoin);
            ticketRecordBean.setObtainType(1);
            ticketRecordBean.setAcqConsume(0);
            ticketRecordBean.setType(18);
            ticketRecordBean.setRecordTime(curTime);
            TicketRecordRepository.getInstance().saveTicketRecord(ticketRecordBean);

            if(!(boolean) SpUtils.get(this,"first_pay_success",false)){
                SpUtils.put(this,"first_pay_success",true);
            }
            AnalyticsTracker.getInstance(this).trackEventWithAttribute("coin_to_ticket", "转换老用户币" + oldUserTotalBookCoin + "到券中");
            NotlyDialog dialog=new NotlyDialog(this);
            dialog.setTitleText("提醒");
            dialog.setContentText(oldUserTotalBookCoin+"輕言券已全部轉換為"+oldUserTotalBookCoin+"輕言幣，"
                    + getString(R.string.convert_coin_tip));
            dialog.show();
        }
        else{
            showUpdateDialog();
        }

        // Defaults to true, so channels are created unless the user has switched notifications
        // off.
        boolean isShowNotifySwitch = SpUtils.get(this, "notification_switch", true);
        if(isShowNotifySwitch){
            NotificationHelper.initChannel(this);
        }
        // The unlock, reward-coin and reading ad managers are prepared only for users who see ads.
        if(AdFreeManager.get().isNeedShowAd()){
            UnlockRewardManager.init(BaseApplication.getAppContext());
            RewardCoinManager.getInstance(BaseApplication.getAppContext());
            ReadAdPool.getInstance().requestLoad();
        }
        // Must come after showPromotionDialog, because it checks whether that call set
        // promotionDialog.
        showNewUserDialog();
        // Hourly sign reminders are scheduled only for logged-in, ad-free users whose sign switch
        // is on, which it is by default.
        if(SocialLoginManager.getInstance().isLoggedIn()){
            boolean isEnableSignNotify = SpUtils.get(this, "sign_notification_switch", true);
            if(!AdFreeManager.get().isNeedShowAd() && isEnableSignNotify){
                scheduleSignNotification();
            }
        }

        // Unregistered in onDestroy; both @Subscribe handlers below are delivered on the main
        // thread.
        EventBus.getDefault().register(this);

        scheduleUseActionSave();

        // Tags the push user with the computed level, then sends the one-month ticket sum as the
        // starting balance.
        OneSignal.sendTag("use_grade", UserActionRepository.getInstance().computeUserLevel());
        long oldTickets = TicketRecordRepository.getInstance().sumOneMonthTickets();
        reportBalanceToAnalytics(oldTickets);
    }

    /**
     * Shows the dialog for the type chosen by PurchasePromotionManager: 1 new user, 2 first
     * purchase, 3 limited pack behind a time gate, 30 the theme dialog; any other value shows
     * nothing. Types 2 and 3 pass the type to PayBillingActivity under promotion_type_key.
     */
    private void showPromotionDialog() {
        // 确定当前应展示的弹窗类型
        int promotionType = PurchasePromotionManager.determinePurchasePromotionType();
        switch (promotionType) {
            case 1:
                // 新用户弹窗
                promotionDialog = new PromotionDialog(this)
                        .setMessage("登陸好禮，新人專享")
                        .setConfirmListener((v) -> {
                            AnalyticsTracker.getInstance(this).trackEventWithAttribute("click_new_task", "新用户");
                            Intent intent = new Intent(MainActivity.this, NewTaskActivity.class);
                            MainActivity.this.startActivity(intent);
                        });
                promotionDialog.show();
                break;

            case 2:
                // 首充优惠弹窗
                promotionDialog = new PromotionDialog(this)
                        .setMessage("首充福利·超值體驗")
                        .setConfirmListener((v) -> {
                            // Uses the clicked view's context; the type goes along under the same
                            // key the floating buttons use.
                            Intent intent = new Intent(v.getContext(), PayBillingActivity.class);
                            intent.putExtra("promotion_type_key", promotionType);
                            v.getContext().startActivity(intent);

                            final HashMap<String, String> prop = new HashMap<>();
                            prop.put("From","首充优惠-dialog");
                            AnalyticsTracker.getInstance(this).trackEventWithParams("goto_pay_billing", prop);
                        });
                promotionDialog.show();
                break;

            case 3:
                // 限时礼包弹窗, 距上次展示至少间隔 promotionIntervalHours 小时
                String lastPromotionTime19_99 = (String) SpUtils.get(this, "PromotionDialog_19_99_dis_time", "");
                // Hours are measured in 3600000 ms units. If last shown at 08:00, at 12:00 the gap
                // is 4 ≥ 4, so it shows and the stored time becomes now. Never shown: the empty
                // default does not parse, which hoursBetween counts as long ago.
                boolean is19_99ShowDialog = DateTimeStrings.hoursBetween(DateTimeStrings.now(), lastPromotionTime19_99, 3600000) >= promotionIntervalHours;
                // The time is stored before the dialog shows, so the next promotionIntervalHours
                // skip it even if the user dismisses it at once.
                if(is19_99ShowDialog){
                    SpUtils.put(this, "PromotionDialog_19_99_dis_time", DateTimeStrings.now());
                    promotionDialog = new PromotionDialog(this)
                            .setMessage("限時禮包·VIP尊享")
                            .setConfirmListener((v) -> {
                                Intent intent = new Intent(v.getContext(), PayBillingActivity.class);
                                intent.putExtra("promotion_type_key", promotionType);
                                v.getContext().startActivity(intent);

                                final HashMap<String, String> prop = new HashMap<>();
                                prop.put("From","限时礼包-dialog");
                                AnalyticsTracker.getInstance(this).trackEventWithParams("goto_pay_billing", prop);
                            });
                    promotionDialog.show();
                }
                break;
            case 30:
                // Leaves promotionDialog null, so the new-user dialog may still follow.
                showThemeDialog();
                break;

            default:
                // 不弹窗
                break;
        }
    }

    /**
     * Enqueues SignNotificationWork every hour under a unique name with KEEP, so later calls leave
     * an already queued schedule as it is.
     */
    private void scheduleSignNotification() {
        Log.e("MainActivity", "SignNotificationWork startRemind");
        PeriodicWorkRequest work = new PeriodicWorkRequest.Builder(SignNotificationWork.class, 1, TimeUnit.HOURS).addTag("SignNotificationWork").build();

        WorkManager workManager = WorkManager.getInstance();
        if (workManager != null) {
            workManager.enqueueUniquePeriodicWork("SignNotificationWork", ExistingPeriodicWorkPolicy.KEEP, work);
        }
    }

    /**
     * Shows the first-launch dialog only when no promotion dialog was built, ads are off and
     * first_new is still true (its default). The install time is recorded along the way.
     */
    private void showNewUserDialog() {
        if(promotionDialog !=null){
            return;
        }
        if(AdFreeManager.get().isNeedShowAd() || !SpUtils.get(this, "first_new", true)){
            return;
        }
        String installTime = SpUtils.get(this, "first_install_time", "");
        // Writes the install time only when none is stored, so the first recorded time is kept.
        if(installTime!=null && installTime.length()==0){
            SpUtils.put(this, "first_install_time", DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        }
        FirstLaunchDialog dialog = new FirstLaunchDialog(this);
        dialog.setListener(new DialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                AnalyticsTracker.getInstance(MainActivity.this).trackEventWithAttribute("click_new_task", "新用户");
                Intent intent = new Intent(MainActivity.this, NewTaskActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Shows the configured update images when the config manager allows it, then marks them shown.
     * A null or empty image list returns before the mark, so the check runs again next time.
     */
    private void showUpdateDialog() {
        if (UpdateConfigManage.get().isShowUpDateDialog(this)) {
            List<UpdateConfig.DataBean> dataBeanList = UpdateConfigManage.get().getUpdateImg(this);
            if (dataBeanList == null || dataBeanList.size() <= 0) {
                return;
            }
            UpdateDialog updateDialog = new UpdateDialog(this, dataBeanList);
            updateDialog.setCanceledOnTouchOutside(false);
            if (!updateDialog.isShowing()) {
                updateDialog.show();
            }
            UpdateConfigManage.get().hasShowedUpDateDialog(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // For ad users, sets the book_I_Read flag when it is not yet set.
        if(AdFreeManager.get().isNeedShowAd()){
            boolean flag = AdManager.getInstance(this).checkFlag("book_I_Read");
            if(!flag) {
                AdManager.getInstance(this).setFlag("book_I_Read");
            }
        }
        if(firstResume){
            // Index 1 is BookCityFragment, following the order in setupViewPager.
            viewPager.setCurrentItem(showTab >= 0 ? showTab : 1);
            firstResume=false;
        }

        //控制浮动按钮的显示
        mNewTask.setVisibility(View.GONE);
        // With the line above, each resume starts with all three floating buttons hidden, so at
        // most one is visible after the checks below and a type change leaves no stale button.
        float0_99Image.setVisibility(View.GONE);
        float19_99Image.setVisibility(View.GONE);

        // 用户购买优惠的总入口
        if(AdFreeManager.get().isNeedShowAd()){
            // Users who see ads get no floating button.
            return;
        }
        // Type 2 shows the 0.99 button and type 3 the 19.99 button. Every other type, including 1
        // and 30, falls back to the new-task button, which may still stay hidden.
        int promotionType = PurchasePromotionManager.determinePurchasePromotionType();
        if (promotionType == 2) {
            // 首充优惠
            setupFloat0_99Button();
        } else if (promotionType == 3) {
            // 限时礼包
            setupFloat19_99Button();
        } else {
            // 新手任务入口
            setupNewTaskButton();
        }
    }
    /**
     * Shows the theme dialog at most once while the stored count lasts: the count under
     * tipCountKey is raised before showing, and any count of 1 or more returns.
     */
    private void showThemeDialog(){
        Integer tipCount = SpUtils.get(this, ApiConstants.tipCountKey, 0);
        if(tipCount>=1){
            return;
        }
        SpUtils.put(this, ApiConstants.tipCountKey,tipCount+1);
        ThemeDialog themeDialog =new ThemeDialog(this);
        themeDialog.show();
    }

    /**
     * Receives the pager when notifyPagerListener is called, if a listener has been set.
     */
    public interface PagerListener {
        void onViewPagerReady(ViewPager viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the infinitely repeating pulse so it does not keep running on the view after the
        // activity is destroyed.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike the first launch, a missing extra (-1) keeps the current tab rather than falling
        // back to tab 1.
        showTab = intent.getIntExtra("showTab", -1);
        if (showTab >= 0) {
            viewPager.setCurrentItem(showTab);
        }
        // Push extras are handled again for every new intent delivered to this instance.
        handlePushIntent(intent);
    }

    @Override
    public void initViews() {
        try {
            packageInfo = BaseApplication.getAppContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Must run before setupMagicIndicator, whose adapter reads iconsOn, iconsOff and
        // navigationTitles.
        loadNavigationResources();
        setupViewPager();
        setupMagicIndicator();

        // Ad users get the rating check only when the book_I_openapp flag is unset; when it is
        // set, the flag is cleared and only the interstitial event is tracked. Ad-free users
        // always get the rating check.
        if(AdFreeManager.get().isNeedShowAd()){
            AnalyticsTracker.getInstance(this).trackEventWithAttribute("ad_i_openapp", "插屏准备显示");
            boolean flag = AdManager.getInstance(MainActivity.this).checkFlag("book_I_openapp");
            if(flag) {
                AdManager.getInstance(MainActivity.this).clearFlag("book_I_openapp");
                AnalyticsTracker.getInstance(this).trackEventWithAttribute("ad_i_openapp", "插屏显示");
            }
            else{
                AnalyticsTracker.getInstance(this).trackEventWithAttribute("rating_us_show", "引导评分");
                RateUsDialog rateUsDialog= new RateUsDialog(this);
                rateUsDialog.showIfNeeded(this);
            }
        }
        else{
            AnalyticsTracker.getInstance(this).trackEventWithAttribute("rating_us_show", "引导评分");
            RateUsDialog rateUsDialog= new RateUsDialog(this);
            rateUsDialog.showIfNeeded(this);
        }
    }

    /**
     * Shows the 0.99 button, which opens billing with type 2 and tracks the float source. Its
     * pulse cancels any pulse running on another button.
     */
    private void setupFloat0_99Button() {
        float0_99Image.setVisibility(View.VISIBLE);
        float0_99Image.setOnClickListener((v) -> {
            Intent intent = new Intent(MainActivity.this, PayBillingActivity.class);
            intent.putExtra("promotion_type_key", 2);
            MainActivity.this.startActivity(intent);

            final HashMap<String, String> prop = new HashMap<>();
            prop.put("From","首充优惠-float");
            AnalyticsTracker.getInstance(this).trackEventWithParams("goto_pay_billing", prop);
        });
        startPulseAnimation(float0_99Image);
    }

    /**
     * Same pattern as setupFloat0_99Button, with type 3 and the 19.99 image.
     */
    private void setupFloat19_99Button() {
        float19_99Image.setVisibility(View.VISIBLE);
        float19_99Image.setOnClickListener((v) -> {
            Intent intent = new Intent(MainActivity.this, PayBillingActivity.class);
            intent.putExtra("promotion_type_key", 3);
            MainActivity.this.startActivity(intent);

            final HashMap<String, String> prop = new HashMap<>();
            prop.put("From","限时礼包-float");
            AnalyticsTracker.getInstance(this).trackEventWithParams("goto_pay_billing", prop);
        });
        startPulseAnimation(float19_99Image);
    }

    /**
     * Outside the first week the button stays hidden. Inside it, the button shows when recent
     * ticket records exist, or when there are none and the first type-3 record is missing or its
     * obtain type is not 1. For example, no recent tickets and a first type-3 record of obtain
     * type 1 hide it; obtain type 0 shows it.
     */
    private void setupNewTaskButton() {
        // 只有在注册一周之内的用户才展示这个按钮

        Boolean shouldShow = false;
        boolean isInFirstWeek = ReadTimeTask.isInFirstWeek();
        if(isInFirstWeek){
            List<TicketRecordBean> ticketRecordBeans = TicketRecordRepository.getInstance().listRecentTickets();
            if(ticketRecordBeans!=null && ticketRecordBeans.size()>0){
                shouldShow = true;
            }
            else{
                List<TicketRecordBean> type3Records = TicketRecordRepository.getInstance().listRecentByType(3);
                if(type3Records!=null && type3Records.size()>0 && type3Records.get(0).getObtainType() == 1){
                    shouldShow = false;
                }
                else{
                    shouldShow = true;
                }
            }
        }
        if(shouldShow){
            mNewTask.setVisibility(View.VISIBLE);
            mNewTask.setOnClickListener(v -> {
                AnalyticsTracker.getInstance(this).trackEventWithAttribute("click_new_task", "新手任务");
                Intent intent = new Intent(MainActivity.this, NewTaskActivity.class);
                MainActivity.this.startActivity(intent);
            });
            startPulseAnimation(mNewTask);
        }
        else{
            mNewTask.setVisibility(View.GONE);
        }
    }

    /**
     * Scales both axes through 0.9, 1, 1.1 and back to 0.9 over 1500 ms, restarting forever. Each
     * call cancels the set started by the call before, so one set runs at a time.
     */
    private void startPulseAnimation(View view) {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Stored before start so that the next call or onDestroy can cancel this set.
        pulseAnimator = animatorSet;

        // The last value equals the first, so each restart begins where the previous cycle ended
        // and the loop looks continuous.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f, 1.1f, 0.9f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f, 1.1f, 0.9f);

        scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.setDuration(1500);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
    }

    /**
     * Builds one tab per entry of iconsOn from naigationview_layout and swaps icons as tabs are
     * selected and deselected. It then binds the indicator to viewPager so swipes and tab clicks
     * stay in step.
     */
    private void setupMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the available width.
        commonNavigator.setAdjustMode(true);
        // 设置适配器
        // 为 MagicIndicator 加载导航栏按钮
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // navigationTitles and iconsOff are read at the same positions, so each needs at
                // least this many entries.
                return iconsOn.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);

                View view=null;
                view= LayoutInflater.from(context).inflate(R.layout.naigationview_layout,null);
                ImageView icon = view.findViewById(R.id.naigationview_image);
                TextView textView = view.findViewById(R.id.naigationview_textView);

                // Each tab starts with its on icon until the listener reports it deselected.
                icon.setImageResource(iconsOn[index]);
                textView.setText(navigationTitles[index]);
                titleView.setContentView(view);
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        icon.setImageResource(iconsOn[index]);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        icon.setImageResource(iconsOff[index]);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                titleView.setOnClickListener(view1 -> onItemClick(index, view1));
                return titleView;

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the tabs; the icons alone show which one is
                // selected.
                return null;
            }

            private void onItemClick(int index, View view) {
                viewPager.setCurrentItem(index);
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Pager scroll and selection changes reach the navigator through this binding, which
        // drives the title listeners above.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * The entries in each array follow the fragment order in setupViewPager: shelf, city, mine.
     */
    private void loadNavigationResources() {
        navigationTitles=getResources().getStringArray(R.array.main_title_organic);
        iconsOn = new int[]{
                R.mipmap.ic_main_bookshelf_on,
                R.mipmap.ic_main_bookcity_on,
                R.mipmap.ic_main_mine_on};
        iconsOff = new int[]{
                R.mipmap.ic_main_bookshelf_off,
                R.mipmap.ic_main_bookcity_off,
                R.mipmap.ic_main_mine_off};
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new BookShelfFragment());//书架页
        fragments.add(new BookCityFragment());//书城页
        fragments.add(new MineFragment());//我
        viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), fragments));
        // With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setPagerListener(MainActivity.PagerListener pagerListener){
        this.pagerListener = pagerListener;
    }

    /**
     * Hands viewPager to the listener only when called.
     */
    public void notifyPagerListener() {
        if(pagerListener!=null){
            pagerListener.onViewPagerReady(viewPager);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to handleBackPress instead of super.onKeyDown; other keys keep the default
            // handling.
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True during the two seconds after a first back press; the handler below clears it.
     */
    private boolean exitPending=false;
    @SuppressLint("HandlerLeak")
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending=false;
        }
    };

    /**
     * 处理返回键的逻辑，包括显示弹窗或快速按两次退出关闭应用
     */
    private void handleBackPress() {
        if(SocialLoginManager.getInstance().isLoggedIn()){//如果是登陆过的用户不是新用户

            // First press shows the toast and opens a 2000 ms window, and a second press inside it
            // finishes. For example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s
            // only show the toast again.
            if(!exitPending) {
                exitPending = true;
                Toast.makeText(getApplicationContext(), R.string.exit_info, Toast.LENGTH_SHORT).show();
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 2000);
                }
            }
            else{
                finish();
            }
            return;
        }
        // 未登录的用户显示关闭提示弹窗, 让用户选择关闭或去获取奖励
        new CloseDialog.Builder(this)
                .setTitle(getString(R.string.close_app_tip))
                .setConfirmText(getString(R.string.goto_get))
                .setCallback(new CloseDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        AnalyticsTracker.getInstance(MainActivity.this).trackEventWithAttribute("click_new_task", "退出");
                        Intent intent = new Intent(MainActivity.this, NewTaskActivity.class);
                        MainActivity.this.startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                        // For users not logged in, choosing cancel here is the only back-key path
                        // that finishes the activity.
                        MainActivity.this.finish();
                    }
                })
                .show();
    }

    /**
     * When the event carries true, every ticket record of types 4 and 5, then of types 1, 2 and 3,
     * whose obtain type is 0 is set to 1 and saved. A false event or null lists change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanHolder booleanHolder) {
        if(booleanHolder.isEnabled()){
            Integer[] types = {4, 5};
            List<TicketRecordBean> todoTicketList = TicketRecordRepository.getInstance().listByTypes(types);
            if (todoTicketList != null) {
                for (TicketRecordBean ticketRecordBean : todoTicketList) {
                    if (ticketRecordBean.getObtainType() == 0) {
                        ticketRecordBean.setObtainType(1);
                        TicketRecordRepository.getInstance().saveTicketRecord(ticketRecordBean);
                    }
                }
            }

            Integer[] types2 = {1, 2, 3};
            todoTicketList = TicketRecordRepository.getInstance().listByTypes(types2);
            if (todoTicketList != null) {
                for (TicketRecordBean ticketRecordBean : todoTicketList) {
                    if (ticketRecordBean.getObtainType() == 0) {
                        ticketRecordBean.setObtainType(1);
                        TicketRecordRepository.getInstance().saveTicketRecord(ticketRecordBean);
                    }
                }
            }
        }
    }
    /**
     * Reports the new balance only when a change crosses the configured 19.99 balance point in
     * either direction. For example, with a point of 100, changes of 90→110, 100→99 and 110→90
     * report, while 110→130 does not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTicketBalanceChangedEvent(TimeSpan timeSpan) {
        PurchasePromotionConfig purchasePromotionConfig = ConfigParser.get().parsePurchasePromotionConfig(BaseApplication.getAppContext(), "");
        if(timeSpan.start < purchasePromotionConfig.promotion_vip_extra_19_99_balance_point && timeSpan.end>=purchasePromotionConfig.promotion_vip_extra_19_99_balance_point){
            reportBalanceToAnalytics(timeSpan.end);
        }
        else if(timeSpan.start >= purchasePromotionConfig.promotion_vip_extra_19_99_balance_point && timeSpan.end< purchasePromotionConfig.promotion_vip_extra_19_99_balance_point){
            reportBalanceToAnalytics(timeSpan.end);
        }
    }

    /**
     * Enqueues UseActionSaveWork every four hours under a unique name with KEEP, so each onCreate
     * leaves an already queued schedule as it is.
     */
    private void scheduleUseActionSave(){
        PeriodicWorkRequest work =
                new PeriodicWorkRequest.Builder(UseActionSaveWork.class, 4, TimeUnit.HOURS)
                        .addTag("UseActionSaveWork")
                        .build();
        WorkManager workManager = WorkManager.getInstance();
        if(workManager!=null){
            workManager.enqueueUniquePeriodicWork("UseActionSaveWork",  ExistingPeriodicWorkPolicy.KEEP, work);
        }
    }

    /**
     * Sends MEMBER, BALANCE and INSTALL_AT together as push tags. Ad status is checked first, so
     * ad users are tagged AD without the VIP check running. An exception before sendTags means no
     * tags are sent.
     */
    private void reportBalanceToAnalytics(long balance){
        try {
            JSONObject data = new JSONObject();

            long installTime = PurchasePromotionManager.getInstallTime(this);

            boolean isAdUser = PurchasePromotionManager.isAdUser();
            if (isAdUser) {
                data.put("MEMBER", "AD"); // 非会员, 广告用户
            } else {
                boolean isVipUser = PurchasePromotionManager.isVIPUser();
                if (isVipUser) {
                    data.put("MEMBER", "VIP"); // 会员用户
                } else {
                    data.put("MEMBER", "NORMAL"); // 普通用户, 非广告, 非会员
                }
            }
            data.put("BALANCE", balance);
            data.put("INSTALL_AT", installTime);
            OneSignal.sendTags(data);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
