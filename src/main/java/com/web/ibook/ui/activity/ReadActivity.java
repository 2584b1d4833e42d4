/*
 * Runs the reading screen for one book. It takes the book held by BookManager, gets its chapter
 * list from the local repository or the network, downloads and decodes any chapter text missing
 * from ChapterCache, and passes all of it to a PageController that lays out pages in the PageView.
 * The controller's page and chapter callbacks decide when a chapter is locked, when the pay panel
 * or the reward-ad unlock appears, and where native, banner, interstitial and chapter-end ads are
 * placed. ReadTimeTask reports reading time, which becomes ticket records in
 * TicketRecordRepository. Lifecycle methods start and stop the timer, the brightness observer and
 * the battery receiver, and on destroy they release listeners, handler messages and the open book.
 */
package com.web.ibook.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.inner.ad.AdManager;
import com.inner.ad.AdRequest;
import com.inner.ad.listener.AdCallback;
import com.inner.ad.listener.AdListener;
import com.novel.qingyan.purchase.R;
import com.wajahatkarim3.easyflipview.EasyFlipView;
import com.web.ibook.ads.AdItem;
import com.web.ibook.ads.BannerAdPool;
import com.web.ibook.ads.UnlockRewardManager;
import com.web.ibook.ads.ReadAdPool;
import com.web.ibook.ads.RewardCoinManager;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.analytics.FirebaseLogger;
import com.web.ibook.analytics.UmengAnalytics;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.common.constant.EventKeys;
import com.web.ibook.login.BookManager;
import com.web.ibook.login.SocialLoginManager;
import com.web.ibook.login.ReadSettings;
import com.web.ibook.login.SettingsManager;
import com.web.ibook.login.UnlockConfig;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.recommend.RecommendScene;
import com.web.ibook.utils.common.ImageUtil;
import com.web.ibook.common.util.BrightnessUtil;
import com.web.ibook.utils.common.ChapterCache;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.DateTimeStrings;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.common.util.StatusBarUtil;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.config.LimitFreeManager;
import com.web.ibook.config.PurchasePromotionManager;
import com.web.ibook.config.ReadConfig;
import com.web.ibook.config.parse.ConfigParser;
import com.web.ibook.db.entity.BookChapter;
import com.web.ibook.db.entity.BookConsumeRecord;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.db.entity.BookSubscribeBean;
import com.web.ibook.db.entity.ChapterVipBean;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.entity.CollBook;
import com.web.ibook.db.entity.ConsumeDetailRecordBean;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.repository.BookChapterRepository;
import com.web.ibook.db.repository.BookMarkRepository;
import com.web.ibook.db.repository.BookSubscribeRepository;
import com.web.ibook.db.repository.ChapterVipRepository;
import com.web.ibook.db.repository.CollBookRepository;
import com.web.ibook.db.repository.ConsumeDetailRecordRepository;
import com.web.ibook.db.repository.ConsumeRecordRepository;
import com.web.ibook.db.repository.GoldRecordRepository;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.entity.IBookChaptersEntity;
import com.web.ibook.entity.LimitFreeEntity;
import com.web.ibook.event.BooleanHolder;
import com.web.ibook.event.MessageEvent;
import com.web.ibook.listener.BookShelfListener;
import com.web.ibook.listener.ReaderCallbacks;
import com.web.ibook.mode.BookShelfModel;
import com.web.ibook.mode.PayModel;
import com.web.ibook.mode.ReadTimeTask;
import com.web.ibook.ui.adapter.CategoryAdapter;
import com.web.ibook.ui.adapter.MarkAdapter;
import com.web.ibook.widget.CircleProgressBar;
import com.web.ibook.widget.CommonDialog;
import com.web.ibook.widget.ResultShareDialog;
import com.web.ibook.widget.TicketDialog;
import com.web.ibook.widget.anim.OffsetHelper;
import com.web.ibook.widget.dialog.ReadSettingDialog;
import com.web.ibook.widget.dialog.ThemeColor;
import com.web.ibook.widget.page.PageController;
import com.web.ibook.widget.page.PageData;
import com.web.ibook.widget.page.PageInfo;
import com.web.ibook.widget.page.PageView;
import com.web.ibook.widget.popup.MenuPopup;
import com.web.ibook.widget.recyclerviewfastscroll.FastScroller;
import com.web.ibook.widget.recyclerviewfastscroll.viewprovider.DayViewProvider;
import com.web.ibook.widget.recyclerviewfastscroll.viewprovider.NightViewProvider;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadActivity extends BaseActivity implements BookShelfListener {
    private static final String TAG = "ReadActivity";
    /**
     * Static, so it is shared by every instance of this screen. It is reset when a chapter-list
     * request starts and again after each stage, and is read only to log elapsed seconds for the
     * request and for the list build.
     */
    public static long lastRequestTime = 0;

    @BindView(R.id.ad_container)
    FrameLayout adContainer;
    @BindView(R.id.author)
    TextView author;
    @BindView(R.id.banner_container)
    FrameLayout bannerContainer;
    @BindView(R.id.book_detail)
    ImageView bookDetailBtn;
    @BindView(R.id.brightness_category)
    LinearLayout brightnessCategory;
    @BindView(R.id.category_container)
    LinearLayout categoryContainer;
    @BindView(R.id.circle_img)
    ImageView circleImg;
    @BindView(R.id.circle_img2)
    ImageView circleImg2;
    @BindView(R.id.circleProgressbar)
    CircleProgressBar circleProgressbar;
    @BindView(R.id.copyright)
    TextView copyright;
    @BindView(R.id.cover_frame)
    ImageView coverFrame;
    @BindView(R.id.cover_img)
    ImageView coverImg;
    @BindView(R.id.cover_name)
    TextView coverName;
    @BindView(R.id.cover_zone)
    ConstraintLayout coverZone;
    @BindView(R.id.end_ad)
    FrameLayout endAd;
    @BindView(R.id.end_ad_zone)
    LinearLayout endAdZone;
    @BindView(R.id.eye_view)
    ImageView eyeView;
    @BindView(R.id.fastscroll_category)
    FastScroller fastscroll;
    @BindView(R.id.fastscroll_mark)
    FastScroller fastscrollMark;
    @BindView(R.id.flipview)
    EasyFlipView flipview;
    @BindView(R.id.floatView)
    FrameLayout floatView;
    @BindView(R.id.leftImg)
    ImageView leftImg;
    @BindView(R.id.leftView)
    FrameLayout leftView;
    @BindView(R.id.ll_read_category)
    LinearLayout llReadCategory;
    @BindView(R.id.pv_read_page)
    PageView mPvReadPage;
    @BindView(R.id.read_abl_top_menu)
    LinearLayout mReadAblTopMenu;
    @BindView(R.id.read_dl_slide)
    DrawerLayout mReadDlSlide;
    @BindView(R.id.read_ll_bottom_menu)
    LinearLayout mReadLlBottomMenu;
    @BindView(R.id.read_sb_chapter_progress)
    SeekBar mReadSbChapterProgress;
    @BindView(R.id.read_tv_category)
    LinearLayout mReadTvCategory;
    @BindView(R.id.read_tv_next_chapter)
    TextView mReadTvNextChapter;
    @BindView(R.id.read_tv_night_mode)
    LinearLayout mReadTvNightMode;
    @BindView(R.id.read_tv_page_tip)
    TextView mReadTvPageTip;
    @BindView(R.id.read_tv_pre_chapter)
    TextView mReadTvPreChapter;
    @BindView(R.id.read_tv_setting)
    LinearLayout mReadTvSetting;
    @BindView(R.id.rv_read_category)
    RecyclerView mRvReadCategory;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.mark_btn)
    ImageView markBtn;
    @BindView(R.id.more_menu)
    ImageView moreMenu;
    @BindView(R.id.night_mode_img)
    ImageView nightModeImg;
    @BindView(R.id.night_mode_txt)
    TextView nightModeTxt;
    @BindView(R.id.page_container)
    FrameLayout pageContainer;
    @BindView(R.id.pay_bg)
    LinearLayout payBg;
    @BindView(R.id.pay_btn)
    TextView payBtn;
    @BindView(R.id.pay_sub_img)
    ImageView paySubImg;
    @BindView(R.id.pay_txt_coin)
    TextView payTxtCoin;
    @BindView(R.id.pay_txt_ticket)
    TextView payTxtTicket;
    @BindView(R.id.pay_zone)
    FrameLayout payZone;
    @BindView(R.id.read_guide)
    ImageView readGuide;
    @BindView(R.id.revers_btn)
    ImageView reversBtn;
    @BindView(R.id.revers_zone)
    LinearLayout reversZone;
    @BindView(R.id.reward_btn)
    TextView rewardBtn;
    @BindView(R.id.reward_zone)
    LinearLayout rewardZone;
    @BindView(R.id.rl_read_category)
    RelativeLayout rlReadCategory;
    @BindView(R.id.rl_read_mark)
    RelativeLayout rlReadMark;
    @BindView(R.id.rv_read_mark)
    RecyclerView rvMarkCategory;
    @BindView(R.id.ticket_tips_txt)
    TextView ticketTipsTxt;
    @BindView(R.id.ticket_tips_zone)
    FrameLayout ticketTipsZone;
    @BindView(R.id.touch_center)
    View touchCenter;
    @BindView(R.id.touch_left)
    View touchLeft;
    @BindView(R.id.touch_right)
    View touchRight;
    @BindView(R.id.txt_category)
    TextView txtCategory;
    @BindView(R.id.txt_mark)
    TextView txtMark;
    @BindView(R.id.txt_revers)
    TextView txtRevers;

    /**
     * The book being read. initData takes it from BookManager and its chapter list is replaced by
     * saveChapters or onCachedChaptersLoaded. Many methods index its chapter list by chapter
     * position, so those positions have to be valid indexes into that list.
     */
    private CollBook mCollBook;
    private PageController pageController;
    /**
     * Shares the mCategoryList instance passed to its constructor, so reversing or refilling that
     * list in place changes what the drawer shows once the adapter is notified.
     */
    CategoryAdapter mCategoryAdapter;
    private MarkAdapter mMarkAdapter;

    /**
     * Set true in onAddShelfSucceeded. While it is false, leaving the screen goes through the
     * add-to-shelf dialog in confirmExit, and it is also passed to the controller when it saves
     * the record and resets for conversion.
     */
    private boolean isCollected = false; // 根据 Intent 携带的数据判断
    private boolean isNightMode = false;
    private boolean isFullScreen = false;
    private boolean isEyeProtect = false; // 眼睛保护色
    private String mBookId;
    /**
     * Drawer entries, one per chapter. onCategoryFinish fills this list and it may be reversed in
     * place, so its index matches the chapter index only while isReversed is false.
     */
    List<PageData> mCategoryList = new ArrayList<>();
    /**
     * Chapters built by saveChapters or loaded from the cache. When a page turn is tried while the
     * controller is in its error state, an empty list means fetchChapters runs again and a
     * non-empty list means only the content load is retried.
     */
    List<BookChapter> mBookChapterList = new ArrayList<>();

    /**
     * True while mCategoryList is in reverse order. highlightCategory, onCategoryItemClick and the
     * category button turn row and chapter indexes into each other with size - index - 1.
     */
    private boolean isReversed = false;
    private ReadTimeTask readTimeTask;
    private ReadAdPool nativeAdManager;
    private UnlockRewardManager rewardManager;
    private RewardCoinManager rewardCoinManager;
    private ReadConfig readConfig;
    // 电池状态的BroadcastReceiver
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 判断它是否是为电量变化的Broadcast Action
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // 获取当前电量
                int level = intent.getIntExtra("level", 0);
                pageController.updateBattery(level);
            }
            // 判断当前广播是否为时钟改变的广播
            else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                pageController.updateTime();
            }
        }
    };
    /**
     * Built again each time confirmExit runs for a book not yet on the shelf. It is kept only as a
     * field and is not reused.
     */
    private CommonDialog.Builder addShelfDialog;
    private TicketDialog ticketDialog;
    PayModel payModel;
    /**
     * Kept so that a new reward tip can cancel the one still sliding across before it starts its
     * own animation.
     */
    private AnimatorSet ticketTipsAnimator;
    /**
     * screenHeight, screenWidth, touchSlop, statusBarHeight and bottomBarHeight are filled in by
     * initTouchFloatView. They set the limits for dragging the floating view and the end point of
     * the ticket tip slide.
     */
    private float screenHeight;
    private float screenWidth;
    private int touchSlop;
    private float statusBarHeight;
    private float bottomBarHeight;
    /**
     * Title of the chapter whose downloaded body arrives next. The download stream shares it: each
     * saved body is stored under it, and the title is then advanced from that load's queue.
     */
    private String currentTitle; // 当前加载章节的标题
    /**
     * Titles joined with "---", kept only for the log line written when the load is cancelled.
     */
    private String loadingTitles;
    private BookShelfModel bookShelfModel;
    private LinearLayout s2tLayout;
    private TextView s2tText;
    private ImageView s2tIcon;

    private MenuPopup moreMenuPopup;
    private View endNativeAdView;
    private View bannerAdView;

    /**
     * brightnessModeUri, brightnessUri and autoBrightnessUri are the Settings.System entries for
     * the brightness mode, the manual level and the auto-adjust level. registerBrightnessObserver
     * watches all three.
     */
    private final Uri brightnessModeUri = Settings.System
            .getUriFor("screen_brightness_mode");
    private final Uri brightnessUri = Settings.System
            .getUriFor("screen_brightness");
    private final Uri autoBrightnessUri = Settings.System
            .getUriFor("screen_auto_brightness_adj");
    private boolean brightnessObserving = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * onChange runs on the main thread. It is registered in onStart and unregistered in onStop.
     */
    private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The one-argument callback passes a null uri, which matches none of the three URIs,
            // so only the final log branch runs.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            // Ignores changes the app caused itself, and does nothing when the reading-settings
            // dialog is not set to follow the system. readSettingDialog is created in initView,
            // before onStart registers this observer.
            if (selfChange || !readSettingDialog.isFollowSystem()) {
                return;
            }
            if (brightnessModeUri.equals(uri)) {
                Log.d(TAG, "亮度模式改变");
            } else if (brightnessUri.equals(uri) && !BrightnessUtil.isAutoBrightness(ReadActivity.this)) {
                Log.d(TAG, "亮度模式为手动模式 值改变");
                // In manual mode a change to the system level is copied into this window, so the
                // reading screen follows the system slider.
                BrightnessUtil.setBrightness(ReadActivity.this, BrightnessUtil.getScreenBrightness(ReadActivity.this));
            } else if (autoBrightnessUri.equals(uri) && BrightnessUtil.isAutoBrightness(ReadActivity.this)) {
                Log.d(TAG, "亮度模式为自动模式 值改变");
                // In automatic mode the auto-adjust value is what changed, and the screen's
                // current brightness is copied in the same way.
                BrightnessUtil.setBrightness(ReadActivity.this, BrightnessUtil.getScreenBrightness(ReadActivity.this));
            } else {
                Log.d(TAG, "亮度调整 其他");
            }
        }
    };

    /**
     * Guards registerReceiver in initView and unregisterReceiver in onDestroy, so the receiver is
     * registered at most once and removed only if it was registered.
     */
    private boolean receiverRegistered = false;
    /**
     * Bookmarks for the book, newest first once added from the mark button. MarkAdapter and the
     * page controller both use this list instance, so changes to it show in the drawer after
     * refreshMarkList.
     */
    private List<BookMarkBean> markList = new ArrayList<>();
    private ReadSettingDialog readSettingDialog;
    /**
     * Current state of the auto-subscribe checkbox on the pay panel. showPayZone resets it and
     * fills it from the stored BookSubscribeBean, and it is written back when a manual purchase
     * succeeds.
     */
    boolean isSubscribed = false;
    private int guideIndex = 0;
    /**
     * Set on each ACTION_UP of the floating view. It is true when the finger moved more than
     * touchSlop on either axis, and false means the touch counts as a tap.
     */
    private boolean isFloatDragged = false;
    private float upRawY;
    private float downRawY;
    private float downRawX;
    private float upRawX;
    /**
     * Display height in pixels, read before super.onCreate. updateAdTranslation uses it to push
     * the native ad container down by five thirty-seconds of the screen.
     */
    private int displayHeight = 0;
    private RecommendManager eventTracker = RecommendManager.create(new RecommendScene.HomeScene());
    /**
     * Set true when the cached chapter list is empty or the book is marked updated. saveChapters
     * checks it on the update path to decide whether to load the book again after refreshing the
     * list, and any failed fetch clears it.
     */
    private boolean chaptersNeedRefetch = false;
    /**
     * Starts true so the first refreshAdContainer loads a native ad. It is set true again when an
     * ad page finishes scrolling in and cleared after each reload, so only one load is requested
     * per ad page.
     */
    private boolean needAdRefresh = true;

    /**
     * Handles ReadTimeTask's reading-time milestones. Each milestone records a ticket with its own
     * amount and type.
     */
    private ReaderCallbacks.ReaderEventListener readEventListener = new ReaderCallbacks.ReaderEventListener() {
        @Override
        public void onProgress(int progress) {
            LogUtil.i(TAG, "progress:" + progress);
            circleProgressbar.setProgress(progress);
        }

        @Override
        public void onReadThreeMinutes() {
            // Returns early whenever isNeedShowAd returns true, so milestone tickets are recorded
            // only when that call returns false. The same check appears in the 15- and 60-minute
            // handlers.
            if (AdFreeManager.get().isNeedShowAd()) {//是否需要广告
                return;
            }
            // Arguments are the minutes shown in the login prompt, the amount and the record type.
            // Three minutes gives 10 with type 1, fifteen gives 30 with type 2, and sixty gives
            // 100 with type 3.
            recordTicket(3, 10, 1);
        }

        @Override
        public void onReadFifteenMinutes() {
            if (AdFreeManager.get().isNeedShowAd()) {//是否需要广告
                return;
            }
            recordTicket(15, 30, 2);
        }

        @Override
        public void onReadSixtyMinutes() {
            if (AdFreeManager.get().isNeedShowAd()) {//是否需要广告
                return;
            }
            recordTicket(60, 100, 3);
        }

        // Builds a gain record (acqConsume 0) with a timestamp. A logged-in reader gets obtainType
        // 1 and the sliding tip. Anyone else gets obtainType 0 and a login prompt tagged
        // "FirstRead". The record is saved in both cases.
        private void recordTicket(int minutes, int amount, int source) {
            TicketRecordBean ticketRecordBean = new TicketRecordBean();
            ticketRecordBean.setAcqConsume(0);
            ticketRecordBean.setType(source);
            ticketRecordBean.setNum((long) amount);
            ticketRecordBean.setObtainType(1);
            ticketRecordBean.setRecordTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            //通过登录账号显示对应的奖励信息
            if (SocialLoginManager.getInstance().isLoggedIn()) {
                ticketRecordBean.setObtainType(1);
                ticketTipsTxt.setText("恭喜您获得" + amount + "輕言幣");
                showTicketTips();
            } else {
                ticketRecordBean.setObtainType(0);
                showLoginDialog("您已经累计阅读" + minutes + "分钟了, 即将获得" + amount + "輕言幣, 是否登录领取", "FirstRead");
            }
            TicketRecordRepository.getInstance().saveTicketRecord(ticketRecordBean);
        }

        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskEnd() {
        }
    };
    /**
     * Called once per minute of reading. The two flags belong to this listener instance, so each
     * threshold is checked at most once for each opening of the screen.
     */
    private ReaderCallbacks.ProgressListener minuteTickListener = new ReaderCallbacks.ProgressListener() {
        private boolean hourRewarded = false;
        private boolean halfHourRewarded = false;

        @Override
        public void onMinuteTick(long totalMs, long cpuMs) {
            // Rewards start off during the reader's first week. They are turned on when records of
            // types 1, 2 and 3 all exist and the first type-3 record returned has a date other
            // than today. A date that cannot be parsed leaves the starting value in place.
            boolean rewardEnabled = !ReadTimeTask.isInFirstWeek();
            List<TicketRecordBean> ticketRecordList = TicketRecordRepository.getInstance().listRecentByType(1);
            List<TicketRecordBean> ticketRecordList2 = TicketRecordRepository.getInstance().listRecentByType(2);
            List<TicketRecordBean> ticketRecordList3 = TicketRecordRepository.getInstance().listRecentByType(3);
            if (ticketRecordList != null && ticketRecordList.size() > 0 && ticketRecordList2 != null && ticketRecordList2.size() > 0 && ticketRecordList3 != null && ticketRecordList3.size() > 0) {
                Date lastRewardDate = DateUtils.parseDate(ticketRecordList3.get(0).getRecordTime(), "yyyy-MM-dd HH:mm:ss");
                if (lastRewardDate != null && !DateTimeStrings.isToday(lastRewardDate)) {
                    rewardEnabled = true;
                }
            }
            if (!rewardEnabled) {
                return;
            }
            // 1,800,000 ms is 30 minutes. A type-4 record for 10 is written only if none was saved
            // today, and the flag is set either way, so the repository is not asked again during
            // this session.
            if (!halfHourRewarded && totalMs >= 1800000) {
                List<TicketRecordBean> ticketRecords = TicketRecordRepository.getInstance().listTodayByType(4);
                if (ticketRecords == null || ticketRecords.size() == 0) {
                    recordTicket(30, 10, 4);
                }
                halfHourRewarded = true;
            }
            // 3,600,000 ms is 60 minutes and gives a type-5 record for 20, with the same
            // once-per-day and once-per-session checks as the 30-minute step.
            if (!hourRewarded && totalMs >= 3600000) {
                List<TicketRecordBean> ticketRecords = TicketRecordRepository.getInstance().listTodayByType(5);
                if (ticketRecords == null || ticketRecords.size() == 0) {
                    recordTicket(60, 20, 5);
                }
                hourRewarded = true;
            }
        }

        // Same as the milestone recorder above, except that obtainType is set only by the login
        // branch and the login prompt is tagged "DailyRead".
        private void recordTicket(int minutes, int amount, int source) {
            TicketRecordBean ticketRecordBean = new TicketRecordBean();
            ticketRecordBean.setAcqConsume(0);
            ticketRecordBean.setType(source);
            ticketRecordBean.setNum((long) amount);
            ticketRecordBean.setRecordTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            //通过登录账号显示对应的奖励信息
            if (SocialLoginManager.getInstance().isLoggedIn()) {
                ticketRecordBean.setObtainType(1);
                ticketTipsTxt.setText("恭喜您获得" + amount + "輕言幣");
                showTicketTips();
            } else {
                ticketRecordBean.setObtainType(0);
                showLoginDialog("您已经累计阅读" + minutes + "分钟了, 即将获得" + amount + "輕言幣, 是否登录领取", "DailyRead");
            }
            TicketRecordRepository.getInstance().saveTicketRecord(ticketRecordBean);
        }
    };

    /**
     * Shown in array order on the first read. showReadGuide shows index 0, and each tap in
     * onGuideClick moves to the next image until all four have been shown.
     */
    private int[] guideImages = new int[]{
            R.mipmap.read_guide5, R.mipmap.read_guide2, R.mipmap.read_guide3,
            R.mipmap.read_guide4
    };

    //for reward chapters
    UnlockRewardManager.RewardListener rewardListener = new UnlockRewardManager.RewardListener() {
        @Override
        public void onRefresh(boolean adAvailable) {
            LogUtil.i("RewardManager", "mRewardListener onRefresh:" + adAvailable);
        }

        @Override
        public void onReward() {
            LogUtil.i("RewardManager", "mRewardListener onReward");
            AnalyticsTracker.getInstance(ReadActivity.this).trackEvent("reward_ok");
            markChaptersFree();
        }

        @Override
        public void onNoReward() {
            LogUtil.w("RewardManager", "！！！onNoReward");
            // When the ad ends without a reward, the current chapter is still unlocked with unlock
            // type 2 and the pay panel is hidden.
            markChaptersPurchased(2);
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdClosed() {
        }
    };

    //for reward coin get
    RewardCoinManager.RewardListener rewardCoinListener = new RewardCoinManager.RewardListener() {
        @Override
        public void onAvailabilityChanged(boolean adAvailable) {
            LogUtil.i("RewardCoinManager", "mRewardGoldListener onRefresh:" + adAvailable);
        }

        @Override
        public void onRewarded() {
            LogUtil.i("RewardCoinManager", "mRewardGoldListener onReward");
            AnalyticsTracker.getInstance(ReadActivity.this).trackEventWithAttribute("gold_getcoin_after_reward", "阅读观看激励视频翻倍");
            recordReadTicket(60, 1);
            showRewardCoinDialog();
            ToastUtil.show("获取到翻倍奖励");
        }

        @Override
        public void onShown() {
        }

        @Override
        public void onDismissed() {
        }
    };

    /**
     * Only logs the interstitial callbacks it receives. On dismiss it logs only while the activity
     * is still alive.
     */
    AdListener ipvInterstitialListener = new AdListener() {
        @Override
        public void onError(String pidName, String source, String adType) {
            LogUtil.e("IPv_Interstitial", "loadInterstitial onError pidName:" + pidName + "source:" + source + "--" + "adType:" + adType);
        }

        @Override
        public void onDismiss(String pidName, String source, String adType) {
            super.onDismiss(pidName, source, adType);
            if (!isDestroyed() && !isFinishing()) {
                LogUtil.i("IPv_Interstitial", "loadInterstitial onDismiss reload loadInterstitial");
            }
        }

        @Override
        public void onLoaded(String pidName, String source, String adType) {
            LogUtil.i("IPv_Interstitial", "loadInterstitial onLoaded onLoaded");
        }

        @Override
        public void onShow(String pidName, String source, String adType) {
        }
    };

    /**
     * Used for the "book_I_Read" interstitial. After a dismiss it starts the next load, passing
     * itself again, but only while the activity is alive and ads are still required, so a later
     * chapter change can find an ad already loaded.
     */
    AdListener readInterstitialListener = new AdListener() {
        @Override
        public void onError(String pidName, String source, String adType) {
            LogUtil.e("Read_Interstitial", "loadInterstitial onError pidName:" + pidName + "source:" + source + "--" + "adType:" + adType);
        }

        @Override
        public void onDismiss(String pidName, String source, String adType) {
            super.onDismiss(pidName, source, adType);
            // 关闭后重新加载
            if (!isDestroyed() && !isFinishing() && AdFreeManager.get().isNeedShowAd()) {
                AdManager.getInstance(ReadActivity.this).loadInterstitial("book_I_Read", this);
                LogUtil.i("Read_Interstitial", "loadInterstitial onShow reload loadInterstitial");
            }
        }

        @Override
        public void onLoaded(String pidName, String source, String adType) {
            LogUtil.i("Read_Interstitial", "loadInterstitial onLoaded onLoaded");
        }

        @Override
        public void onShow(String pidName, String source, String adType) {
        }
    };

    /**
     * Message code for the banner rotation loop in bannerHandler. No other message type is sent to
     * that handler.
     */
    private int bannerMessageWhat = 0;
    @SuppressLint("HandlerLeak")
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A loaded banner from the pool is shown and the next rotation is queued 60 seconds
            // later. Otherwise a load is requested and the pool is checked again after 5 seconds.
            AdItem adItem = BannerAdPool.getInstance().pollAd();
            if (adItem != null && adItem.getState() == AdItem.AdState.LOADED) {
                bannerContainer.setVisibility(View.VISIBLE);
                BannerAdPool.getInstance().showAd(adItem, bannerContainer);
                bannerHandler.sendEmptyMessageDelayed(bannerMessageWhat, 60000L);
            } else {
                BannerAdPool.getInstance().requestLoad();
                bannerHandler.sendEmptyMessageDelayed(bannerMessageWhat, 5000L);
            }
        }
    };
    /**
     * The pool reports a dismissed banner here, and the bottom container collapses so the page
     * gets its space back.
     */
    private BannerAdPool.PoolListener bannerAdListener = new BannerAdPool.PoolListener() {
        @Override
        public void onDismissed() {
            bannerContainer.setVisibility(View.GONE);
        }

        @Override
        public void onLoaded() {
        }
    };

    /**
     * State for the ad area that can fill the space left under a chapter's last lines. The two
     * loading flags make the load methods return early while set, and endAdShown tells a late load
     * callback whether the area is on screen and should be filled.
     */
    private boolean endNativeAdLoading = false;
    private boolean endAdShown = false;
    /**
     * Chooses the form of the chapter-end ad. True selects the native card for the larger gap,
     * false the banner for the smaller one. Load callbacks pass it to refreshEndAdView.
     */
    private boolean endAdNative = true;//结束广告为Native
    private boolean endNativeRetry = true;
    private boolean endBannerLoading = false;
    private boolean endBannerRetry = true;
    /**
     * True after a native card was last shown in the chapter-end area. The banner branch then
     * clears the container when it has no banner view to put back.
     */
    private boolean endAdTransparent = true;

    /**
     * The subscription for the current chapter-content download. A new load disposes it before
     * starting, and onDestroy disposes it.
     */
    Disposable loadDisposable;

    /**
     * The four menu slide animations are loaded on first use by loadMenuAnimations and reused
     * after that.
     */
    private Animation slideTopIn;
    private Animation slideTopOut;
    private Animation slideBottomIn;
    private Animation slideBottomOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readConfig and displayHeight are read before super.onCreate, so both are ready before
        // any code that uses them.
        FirebaseLogger.logEvent("ab_test_page_i");
        readConfig = ConfigParser.get().parseReadConfig(this, "readConfig");
        displayHeight = getResources().getDisplayMetrics().heightPixels;
        super.onCreate(savedInstanceState);
        ApiConstants.statusBarHeight = ScreenUtils.getStatusBarHeight();
        // The first child of the content frame gets a transparent background and a top padding
        // equal to the status bar height, so the reading layout starts below the status bar.
        View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        contentView.setBackgroundColor(0);
        contentView.setPadding(contentView.getPaddingLeft(), ApiConstants.statusBarHeight, contentView.getPaddingRight(), contentView.getPaddingBottom());
        StatusBarUtil.setColor(this, R.color.black);

        // Registered here and unregistered in onDestroy. onLoginEvent and onMessageEvent receive
        // events on the main thread.
        EventBus.getDefault().register(this);
        // These page counters are static fields of EventKeys and start again for each opening of
        // the screen. onResume resets the total and ad counts again but not readPageCount.
        EventKeys.totalPageCount = 0;
        EventKeys.adPageCount = 0;
        EventKeys.readPageCount = 0;

        // The timer reports milestones to readEventListener and per-minute totals to
        // minuteTickListener. It is started in onStart and on page changes, and ended in onStop.
        readTimeTask = new ReadTimeTask(readEventListener);
        readTimeTask.setMinutelyIntervalCallback(minuteTickListener);
        BannerAdPool.getInstance().setListener(bannerAdListener);
        // Starts the banner rotation only when ads are required. The first message runs at once
        // and later ones are scheduled by the handler itself.
        if (AdFreeManager.get().isNeedShowAd()) bannerHandler.sendEmptyMessage(bannerMessageWhat);//底部轮播横幅

        loadInterstitialAd();
    }

    /**
     * Requests an interstitial and shows it only if the manager already reports one loaded, so a
     * load started by this call is shown on a later call. It runs on create and from
     * onChapterChange.
     */
    private void loadInterstitialAd() {
        if (AdFreeManager.get().isNeedShowAd()) {//是否需要广告
            AdManager.getInstance(this).loadInterstitial("book_I_Read", readInterstitialListener);
            boolean isLoaded = AdManager.getInstance(this).isInterstitialLoaded("book_I_Read");
            if (isLoaded) {
                AdManager.getInstance(this).showInterstitial("book_I_Read");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    public void initListener() {
    }

    /**
     * Requests the chapter list for mBookId through RxSchedulers' transformer. A response with
     * code 0 and at least one chapter goes to saveChapters. An error code, an empty or null list,
     * or a network error clears chaptersNeedRefetch and calls onChapterLoadError, which has an
     * effect only while the controller is still loading.
     */
    private void fetchChapters() {
        lastRequestTime = System.currentTimeMillis();
        HttpManager.getInstance().createService(BookService.class).bookChapters(mBookId).compose(RxSchedulers.getInstance().getSchedulersTransformer()).subscribe(new RxObserver<IBookChaptersEntity>() {
            @Override
            protected void onSuccess(IBookChaptersEntity chaptersEntity) {
                if (chaptersEntity.getCode() == 0) {
                    LogUtil.i("DorianTime", "net time:" + ((System.currentTimeMillis() - lastRequestTime) / 1000L));
                    if (chaptersEntity.getData().getChapters() == null || chaptersEntity.getData().getChapters().size() == 0) {
                        chaptersNeedRefetch = false;
                        onChapterLoadError();
                    } else {
                        lastRequestTime = System.currentTimeMillis();
                        saveChapters(chaptersEntity.getData());
                    }
                } else {
                    chaptersNeedRefetch = false;
                    onChapterLoadError();
                }
            }

            @Override
            protected void onError(String error) {
                chaptersNeedRefetch = false;
                onChapterLoadError();
            }

            @Override
            protected void onCompleted() {
            }
        });
    }

    @Override
    public void initData() {
        // The book comes from BookManager, not from the intent. onDestroy clears that holder, so
        // an instance recreated later finds null here.
        mCollBook = BookManager.getInstance().getCollBook();

        // Without a book there is nothing to read, so the screen closes. initView checks again and
        // returns before any view setup that would need the book.
        if (mCollBook == null) {
            finish();
            return;
        }
        isCollected = getIntent().getBooleanExtra("extra_is_collected", false);
        isNightMode = ReadSettings.isNightMode();
        isFullScreen = ReadSettings.isFullScreen();
        isEyeProtect = ReadSettings.isEyeScreen();
        mBookId = mCollBook.getBookId();
        // The "book_from" extra may be absent, in which case the tracked BookFrom value is null.
        String bookFrom = getIntent().getStringExtra("book_from");
        Map<String, String> params = new HashMap<>();
        params.put("BookName", mCollBook.getTitle());
        params.put("BookFrom", bookFrom);
        AnalyticsTracker.getInstance(this).trackEventWithParams("enter_book_read", params);
    }

    @Override
    public void initView() {
        // prepareView has no body. The null check that follows protects the rest of initView,
        // which dereferences mCollBook throughout.
        prepareView();
        if (mCollBook == null) {
            finish();
            return;
        }
        bookShelfModel = new BookShelfModel(this);

        mTvToolbarTitle.setText(DateUtils.convertText(mCollBook.getTitle()));
        StatusBarUtil.setImmersive(this);
        // The controller is created here for a local or remote book, and almost every later step
        // uses it. That is why the page view is opened before the ad managers, marks, settings
        // dialog and receiver are set up.
        pageController = mPvReadPage.openBook(mCollBook.isLocal());
        pageController.setReadConfig(readConfig);
        pageController.setBannerContainer(bannerContainer);
        // The drawer is locked closed so edge swipes do not open it. The category button opens it
        // with openDrawer.
        mReadDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Ad managers must exist before any page callback arrives, because showPayZone and
        // refreshAdContainer use rewardManager and nativeAdManager directly.
        initAdManagers();

        // For a remote book this starts the asynchronous bookmark and chapter load. For a local
        // book it loads the book at once.
        loadChapterMarks();

        updateMenuCover();

        readSettingDialog = new ReadSettingDialog(this, pageController, mBookId, mCollBook.getTitle());

        initCategoryLists();

        updateNightModeViews();

        // Listens for ACTION_BATTERY_CHANGED, a sticky broadcast that is delivered as soon as the
        // receiver is registered, and for ACTION_TIME_TICK, which arrives each minute. Together
        // they keep the page's status line current.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            this.registerReceiver(batteryReceiver, intentFilter);
            receiverRegistered = true;
        }

        // In auto mode the system's current brightness is applied to the window. Otherwise the
        // level saved in ReadSettings is applied. The night-mode toggle repeats this same choice.
        if (ReadSettings.isBrightnessAuto()) {
            int brightness = BrightnessUtil.getScreenBrightness(this);
            BrightnessUtil.setBrightness(this, brightness);
        } else {
            BrightnessUtil.setBrightness(this, ReadSettings.getBrightness());
        }

        // Posting defers onPageCreated until the page view has been attached and laid out.
        mPvReadPage.post(() -> {
            onPageCreated();
        });

        applyStatusBarPadding();

        applyBottomMargin();

        pageController.setPageListener(new PageController.PageListener() {

            // Page count of the current chapter, saved in onPageCountChange.
            private int pageCount = 0;

            @Override
            public void onChapterChange(int pos) {
                LogUtil.i("DorianPos", "onChapterChange:" + pos);
                try {
                    // Only even chapter indexes that are not locked try an interstitial: index 4
                    // tries, 5 never does, and a locked 6 does not. Any exception, such as an
                    // index outside the chapter list in isChapterLocked, is ignored.
                    if (pos % 2 == 0 && !isChapterLocked(pos)) {
                        LogUtil.i("DorianPos", "to show loadInterstitial :" + pos);
                        loadInterstitialAd();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onChapterHighlight(int pos) {
                LogUtil.i("DorianPos", "onChapterChange:" + pos);
                highlightCategory(pos);
            }

            // The controller asks for the text of the given chapters. The download starts, the
            // current chapter is highlighted, and after layout the seek bar is disabled while the
            // controller is loading or failed, with its tip hidden and its progress reset.
            @Override
            public void requestChapters(List<PageData> categories, int pos) {
                // 当目录加载完成的时候高亮显示
                loadContentForPages(mBookId, categories);
                highlightCategory(pageController.getChapterPos());
                mPvReadPage.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pageController.getPageStatus() == PageController.STATUS_LOADING || pageController.getPageStatus() == PageController.STATUS_ERROR) {
                            mReadSbChapterProgress.setEnabled(false);
                        }
                        mReadTvPageTip.setVisibility(View.GONE);
                        mReadSbChapterProgress.setProgress(0);
                    }
                });
            }

            // Copies the controller's chapter entries into the list the adapter shares. With fewer
            // than 15 entries the reverse button and the category header are hidden, so 14
            // chapters hide them and 15 show them. The adapter is refreshed in a posted runnable.
            @Override
            public void onCategoryFinish(List<PageData> categories) {
                mCategoryList.clear();
                mCategoryList.addAll(categories);
                if (categories != null && categories.size() < 15) {
                    reversZone.setVisibility(View.GONE);
                    llReadCategory.setVisibility(View.GONE);
                } else {
                    reversZone.setVisibility(View.VISIBLE);
                    llReadCategory.setVisibility(View.VISIBLE);
                }
                mPvReadPage.post(new Runnable() {
                    @Override
                    public void run() {
                        mCategoryAdapter.notifyDataSetChanged();
                    }
                });
            }

            // Seek bar progress is 0-based, so its maximum is count - 1. A 12-page chapter runs
            // from 0 to 11, and the tip shows progress+1 over max+1, for example "1/12".
            @Override
            public void onPageCountChange(int count) {
                LogUtil.i("DorianPos", "onPageCountChange:" + count);
                pageCount = count;
                mReadSbChapterProgress.setEnabled(true);
                mReadSbChapterProgress.setMax(count - 1);
                mReadSbChapterProgress.setProgress(0);
            }

            // Runs on every page turn. With no current page the chapter-end ad is reset. The page
            // counters grow, the timer's slide check starts on the first page read, and an ended
            // timer is started again.
            @Override
            public void onPageChange(int pos) {
                LogUtil.i("DorianPos", "onPageChange:" + pos + "---adcontainer:" + adContainer.getChildCount());
                if (pageController != null && pageController.getCurPage() != null) {
                    LogUtil.i("DorianPos", "onPageChange page:" + pageController.getCurPage().getType());
                } else {
                    refreshEndAd();
                }
                EventKeys.totalPageCount++;
                EventKeys.readPageCount++;
                // Because readPageCount is not reset in onResume, the slide check starts only on
                // the first page turned after the screen is created.
                if (EventKeys.readPageCount == 1) {//第一页开始才算
                    readTimeTask.startCheckSlide();
                }
                if (readTimeTask.isEnded()) {
                    readTimeTask.startTask();
                }

                mReadSbChapterProgress.post(() -> {
                    // The preference flag is written only when the count equals exactly 50, the
                    // fiftieth page turned during this opening of the screen.
                    if (EventKeys.readPageCount == 50) {
                        SpUtils.putBoolean(ReadActivity.this, "sp_has_read_100", true);
                    }
                    mReadSbChapterProgress.setProgress(pos);
                });
            }

            // Called when a chapter's first page is shown. A normal or first page with no space
            // left under its text resets the chapter-end ad. Each page type then sets the side ad
            // view and enables the seek bar or shows the pay panel, depending on isCurrentLocked.
            @Override
            public void onFirstOpenPage(PageInfo pageInfo) {
                LogUtil.i("DorianPos", "onFirstOpenPage:" + pageInfo.getType());
                showContentPage();

                mTvToolbarTitle.setText(DateUtils.convertText(mCollBook.getTitle()));

                if (pageInfo != null && (pageInfo.getType() == PageInfo.PageType.Normall || pageInfo.getType() == PageInfo.PageType.First) && pageController.getCurPage().getRemainHeight() <= 0) {
                    refreshEndAd();
                }
                if (pageInfo != null && pageInfo.getType() == PageInfo.PageType.AD) {
                    // A translation of 0 puts leftView, which holds the native ad, on screen.
                    // showNativeAdIfVisible checks exactly that translation before it shows an ad.
                    leftView.setTranslationX(0.0F);
                    showNativeAdIfVisible();
                    if (isCurrentLocked()) {
                        mReadSbChapterProgress.setEnabled(false);
                        showPayZone();
                    } else {
                        mReadSbChapterProgress.setEnabled(true);
                        payZone.setVisibility(View.GONE);
                    }
                } else if (pageInfo != null && pageInfo.getType() == PageInfo.PageType.First) {
                    // Moving leftView left by the full screen width takes it off screen, which
                    // also stops showNativeAdIfVisible from showing an ad.
                    leftView.setTranslationX(-ScreenUtils.getDisplayMetrics().widthPixels);
                    if (isCurrentLocked()) {
                        mReadSbChapterProgress.setEnabled(false);
                        showPayZone();
                    } else {
                        mReadSbChapterProgress.setEnabled(true);
                        payZone.setVisibility(View.GONE);
                    }
                } else if (pageInfo != null && pageInfo.getType() == PageInfo.PageType.Normall) {
                    if (isCurrentLocked()) {
                        mReadSbChapterProgress.setEnabled(false);
                        showPayZone();
                    } else {
                        mReadSbChapterProgress.setEnabled(true);
                        payZone.setVisibility(View.GONE);
                    }
                }
            }

            // Called when the controller jumps straight to a page. An ad page reveals leftView and
            // shows a native ad. Any other page disables the native pool and moves leftView off
            // screen.
            @Override
            public void onSkipToPage(PageInfo pageInfo) {
                LogUtil.i("DorianPos", "onSkip2Page:" + pageInfo.getType());

                if (pageInfo != null) {
                    if (pageInfo != null && (pageInfo.getType() == PageInfo.PageType.Normall || pageInfo.getType() == PageInfo.PageType.First) && pageController.getCurPage().getRemainHeight() <= 0) {
                        refreshEndAd();
                    }
                    if (pageInfo.getType() == PageInfo.PageType.AD) {
                        leftView.setTranslationX(0.0F);
                        showNativeAdIfVisible();
                    } else {
                        nativeAdManager.setEnabled(false);
                        leftView.setTranslationX(-ScreenUtils.getDisplayMetrics().widthPixels);
                    }
                }
            }

            // Same flow as requestChapters, used when the jump comes from a bookmark. Its download
            // finishes through refreshMarkContent, which opens the mark's chapter.
            @Override
            public void requestMarkChapters(List<PageData> categories, int pos) {
                loadCachedChapters(mBookId, categories);
                highlightCategory(pageController.getChapterPos());
                mPvReadPage.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pageController.getPageStatus() == PageController.STATUS_LOADING || pageController.getPageStatus() == PageController.STATUS_ERROR) {
                            mReadSbChapterProgress.setEnabled(false);
                        }
                        mReadTvPageTip.setVisibility(View.GONE);
                        mReadSbChapterProgress.setProgress(0);
                    }
                });
            }

            // When the first page of a loaded chapter is current, this refreshes the side ad,
            // toggles the pay panel by lock state and sets the bookmark icon. Any exception,
            // including one from a null current page, is ignored.
            @Override
            public void onChapterLoaded() {
                try {
                    PageInfo info = pageController.getCurPage();
                    LogUtil.i("DorianPos", "onChangeChapterOnLoaded getChapterPos:" + pageController.getCurPage().getChapterPos() + "--pagepos:" + info.getPosition());
                    if (info != null && (info.getType() == PageInfo.PageType.Normall || info.getType() == PageInfo.PageType.First) && pageController.getCurPage().getRemainHeight() <= 0) {
                        refreshEndAd();
                    }
                    if (info != null && info.getType() == PageInfo.PageType.First) {
                        refreshAdContainer();
                        if (isCurrentLocked()) {
                            mReadSbChapterProgress.setEnabled(false);
                            showPayZone();
                        } else {
                            mReadSbChapterProgress.setEnabled(true);
                            payZone.setVisibility(View.GONE);
                        }
                        if (info.isMarked()) {
                            markBtn.setImageResource(R.mipmap.ic_mark_yes);
                        } else {
                            markBtn.setImageResource(R.mipmap.ic_mark_no);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onLoading() {
                showLoadingPage();
            }

            @Override
            public void onLoadError() {
                showErrorPage();
            }

            // With no page and no chapter left to show, the reader goes to ReadEndActivity. This
            // screen stays open behind it.
            @Override
            public void onNoPageAndChapter() {
                Log.d(TAG, "onNoPageAndChapter actioned");
                Intent intent = new Intent(ReadActivity.this, ReadEndActivity.class);
                startActivity(intent);
            }

            @Override
            public void onTurnCancel() {
            }
        });
        mReadSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The "page/total" tip appears only while the bottom menu is open, so progress set
                // in code while the menu is hidden shows no tip.
                if (mReadLlBottomMenu.getVisibility() == View.VISIBLE) {
                    mReadTvPageTip.setText((progress + 1) + "/" + (mReadSbChapterProgress.getMax() + 1));
                    mReadTvPageTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The jump happens only when the finger is lifted and the value differs from the
                // current page, so dragging back to the start page turns nothing.
                int progress = mReadSbChapterProgress.getProgress();
                if (progress != pageController.getPagePos()) {
                    pageController.skipToPage(progress);
                }
                mReadTvPageTip.setVisibility(View.GONE);
            }
        });

        // 菜单的点击事件
        mPvReadPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public void onCenterClick() {
                toggleMenu(true);
            }

            // Returning false consumes the touch when a menu or the settings dialog was open, so
            // the first tap only closes it and turns no page.
            @Override
            public boolean onTouch() {
                return !hideMenuIfShown();
            }

            @Override
            public boolean onPrePage() {
                return onPrevPageRequest();
            }

            @Override
            public boolean onNextPage() {
                return onNextPageRequest();
            }

            @Override
            public void onCancel() {
            }
        });
        // Runs when a page scroll finishes. The current page's type decides which ads, pay panel
        // and seek bar state follow. The branches are checked in order, and the last one handles
        // every other finished or unfinished state.
        mPvReadPage.setOffsetListener(new OffsetHelper.OffsetListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == OffsetHelper.STATE_END && pageController.getCurPage() != null && pageController.getCurPage().getType() == PageInfo.PageType.AD) {
                    // An ad page finished scrolling in. It is counted, the native ad is shown, the
                    // pay panel hidden, the next container refresh marked for a new load, and the
                    // chapter-end ad reset.
                    EventKeys.adPageCount++;
                    leftView.setTranslationX(0.0F);
                    showNativeAdIfVisible();
                    mReadSbChapterProgress.setEnabled(true);
                    payZone.setVisibility(View.GONE);
                    needAdRefresh = true;
                    refreshEndAd();
                } else if (state == OffsetHelper.STATE_END && pageController.getCurPage() != null && pageController.getCurPage().getType() == PageInfo.PageType.First) {
                    if (isCurrentLocked()) {
                        mReadSbChapterProgress.setEnabled(false);
                        showPayZone();
                    }
                    refreshAdContainer();
                    refreshEndAd();
                } else if (state == OffsetHelper.STATE_END && pageController.getCurPage() != null && pageController.getCurPage().getType() == PageInfo.PageType.Normall && pageController.getCurPage().getRemainHeight() > 0) {
                    LogUtil.i(TAG, "SCOLLER_END getRemainHeight:" + pageController.getCurPage().getRemainHeight() + "---adzoneHeight:" + (getResources()
                            .getDimension(R.dimen.ad_chapter_end_height_zone_big)));
                    // Remaining height is the free space under the chapter's last line. Space at
                    // least as tall as the large zone gets a native card, space at least as tall
                    // as the small zone gets a banner, and less space gets neither.
                    if (pageController.getCurPage().getRemainHeight() >= getResources()
                            .getDimension(R.dimen.ad_chapter_end_height_zone_big)) {
                        if (AdFreeManager.get().isNeedShowAd()) {//是否需要广告
                            endAdZone.setVisibility(View.VISIBLE);
                            endAd.setVisibility(View.VISIBLE);
                            // The zone is placed at container height minus remaining height minus
                            // dpToPx(34). For a 1800 px container, 600 px remaining and dpToPx(34)
                            // equal to 102, translationY is 1098.
                            endAdZone.setTranslationY(pageContainer.getHeight() - pageController.getCurPage().getRemainHeight() - ScreenUtils.dpToPx(34));
                            endAdShown = true;
                            endAdNative = true;
                            refreshEndAdView(endAdNative);
                        }
                    } else if (pageController.getCurPage().getRemainHeight() >= getResources()
                            .getDimension(R.dimen.ad_chapter_end_height_zone_small) && AdFreeManager.get().isNeedShowAd()) {
                        endAdZone.setVisibility(View.VISIBLE);
                        endAd.setVisibility(View.VISIBLE);
                        endAdZone.setTranslationY(pageContainer.getHeight() - pageController.getCurPage().getRemainHeight() - ScreenUtils.dpToPx(34));
                        endAdShown = true;
                        endAdNative = false;
                        refreshEndAdView(endAdNative);
                    }
                    payZone.setVisibility(View.GONE);
                } else {
                    refreshEndAd();
                    mReadSbChapterProgress.setEnabled(true);
                    payZone.setVisibility(View.GONE);
                    refreshAdContainer();
                }
            }

            @Override
            public void onOffset(boolean isHorizontal, boolean reverse, int left, int top, int right, int bottom) {
            }
        });

        // Once the drawer is open it is made clickable so taps on empty parts of it are consumed
        // rather than passed to the page below.
        mReadDlSlide.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                mReadDlSlide.setClickable(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View view, float slideOffset) {
            }

            @Override
            public void onDrawerClosed(View view) {
            }
        });
        // The listener has no body. Setting any click listener makes the view clickable, so taps
        // on the drawer header are consumed.
        categoryContainer.setOnClickListener(ReadActivity::onCategoryContainerClick);
        pageController.setLeftView(leftView);
        refreshAdContainer();
        touchLeft.setOnClickListener(this::onPrevTouchClick);
        touchCenter.setOnClickListener(this::onCenterTouchClick);
        touchRight.setOnClickListener(this::onNextTouchClick);
        // Night mode is read again from ReadSettings before setEyeProtect, which uses it to decide
        // whether the eye-protection overlay is shown.
        isNightMode = ReadSettings.isNightMode();
        setEyeProtect(isEyeProtect);
        showReadGuide();
        initTicketDialog();
        initMoreMenu();
        initTouchFloatView();
        initPayModel();
    }

    private void onPageCreated() {
        hideSystemBar();
    }

    /**
     * With a previous chapter that is unlocked, a page is turned backward. If that chapter is
     * locked, the controller jumps to it and the returned index is highlighted. The check uses the
     * previous chapter even when the current page is mid-chapter, and chapter 0 does nothing.
     */
    private void onPrevTouchClick(View view) {
        if (pageController == null || pageController.getCurPage() == null) {
            return;
        }
        if ((pageController.getCurPage().getChapterPos() - 1) >= 0) {
            if (!isChapterLocked(pageController.getCurPage().getChapterPos() - 1)) {
                mPvReadPage.prevPage();
            } else {
                highlightCategory(pageController.skipPreChapter());
            }
        }
    }

    private void onCenterTouchClick(View view) {
        toggleMenu(true);
    }

    /**
     * Acts only when a next chapter exists: with 10 chapters and current index 9, index 10 fails
     * the check and nothing happens. A locked next or current chapter makes the controller jump to
     * the next chapter. Otherwise one page is turned forward.
     */
    private void onNextTouchClick(View view) {
        if (pageController == null || pageController.getCurPage() == null) {
            return;
        }
        int nextpos = pageController.getCurPage().getChapterPos();
        if ((nextpos + 1) >= 0 && (nextpos + 1) < mCollBook.getBookChapters().size()) {
            if (isChapterLocked(nextpos + 1)) {
                highlightCategory(pageController.skipNextChapter());
            } else {
                if (nextpos >= 0 && isChapterLocked(nextpos)) {
                    highlightCategory(pageController.skipNextChapter());
                } else {
                    mPvReadPage.nextPage();
                }
            }
        }
    }

    private static void onCategoryContainerClick(View view) {
    }

    private void updateMenuCover() {
        // The cover block is moved right by the screen width, so it is laid out and drawable but
        // off screen. Its snapshot becomes the book's cover page.
        coverZone.setTranslationX(ScreenUtils.getDisplayMetrics().widthPixels);
        coverName.setText(mCollBook.getTitle());
        author.setText(mCollBook.getAuthor());
        String coverStr = ApiConstants.IMAGE_BASE_URL + mCollBook.getCover();
        // A load failure also calls attachCover, so the controller gets a cover bitmap either with
        // the loaded image or with the placeholder.
        Glide.with(this).load(coverStr).apply(new RequestOptions().placeholder(R.mipmap.ic_book_loading)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                attachCover();
                // Returning false lets Glide carry on with its normal handling of the result for
                // the target image view.
                return false;
            }

            // 封面加载结束后把封面区域绘制成位图交给翻页控制器
            private void attachCover() {
                // Posted through bannerHandler so the snapshot is taken after the image view has
                // received its drawable. Exceptions and Errors raised while building the bitmap
                // are both caught and printed.
                bannerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = ImageUtil.createBitmapFromView(coverZone);
                            if (pageController != null && bitmap != null) {
                                // The bitmap is given the app's screen density before the
                                // controller gets it, and then the page is redrawn so the cover
                                // appears.
                                bitmap.setDensity(BaseApplication.screenDensity);
                                pageController.setCoverBitmap(bitmap);
                                redrawPage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error error) {
                            error.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                attachCover();
                return false;
            }
        }).into(coverImg);
    }

    private void showTicketTips() {
        // Cancelling a running animator set also delivers onAnimationEnd, which hides the tip, and
        // the new animation's onAnimationStart then shows it again.
        if (ticketTipsAnimator != null) {
            ticketTipsAnimator.cancel();
        }
        ticketTipsAnimator = new AnimatorSet();
        ticketTipsAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ticketTipsZone.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ticketTipsZone.setTranslationX(-ticketTipsZone.getWidth());
                ticketTipsZone.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        ticketTipsZone.setTranslationX(-ticketTipsZone.getWidth());
        // Slides from one tip width off the left edge to 100 px past the right edge over 8
        // seconds, with alpha going 0.8, 1, 0.8. screenWidth is set by initTouchFloatView during
        // initView.
        ObjectAnimator transX = ObjectAnimator.ofFloat(ticketTipsZone, "translationX", -ticketTipsZone.getWidth(),
                screenWidth + 100);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ticketTipsZone, "alpha", 0.8f, 1.0f, 0.8f);
        ticketTipsAnimator.setDuration(8000L);
        ticketTipsAnimator.play(transX).with(alpha);
        ticketTipsAnimator.start();
    }

    private void initPayModel() {
        payModel = new PayModel(this);
    }

    /**
     * Shows the pay panel for the current locked chapter. It may instead buy the chapter at once
     * when auto-subscribe is on, or unlock it for free when ads are required and no reward ad is
     * ready. It expects getCurPage to be non-null and its chapter position to be a valid index.
     */
    private void showPayZone() {
        try {
            String bookName = mCollBook.getTitle();
            String chapter = "" + pageController.getChapterPos();
            HashMap<String, String> map = new HashMap<>();
            map.put("BookName", bookName);
            map.put("Chapter", chapter);
            AnalyticsTracker.getInstance(this).trackEventWithParams(EventKeys.payShowEvent, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean subShowed = false;
        // A reader who is not logged in, while isNeedShowAd returns false, gets the login prompt.
        // subShowed then stops the auto-subscribe purchase below.
        if (!SocialLoginManager.getInstance().isLoggedIn() && !AdFreeManager.get().isNeedShowAd()) {
            showSubscribeDialog();
            subShowed = true;
        }
        try {
            eventTracker.reportAction(mCollBook.getBookId(), "show", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isSubscribed = false;
        //当前章节收费设定
        int price = (int) mCollBook.getBookChapters().get(pageController.getCurPage().getChapterPos()).getWordCount();
        if (price <= 0) {
            price = 3501;
        }

        BookSubscribeBean bookSubscribeBean = BookSubscribeRepository.getInstance().getSubscribe(mCollBook.getBookId());
        if (bookSubscribeBean != null) {
            isSubscribed = bookSubscribeBean.getAutoSubscribe() == 1;
        }
        // getEnoughState returns 2 for the recharge label, which varies with the promotion type,
        // and 0 or 1 for the subscribe label. With auto-subscribe on and no login prompt shown,
        // the chapter is bought at once and the method returns before the panel is shown.
        int balanceState = payModel.getEnoughState(price);
        switch (balanceState) {
            case 2://立即充值
                if (PurchasePromotionManager.determinePurchasePromotionType() == 2) {
                    payBtn.setText("首充福利·超值體驗");
                } else if (PurchasePromotionManager.determinePurchasePromotionType() == 3) {
                    payBtn.setText("限時禮包·VIP尊享");
                } else {
                    payBtn.setText("立即充值");
                }
                break;
            case 0://订阅章节
            case 1://订阅章节
                payBtn.setText("訂閱章節");
                if (isSubscribed && !subShowed) {//之前订阅过
                    buyChapter2(price, true);
                    return;
                }
                break;
            default:
                break;
        }

        int finalPrice = price;
        // A manual purchase that succeeds stores the checkbox state as the book's auto-subscribe
        // setting. It updates the existing record or creates one, and sets the book id, name and
        // update time.
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyChapter2(finalPrice, false)) {
                    BookSubscribeBean tempBookSubscribeBean = bookSubscribeBean;
                    if (tempBookSubscribeBean == null) {
                        tempBookSubscribeBean = new BookSubscribeBean();
                    }
                    tempBookSubscribeBean.setBookId(mCollBook.getBookId());
                    tempBookSubscribeBean.setBookName(mCollBook.getTitle());
                    tempBookSubscribeBean.setAutoSubscribe(isSubscribed ? 1 : 0);
                    tempBookSubscribeBean.setUpdateTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    BookSubscribeRepository.getInstance().saveSubscribe(tempBookSubscribeBean);
                }
            }
        });

        // 没有订阅记录时默认勾选自动订阅
        if (bookSubscribeBean == null) {
            isSubscribed = true;
        }
        if (isSubscribed) {
            paySubImg.setImageResource(R.mipmap.pay_sub);
        } else {
            paySubImg.setImageResource(R.mipmap.pay_unsub);
        }

        // Each tap flips the checkbox state and its icon. The flipped value is what a successful
        // purchase saves.
        paySubImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSubscribed) {
                    isSubscribed = false;
                    paySubImg.setImageResource(R.mipmap.pay_unsub);
                } else {
                    isSubscribed = true;
                    paySubImg.setImageResource(R.mipmap.pay_sub);
                }
            }
        });

        // 扩大订阅勾选框的点击区域
        View parent = (View) paySubImg.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // The hit rect grows by 40 dp on each side. The work is posted to the parent so
                // paySubImg has been laid out and getHitRect returns real bounds.
                paySubImg.getHitRect(bounds);
                bounds.top -= ScreenUtils.dpToPx(40);
                bounds.bottom += ScreenUtils.dpToPx(40);
                bounds.left -= ScreenUtils.dpToPx(40);
                bounds.right += ScreenUtils.dpToPx(40);
                TouchDelegate touchDelegate = new TouchDelegate(bounds, paySubImg);
                parent.setTouchDelegate(touchDelegate);
            }
        });

        // The cost shown is consumeByCount(price), and the balance shown is the sum of tickets
        // from the last month.
        String paycoins = String.format(" %s 轻言币", Long.valueOf(payModel.consumeByCount(price)));
        payTxtCoin.setText(paycoins);
        String lefttickets = String.format(" %s轻言币", "" + TicketRecordRepository.getInstance().sumOneMonthTickets());
        payTxtTicket.setText(lefttickets);
        payZone.setVisibility(View.VISIBLE);

        // The panel background consumes every touch so taps on it do not turn pages or reach the
        // reading view below.
        payBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //展示广告激励
        if (AdFreeManager.get().isNeedShowAd()) {
            if (rewardManager.isReady()) {
                rewardZone.setVisibility(View.VISIBLE);
                payBg.setVisibility(View.GONE);
            } else {
                markChaptersPurchased(2);
            }
            rewardBtn.setOnClickListener(this::onRewardClick);
        } else {
            rewardZone.setVisibility(View.GONE);
            payBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds rewardListener and shows the reward ad. If no ad is ready, the current chapter is
     * unlocked with type 2 and the panel closes.
     */
    private void onRewardClick(View view) {
        if (rewardManager.isReady()) {
            rewardManager.addListener(rewardListener);
            rewardManager.show();
        } else {
            markChaptersPurchased(2);
        }
    }

    /**
     * Returns true only when the balance state is 0 and the purchase has been recorded. State 2
     * opens PayBillingActivity, and any other non-zero state buys nothing. notBuy2Subscibe is true
     * for the automatic purchase made from showPayZone.
     */
    private boolean buyChapter2(int chapterPrice2, boolean notBuy2Subscibe) {
        BookChapter chapter = mCollBook.getBookChapters().get(pageController.getCurPage().getChapterPos());

        // The cost is stored as a negative number. If consumeByCount returns 35, the ticket
        // record, the detail record and the book's total cost all get -35.
        long totalPrice = -payModel.consumeByCount(chapterPrice2);

        final String curTime = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        int balanceState = payModel.getEnoughState(chapterPrice2);
        boolean show = false;
        if (balanceState != 0) {
            if (balanceState == 2) {//立即充值
                startActivity(new Intent(ReadActivity.this, PayBillingActivity.class));
            }
            totalPrice = 0L;
        } else {//余额充足
            TicketRecordBean ticketRecordBean = new TicketRecordBean();
            ticketRecordBean.setNum(totalPrice);
            ticketRecordBean.setObtainType(1);
            ticketRecordBean.setAcqConsume(1);
            ticketRecordBean.setType(50);//阅读花费
            ticketRecordBean.setRecordTime(curTime);
            TicketRecordRepository.getInstance().saveTicketRecord(ticketRecordBean);

            ConsumeDetailRecordBean consumeDetailRecordBean = new ConsumeDetailRecordBean();
            consumeDetailRecordBean.setAid(mCollBook.getBookId());
            consumeDetailRecordBean.setBookName(mCollBook.getTitle());
            consumeDetailRecordBean.setChapterId(chapter.getId());
            consumeDetailRecordBean.setChapterTitle(chapter.getTitle());
            consumeDetailRecordBean.setType(0);
            consumeDetailRecordBean.setCost(totalPrice);
            consumeDetailRecordBean.setTime(curTime);
            ConsumeDetailRecordRepository.getInstance().saveConsumeDetail(consumeDetailRecordBean);

            // Keeps a per-book total. An existing record gains one chapter and the cost is added
            // to its total. The first purchase creates a record with a count of 1 and the cover.
            BookConsumeRecord bookConsumeRecord = ConsumeRecordRepository.getInstance().getConsumeRecord(mCollBook.getBookId());

            if (bookConsumeRecord != null) {
                bookConsumeRecord.setChapterCount(bookConsumeRecord.getChapterCount() + 1L);
                bookConsumeRecord.setTotalCost(bookConsumeRecord.getTotalCost() + totalPrice);
                bookConsumeRecord.setTime(curTime);
                ConsumeRecordRepository.getInstance().saveConsumeRecord(bookConsumeRecord);
            } else {
                BookConsumeRecord bookConsumeRecord2 = new BookConsumeRecord();
                bookConsumeRecord2.setAid(mCollBook.getBookId());
                bookConsumeRecord2.setBookName(mCollBook.getTitle());
                bookConsumeRecord2.setChapterCount(1L);
                bookConsumeRecord2.setCover(mCollBook.getCover());
                bookConsumeRecord2.setTotalCost(totalPrice);
                bookConsumeRecord2.setTime(curTime);
                ConsumeRecordRepository.getInstance().saveConsumeRecord(bookConsumeRecord2);
            }

            // Writes the unlock record with type 1, so isChapterLocked finds it and treats the
            // chapter as subscribed from then on.
            markChaptersPurchased(1);
            show = true;
        }

        try {
            String bookName = mCollBook.getTitle();
            String chapter2 = "" + pageController.getChapterPos();
            // The tracked CostCoin is always "0" and CostTicket is the signed total, so a purchase
            // logs a negative value and a failed attempt logs 0.
            String conintType = "" + 0L;
            String timeType = "" + totalPrice;
            HashMap<String, String> map = new HashMap<>();
            map.put("BookName", bookName);
            map.put("Chapter", chapter2);
            map.put("CostCoin", conintType);
            map.put("CostTicket", timeType);
            map.put("Type", notBuy2Subscibe ? "A" : "M");

            if (show) {
                //刷新充值界面显示
                long totalTicketCount = TicketRecordRepository.getInstance().sumOneMonthTickets();
                SocialLoginManager.getInstance().syncGold(this, "" + totalTicketCount);

                AnalyticsTracker.getInstance(this).trackEventWithParams(EventKeys.subscribeEvent, map);
                FirebaseLogger.logChapterPurchase(EventKeys.subscribeFirebaseEvent, bookName, pageController.getChapterPos(), (int) 0L, (int) totalPrice, notBuy2Subscibe);
                eventTracker.reportAction(mCollBook.getBookId(), "detailPageShow", null);
            } else {
                // When nothing was bought, the billing-page event names the promotion in effect,
                // matching the label showPayZone put on the pay button.
                if (PurchasePromotionManager.determinePurchasePromotionType() == 2) {
                    map.put("From", "Read-首充优惠");
                } else if (PurchasePromotionManager.determinePurchasePromotionType() == 3) {
                    map.put("From", "Read-充值优惠");
                } else {
                    map.put("From", "Read");
                }

                AnalyticsTracker.getInstance(this).trackEventWithParams("goto_pay_billing", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return show;
    }

    private void showSubscribeDialog() {
        String msg = "登录领取轻言币, 解锁更多章节, 是否继续?";
        String from = "Subscibe";

        showLoginDialog(msg, from);

        try {
            String bookName = mCollBook.getTitle();
            String chapter = "" + pageController.getChapterPos();
            HashMap<String, String> map = new HashMap<>();
            map.put("BookName", bookName);
            map.put("Chapter", chapter);
            AnalyticsTracker.getInstance(this).trackEventWithParams(EventKeys.subscribeLoginEvent, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "is_first_read" defaults to true, so a fresh install sees the guide. The first image is
     * shown and guideIndex moves to 1. Page mode is forced to simulation both in settings and in
     * the view.
     */
    private void showReadGuide() {
        if (SpUtils.getBoolean(this, "is_first_read", true)) {//第一次启动
            readGuide.setImageResource(guideImages[guideIndex]);
            guideIndex++;
            ReadSettings.setReadMode(PageView.PAGE_MODE_SIMULATION);
            mPvReadPage.setPageMode(PageView.PAGE_MODE_SIMULATION);
            readGuide.setOnClickListener(this::onGuideClick);
            readGuide.setVisibility(View.VISIBLE);
        } else {
            readGuide.setImageBitmap(null);
            readGuide.setVisibility(View.GONE);
        }
    }

    /**
     * With four images, the three taps after the first show indexes 1 to 3, and the fourth tap
     * hides the guide and clears "is_first_read" so it never shows again.
     */
    private void onGuideClick(View view) {
        if (guideIndex >= guideImages.length) {
            readGuide.setImageBitmap(null);
            readGuide.setVisibility(View.GONE);
            SpUtils.putBoolean(this, "is_first_read", false);
        } else {
            readGuide.setImageResource(guideImages[guideIndex]);
            guideIndex++;
        }
    }

    /**
     * Hides the chapter-end area and marks it not shown, then starts loads for both the native
     * card and the banner so either can fill the area the next time a scroll finishes with enough
     * space.
     */
    private void refreshEndAd() {
        endAdShown = false;
        endAdZone.setVisibility(View.GONE);
        endAd.setVisibility(View.GONE);

        LogUtil.i("readAdreadAd", "refresh endad");
        loadEndNativeAd();

        LogUtil.i("readAdreadAd", "refresh endbanner");
        loadEndBannerAd();
    }

    private void initMoreMenu() {
        //初始化更多菜单
        View moreMenuView = LayoutInflater.from(this).inflate(R.layout.popup_child_menu, null);
        moreMenuView.findViewById(R.id.share).setOnClickListener(this::onShareMenuClick);
        moreMenuView.findViewById(R.id.countdown).setOnClickListener(this::onCountdownMenuClick);

        s2tIcon = moreMenuView.findViewById(R.id.s2t_icon);
        s2tText = moreMenuView.findViewById(R.id.s2t_txt);
        s2tLayout = moreMenuView.findViewById(R.id.s2t_layout);
        // Switches the text conversion only when a chapter is open, though the popup and menu
        // always close. The label shows the form the next tap will switch to, so enabling
        // conversion shows the "to simplified" text.
        s2tLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //繁简体转换
                if (pageController != null && pageController.isChapterOpen()) {
                    resetPageState();
                    if (SettingsManager.getInstance().isS2tEnabled()) {
                        s2tIcon.setImageResource(R.mipmap.txt_t);
                        s2tText.setText(R.string.menu_convet_2_t);
                        SettingsManager.getInstance().setS2tEnabled(false);
                    } else {
                        s2tIcon.setImageResource(R.mipmap.txt_s);
                        s2tText.setText(R.string.menu_convet_2_s);
                        SettingsManager.getInstance().setS2tEnabled(true);
                    }
                    pageController.resetForConvert(isCollected);
                    // The book is reloaded on an io thread. Exceptions from loadBook are logged
                    // inside map, so the stream still completes and onError is reached only for
                    // other failures.
                    Observable.just(Boolean.valueOf(true)).map(new Function<Boolean, Object>() {
                        @Override
                        public Object apply(Boolean aBoolean) throws Exception {
                            try {
                                pageController.loadBook(mCollBook);
                            } catch (Exception e) {
                                LogUtil.e(TAG, Log.getStackTraceString(e));
                            }
                            return new Object();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object o) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG, "onError" + e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
                moreMenuPopup.dismiss();
                toggleMenu(false);
            }
        });

        moreMenuPopup = new MenuPopup.Builder(this).setView(moreMenuView).setSize(getResources().getDimensionPixelSize(R.dimen.popwindow_w), -2).setOutsideTouchable(
                true).create();
    }

    private void onShareMenuClick(View view) {
        shareReadPage();
        moreMenuPopup.dismiss();
        toggleMenu(false);
    }

    private void onCountdownMenuClick(View view) {
        // "is_floatwindow_open" defaults to true. Each tap flips it and the floating view's
        // visibility, and the next menu opening shows the matching countdown label.
        if (SpUtils.getBoolean(this, "is_floatwindow_open", true)) {
            SpUtils.putBoolean(ReadActivity.this, "is_floatwindow_open", false);
            floatView.setVisibility(View.GONE);
            AnalyticsTracker.getInstance(ReadActivity.this).trackEventWithAttribute("floatview_show", "关闭悬浮窗奖励");
        } else {
            SpUtils.putBoolean(ReadActivity.this, "is_floatwindow_open", true);
            floatView.setVisibility(View.VISIBLE);
            AnalyticsTracker.getInstance(ReadActivity.this).trackEventWithAttribute("floatview_show", "打开悬浮窗奖励");
        }
        moreMenuPopup.dismiss();
        toggleMenu(false);
    }

    private void shareReadPage() {
        AnalyticsTracker.getInstance(this).trackEventWithAttribute("click_share", "阅读页面");
        ResultShareDialog dialog = new ResultShareDialog(
                ReadActivity.this, null, "from_slide"
        );
        dialog.show();
    }

    /**
     * Checked in order: the free range, a limited-free campaign, the chapter's paid flag, then an
     * unlock record. The book's own free count applies unless it is -1, in which case the global
     * count is used, so a count of 10 makes positions 0–9 free. pos must be a valid index or get
     * throws.
     */
    private boolean isChapterLocked(int pos) {
        BookChapter bookChapter = mCollBook.getBookChapters().get(pos);
        boolean isPublicFree = (mCollBook.getFreeChapterCount() != -1 ? pos < mCollBook.getFreeChapterCount() : pos < UnlockConfig.getInstance().getFreeChapterCount());
        //锁定章节设定
        if (isPublicFree) {
            LogUtil.i(TAG, "isHasLocked chapterPos:" + pos + " 免费章节");
            return false;
        } else if (isFreeLimited()) {
            LogUtil.i(TAG, "isHasLocked chapterPos:" + pos + " 限免");
            return false;
        } else if (mCollBook.getBookChapters().get(pos).isPaid()) {
            LogUtil.i(TAG, "isHasLocked chapterPos:" + pos + "兼容原数据库 getHasPay");
            return false;
        } else if (ChapterVipRepository.getInstance().getChapterVip(bookChapter.getId()) != null) {
            LogUtil.i(TAG, "isHasLocked chapterPos:" + pos + " 已经订阅");
            return false;
        } else {
            LogUtil.i(TAG, "isHasLocked chapterPos:" + pos + " 显示订阅");
            return true;
        }
    }

    /**
     * Returns true as soon as any active campaign lists this book's id. A missing entity, an empty
     * list or any exception, such as a null id in a campaign entry, returns false.
     */
    private boolean isFreeLimited() {
        try {
            LimitFreeEntity limitFreeEntity = LimitFreeManager.get().getLimitFreeEntity();
            if (limitFreeEntity != null && limitFreeEntity.getData() != null && limitFreeEntity.getData().size() > 0) {
                for (LimitFreeEntity.DataBean dataBean : limitFreeEntity.getData()) {
                    if (dataBean.isActive()) {
                        if (dataBean.getBook_list().size() > 0) {
                            for (LimitFreeEntity.DataBean.BookListBean bookListBean : dataBean.getBook_list()) {
                                if (bookListBean.getId().equals(mCollBook.getBookId())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Expects a current page. A null page throws here, which the try/catch blocks in the callbacks
     * that use it absorb.
     */
    private boolean isCurrentLocked() {
        return isChapterLocked(pageController.getCurPage().getChapterPos());
    }

    private void initTouchFloatView() {
        ViewConfiguration configuration = ViewConfiguration.get(this);
        touchSlop = configuration.getScaledTouchSlop();
        screenHeight = ScreenUtils.getScreenHeight(this);
        screenWidth = ScreenUtils.getScreenWidth(this);
        statusBarHeight = ScreenUtils.getStatusBarHeight();
        bottomBarHeight = ScreenUtils.getNavigationBarHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
        // The floating view starts just below the status bar. Dragging then limits its top to that
        // same height.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight();
        floatView.setLayoutParams(layoutParams);

        floatView.setOnTouchListener(new View.OnTouchListener() {
            float mStartRawX;
            float mStartRawY;
            float mMoveX;
            float mMoveY;
            int mLeft;
            int mTop;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        mStartRawX = event.getRawX();
                        mStartRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upRawX = event.getRawX();
                        upRawY = event.getRawY();
                        isFloatDragged = Math.abs(upRawX - downRawX) > touchSlop || Math.abs(upRawY - downRawY) > touchSlop;
                        //没有移动时
                        if (!isFloatDragged) {
                            startActivity(new Intent(ReadActivity.this, CouponDetailActivity.class));
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The start point is reset after each move, so each step adds only the
                        // distance since the previous event to the view's position.
                        mMoveX = event.getRawX() - mStartRawX;
                        mMoveY = event.getRawY() - mStartRawY;

                        //设置移动布局范围
                        mLeft = (int) (floatView.getX() + mMoveX);
                        mTop = (int) (floatView.getY() + mMoveY);

                        // Left is kept between 0 and screenWidth minus the view size. With a 1080
                        // px screen and a 150 px view, any left beyond 930 becomes 930. Top is
                        // kept between the status bar height and screenHeight minus the size.
                        if (mLeft <= 0) {
                            mLeft = 0;
                        }

                        if (mLeft >= screenWidth - getResources().getDimensionPixelSize(R.dimen.floatview_size)) {
                            mLeft = (int) screenWidth - getResources().getDimensionPixelSize(R.dimen.floatview_size);
                        }

                        if (mTop <= statusBarHeight) {
                            mTop = (int) statusBarHeight;
                        } else if (mTop >= screenHeight - getResources().getDimensionPixelSize(R.dimen.floatview_size)) {
                            mTop = (int) (screenHeight - getResources().getDimensionPixelSize(R.dimen.floatview_size));
                        }

                        floatView.setX(mLeft);
                        floatView.setY(mTop);

                        mStartRawX = event.getRawX();
                        mStartRawY = event.getRawY();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void openBookDetail() {
        Intent intent = new Intent(ReadActivity.this, BookDetailActivity.class);
        intent.putExtra("book_id", mCollBook.getBookId());
        intent.putExtra("book_from", "读书页面");
        startActivity(intent);
    }

    private void initTicketDialog() {
        ticketDialog = new TicketDialog(this);
        // The listener overrides nothing. The preset title, message and coin text stay until the
        // dialog is shown, and showRewardCoinDialog turns the double option off before showing it.
        ticketDialog.setListener(new TicketDialog.Listener() {
        });
        ticketDialog.setDoubleEnabled(true);
        ticketDialog.setTitle("已阅读30分钟");
        ticketDialog.setMessage("恭喜您已获得60金币");
        ticketDialog.setCoinText("60");
    }

    /**
     * Only when needAdRefresh is set does it hide the container, choose a new vertical offset and
     * request one native ad. Every call then disables the native pool and moves leftView off
     * screen until an ad page reveals it.
     */
    private void refreshAdContainer() {
        if (needAdRefresh) {
            //先隐藏
            adContainer.setVisibility(View.GONE);
            updateAdTranslation();
            //需要重新加载广告
            loadNativeAd();
            needAdRefresh = false;
        }
        nativeAdManager.setEnabled(false);
        leftView.setTranslationX(-ScreenUtils.getDisplayMetrics().widthPixels);
    }

    /**
     * Mode 1 always offsets the container by displayHeight*5/32 using integer division, so 2340 px
     * gives 365. Mode 2 picks that offset or 0 with even odds. Any other mode uses 0. A null
     * readConfig leaves the offset unchanged.
     */
    private void updateAdTranslation() {
        if (readConfig != null) {
            if (readConfig.getShowAdMode() == 1) {
                adContainer.setTranslationY((float) (displayHeight * 5 / 32));
            } else if (readConfig.getShowAdMode() == 2) {
                boolean random = (Math.random() > 0.5);
                if (random) {
                    adContainer.setTranslationY((float) (displayHeight * 5 / 32));
                } else {
                    adContainer.setTranslationY(0.0F);
                }
            } else {
                adContainer.setTranslationY(0.0F);
            }
        }
    }

    /**
     * Returning false stops the turn. In the error state a non-empty chapter list retries the
     * content, and an empty one restarts loading and the chapter request. On page 0 of a chapter
     * whose previous chapter is locked, the controller jumps there instead of turning.
     */
    private boolean onPrevPageRequest() {
        if (pageController.getPageStatus() == PageController.STATUS_ERROR) {
            if (mBookChapterList != null && mBookChapterList.size() > 0) {
                pageController.retryLoad();
            } else {
                pageController.startLoading();
                fetchChapters();
            }
            return false;
        }
        try {
            int chapterPos = pageController.getChapterPos() - 1;
            if (pageController.getCurPage().getPosition() == 0 && chapterPos >= 0 && isChapterLocked(chapterPos)) {
                highlightCategory(pageController.skipPreChapter());
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Returns false and retries the load in the error state, and returns true otherwise. onResume
     * also calls it, so coming back to a failed screen triggers a retry.
     */
    private boolean onNextPageRequest() {
        if (pageController.getPageStatus() == PageController.STATUS_ERROR) {
            if (mBookChapterList != null && mBookChapterList.size() > 0) {
                pageController.retryLoad();
            } else {
                pageController.startLoading();
                fetchChapters();
            }
            return false;
        } else {
            return true;
        }
    }

    @SuppressLint("ResourceType")
    public void setEyeProtect(boolean eyeProtect) {
        this.isEyeProtect = eyeProtect;
        // The saved background value indexes ThemeColor.values(), so it must be within the enum's
        // range. In night mode the overlay is hidden and the theme is left as it is.
        ThemeColor themeColor = ThemeColor.values()[ReadSettings.getBackground()];

        if (this.isNightMode) {
            eyeView.setVisibility(View.GONE);
        } else if (eyeProtect) {
            eyeView.setVisibility(View.VISIBLE);
            // With eye protection on, the overlay takes the theme's tinted background. With it
            // off, the overlay is hidden but keeps the plain page background. The controller gets
            // the theme in both cases.
            eyeView.setBackgroundResource(themeColor.getEyeProtectBg());
            pageController.setTheme(themeColor);
        } else {
            eyeView.setVisibility(View.GONE);
            eyeView.setBackgroundResource(themeColor.getPageBg());
            pageController.setTheme(themeColor);
        }
    }

    @SuppressLint("CheckResult")
    private void loadChapterMarks() {
        if (mCollBook.isLocal()) {
            pageController.loadBook(mCollBook);
            LogUtil.d(TAG, "open local book");
        } else {
            // Bookmarks are copied into markList first. The chapter list is then read on an io
            // thread and handed to onCachedChaptersLoaded on the main thread. No error consumer is
            // given and the subscription is not stored.
            BookMarkRepository.getInstance().loadBookMarks(mBookId).doOnNext((Consumer<List<BookMarkBean>>) beans -> {
                if (beans != null) {
                    markList.clear();
                    markList.addAll(beans);
                }
            }).observeOn(Schedulers.io()).flatMap((Function<List<BookMarkBean>, ObservableSource<List<BookChapter>>>) marks -> {
                return loadChapterBeans(marks);
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(chapters -> {
                onCachedChaptersLoaded(chapters);
            });
        }
    }

    /**
     * The bookmarks argument is not used. Only the cached chapter list for mBookId is returned.
     */
    private ObservableSource<List<BookChapter>> loadChapterBeans(List<BookMarkBean> marks) throws Exception {
        return BookChapterRepository.getInstance().loadChapters(mBookId);
    }

    /**
     * Bookmarks go to the controller first. An empty cache or a book marked updated fetches from
     * the network with chaptersNeedRefetch set, and otherwise the cached chapters become the
     * book's list and the book is opened.
     */
    private void onCachedChaptersLoaded(List<BookChapter> chapters) throws Exception {
        if (markList != null) {
            pageController.setMarkList(markList);
        }
        if (chapters == null || chapters.size() == 0 || mCollBook.isUpdate()) {
            chaptersNeedRefetch = true;
            fetchChapters();
        } else {
            mCollBook.setBookChapters(chapters);
            mBookChapterList = chapters;
            pageController.loadBook(mCollBook);
        }
    }

    private void initCategoryLists() {
        mRvReadCategory.setLayoutManager(new LinearLayoutManager(this));
        mCategoryAdapter = new CategoryAdapter(mCategoryList);
        mRvReadCategory.setAdapter(mCategoryAdapter);
        fastscroll.setRecyclerView(mRvReadCategory);

        // The first row is highlighted only if entries are already present. Later fills are
        // highlighted through onCategoryFinish and the chapter callbacks.
        if (mCategoryList.size() > 0) {
            highlightCategory(0);
        }
        mCategoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            onCategoryItemClick(adapter, view, position);
        });
        //mark
        rvMarkCategory.setLayoutManager(new LinearLayoutManager(this));
        mMarkAdapter = new MarkAdapter(markList);
        rvMarkCategory.setAdapter(mMarkAdapter);
        fastscrollMark.setRecyclerView(rvMarkCategory);
        mMarkAdapter.setOnItemClickListener((adapter, view, position) -> {
            onMarkItemClick(adapter, view, position);
        });
    }

    /**
     * The tapped row is highlighted as if it were a chapter index and then mapped back when
     * reversed: in a 100-row reversed list, row 0 opens chapter 99.
     */
    private void onCategoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        AnalyticsTracker.getInstance(this).trackEventWithAttribute("click_category", "阅读");
        highlightCategory(position);
        mReadDlSlide.closeDrawer(Gravity.START);
        if (!isReversed) {
            pageController.skipToChapter(position);
        } else {
            pageController.skipToChapter(adapter.getItemCount() - position - 1);
        }
    }

    private void onMarkItemClick(BaseQuickAdapter adapter, View view, int position) {
        mReadDlSlide.closeDrawer(Gravity.START);
        // Bookmark rows line up with markList because the adapter was built on that same list.
        pageController.skipToMark(markList.get(position));
    }

    /**
     * Takes a chapter index and converts it to a row index when reversed, so chapter 3 of 100
     * becomes row 96. Exactly that row is selected and all others cleared, and an index outside
     * the range clears every row.
     */
    private void highlightCategory(int position) {
        if (isReversed) {
            position = mCategoryList.size() - position - 1;
        }
        for (int i = 0; i < mCategoryList.size(); i++) {
            PageData pageData = mCategoryList.get(i);
            if (i == position) {
                pageData.setSelected(true);
            } else {
                pageData.setSelected(false);
            }
        }

        mPvReadPage.post(new Runnable() {
            @Override
            public void run() {
                mCategoryAdapter.notifyDataSetChanged();
            }
        });
    }

    private void refreshMarkList() {
        mPvReadPage.post(new Runnable() {
            @Override
            public void run() {
                mMarkAdapter.notifyDataSetChanged();
            }
        });
    }

    private void updateNightModeViews() {
        if (isNightMode) {
            nightModeTxt.setText("日间模式");
            nightModeImg.setImageResource(R.mipmap.read_menu_morning);
        } else {
            nightModeTxt.setText("夜间模式");
            nightModeImg.setImageResource(R.mipmap.read_menu_night);
        }
    }

    private void applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The top menu is padded by the status bar height on KitKat and later. The drawer
            // header always gets the status bar height plus 24 dp.
            mReadAblTopMenu.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }
        categoryContainer.setPadding(0, ScreenUtils.getStatusBarHeight() + ScreenUtils.dpToPx(24), 0, 0);
    }

    private void applyBottomMargin() {
        // In full-screen mode the bottom menu is raised by the navigation bar height so it is not
        // hidden behind it. Otherwise the margin is reset to 0.
        if (ReadSettings.isFullScreen()) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mReadLlBottomMenu.getLayoutParams();
            marginLayoutParams.bottomMargin = ScreenUtils.getNavigationBarHeight();
            mReadLlBottomMenu.setLayoutParams(marginLayoutParams);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mReadLlBottomMenu.getLayoutParams();
            marginLayoutParams.bottomMargin = 0;
            mReadLlBottomMenu.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Closes the top menu if it is open, or else the settings dialog, and reports whether anything
     * was closed. The page touch listener negates the result to decide whether the touch may
     * continue.
     */
    private boolean hideMenuIfShown() {
        hideSystemBar();
        if (mReadAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        }
        if (readSettingDialog.isShowing()) {
            readSettingDialog.dismiss();
            return true;
        }
        return false;
    }

    public void redrawPage() {
        if (mPvReadPage != null) {
            mPvReadPage.refreshPage();
        }
    }

    private void toggleMenu(boolean hideStatusBar) {
        //init menu animation
        loadMenuAnimations();

        // Closing starts the slide-out animations and sets both menus and the page tip to GONE.
        // The page is then redrawn, and the system bars are hidden only when the caller asks for
        // it.
        if (mReadAblTopMenu.getVisibility() == View.VISIBLE) {
            mReadAblTopMenu.startAnimation(slideTopOut);
            mReadLlBottomMenu.startAnimation(slideBottomOut);

            mReadAblTopMenu.setVisibility(View.GONE);
            mReadLlBottomMenu.setVisibility(View.GONE);
            mReadTvPageTip.setVisibility(View.GONE);
            if (hideStatusBar) {
                hideSystemBar();
            }
            redrawPage();
        } else {
            mReadAblTopMenu.setVisibility(View.VISIBLE);
            mReadLlBottomMenu.setVisibility(View.VISIBLE);
            mReadAblTopMenu.startAnimation(slideTopIn);
            mReadLlBottomMenu.startAnimation(slideBottomIn);
            // Opening the menu refreshes the bookmark icon for the current page. On an ad page the
            // method returns early and the icon keeps its last state.
            if (pageController.isChapterOpen()) {
                //判断当前小说的进度是否在书签
                PageInfo info = pageController.getCurPage();
                if (info != null) {
                    if (info.getType() == PageInfo.PageType.AD) {
                        return;
                    }
                    if (info.isMarked()) {
                        markBtn.setImageResource(R.mipmap.ic_mark_yes);
                    } else {
                        markBtn.setImageResource(R.mipmap.ic_mark_no);
                    }
                }
            }
        }
    }

    /**
     * The first call loads all four animations, and later calls return at once. Only the slide-out
     * animations are set to 200 ms.
     */
    private void loadMenuAnimations() {
        if (slideTopIn != null) {
            return;
        }
        slideTopIn = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        slideTopOut = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        slideBottomIn = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        slideBottomOut = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
        slideTopOut.setDuration(200L);
        slideBottomOut.setDuration(200L);
    }

    @OnClick({R.id.book_detail, R.id.mark_btn, R.id.more_menu, R.id.read_tv_category, R.id.read_tv_pre_chapter, R.id.revers_zone, R.id.read_tv_next_chapter, R.id.read_tv_night_mode, R.id.read_tv_setting, R.id.tv_toolbar_title, R.id.txt_category, R.id.txt_mark, R.id.brightness_category})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.book_detail:
                openBookDetail();
                break;
            case R.id.brightness_category:
                toggleMenu(false);
                readSettingDialog.show();
                break;
            // Ad pages cannot be bookmarked. An unmarked page gets a mark built from its first two
            // lines, start index and page position. It is saved, added at the front of markList
            // and attached to the page, and the break leaves the switch before the removal code.
            case R.id.mark_btn:
                if (pageController.isChapterOpen()) {
                    //判断当前小说的进度是否在书签
                    PageInfo info = pageController.getCurPage();
                    if (info != null) {
                        if (info.getType() == PageInfo.PageType.AD) {
                            return;
                        }
                        if (!info.isMarked()) {
                            info.setMarked(true);
                            BookMarkBean bean = new BookMarkBean();
                            bean.setBookId(mBookId);
                            bean.setChapterPos(info.getChapterPos());
                            bean.setChapterTitle(info.getTitle());
                            bean.setChapterLink(info.getChapterLink());
                            String preMarkTxt = "";
                            if (info.getLines() != null && info.getLines().size() >= 1) {
                                preMarkTxt = "" + (String) info.getLines().get(0);
                            }
                            // Content is the first line alone, or the first two lines joined,
                            // before trimming. A page with no lines stores the trimmed empty
                            // string.
                            bean.setContent(DateUtils.trimContent(info.getLines() != null && info.getLines().size() >= 2 ? preMarkTxt + (String) info.getLines().get(1) : preMarkTxt));
                            bean.setStartIndex(info.getStartIndex());
                            bean.setPagePos(info.getPosition());
                            bean.setCreateTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));

                            //保存书签
                            BookMarkRepository.getInstance().saveBookMark(bean);

                            markList.add(0, bean);
                            info.addMark(bean);
                            markBtn.setImageResource(R.mipmap.ic_mark_yes);
                            ToastUtil.show(R.string.add_mark);
                            break;
                        }
                        // Removes the page's first mark from storage, from markList and from the
                        // page's marked flag. Further marks on the same page stay in its list.
                        if (info.getMarks().size() > 0) {
                            info.setMarked(false);
                            BookMarkBean bean = (BookMarkBean) info.getMarks().get(0);
                            BookMarkRepository.getInstance().deleteBookMark(bean);
                            markList.remove(bean);
                            markBtn.setImageResource(R.mipmap.ic_mark_no);
                            ToastUtil.show(R.string.delete_mark);
                        }
                    }
                }
                break;

            case R.id.more_menu:
                if (moreMenuPopup != null) {
                    if (moreMenuPopup.isShowing()) {
                        moreMenuPopup.dismiss();
                    } else {
                        // Before the popup opens, the countdown and conversion labels are set from
                        // the current preferences, so they show the action the next tap will take.
                        if (SpUtils.getBoolean(this, "is_floatwindow_open", true)) {
                            TextView countdownTxt = moreMenuPopup.getContentView().findViewById(R.id.countdown_txt);
                            countdownTxt.setText("关闭倒计时");
                        } else {
                            TextView countdownTxt = moreMenuPopup.getContentView().findViewById(R.id.countdown_txt);
                            countdownTxt.setText("打开倒计时");
                        }
                        //繁简体转换
                        if (SettingsManager.getInstance().isS2tEnabled()) {
                            s2tIcon.setImageResource(R.mipmap.txt_s);
                            s2tText.setText(R.string.menu_convet_2_s);
                        } else {
                            s2tIcon.setImageResource(R.mipmap.txt_t);
                            s2tText.setText(R.string.menu_convet_2_t);
                        }
                        moreMenuPopup.showAsDropDown(moreMenu, -getResources().getDimensionPixelSize(R.dimen.dp_50), getResources().getDimensionPixelSize(R.dimen.dp_10));
                    }
                }
                break;
            case R.id.read_tv_category:
                highlightCategory(pageController.getChapterPos());
                refreshMarkList();
                toggleMenu(true);

                int showIndex = pageController.getChapterPos();
                if (isReversed) {
                    showIndex = mCategoryAdapter.getItemCount() - showIndex - 1;
                }

                // 当前章节不在首尾附近时多滚动几项，使其显示在列表中部
                if (mRvReadCategory.getAdapter() != null && mRvReadCategory.getAdapter().getItemCount() > (showIndex + 10) && (showIndex - 10) > 0) {
                    mRvReadCategory.scrollToPosition(showIndex + 5);
                } else {
                    mRvReadCategory.scrollToPosition(showIndex);
                }

                applyNightTheme();
                mReadDlSlide.openDrawer(Gravity.START);
                break;

            case R.id.read_tv_pre_chapter:
                highlightCategory(pageController.skipPreChapter());
                break;

            case R.id.revers_zone:
                //倒置目录
                if (mCategoryList != null && mCategoryList.size() > 0 && mRvReadCategory != null) {
                    // Reverses the shared list in place, gives the adapter the same list and flips
                    // isReversed with XOR. With no entries nothing changes.
                    Collections.reverse(mCategoryList);
                    mCategoryAdapter.setNewData(mCategoryList);
                    isReversed ^= true;
                    getResources();
                    updateReverseButton();
                    mCategoryAdapter.notifyDataSetChanged();
                    reversZone.invalidate();
                }
                break;

            case R.id.read_tv_next_chapter:
                highlightCategory(pageController.skipNextChapter());
                break;

            case R.id.read_tv_night_mode:
                // The toggle is passed to the controller, and brightness is applied again by the
                // same rule used in initView. Eye protection is re-evaluated, and in night mode
                // that hides the overlay.
                if (isNightMode) {
                    isNightMode = false;
                } else {
                    isNightMode = true;
                }
                pageController.setNightMode(isNightMode);
                if (ReadSettings.isBrightnessAuto()) {
                    int brightness = BrightnessUtil.getScreenBrightness(this);
                    BrightnessUtil.setBrightness(this, brightness);
                } else {
                    BrightnessUtil.setBrightness(this, ReadSettings.getBrightness());
                }
                setEyeProtect(ReadSettings.isEyeScreen());
                updateNightModeViews();
                break;

            case R.id.read_tv_setting:
                toggleMenu(false);
                readSettingDialog.show();
                break;

            case R.id.tv_toolbar_title:
                confirmExit();
                break;

            case R.id.txt_category:
                // Switching to the chapter tab shows the header again only when there are at least
                // 15 chapters, the same threshold onCategoryFinish uses.
                if (mCategoryList != null && mCategoryList.size() < 15) {
                    llReadCategory.setVisibility(View.GONE);
                } else {
                    llReadCategory.setVisibility(View.VISIBLE);
                }
                rlReadCategory.setVisibility(View.VISIBLE);
                rlReadMark.setVisibility(View.GONE);
                break;

            case R.id.txt_mark:
                llReadCategory.setVisibility(View.GONE);
                rlReadCategory.setVisibility(View.GONE);
                rlReadMark.setVisibility(View.VISIBLE);
                rlReadMark.postInvalidate();
                break;

            default:
                break;
        }
    }

    private void updateReverseButton() {
        // ThemeColor.values()[0] supplies the night icons and colours and [1] the day ones,
        // matching the choices in applyNightTheme.
        if (isReversed) {
            txtRevers.setText(R.string.desc);
            if (isNightMode) {
                reversBtn.setImageResource(ThemeColor.values()[0].getDescIcon());
            } else {
                reversBtn.setImageResource(ThemeColor.values()[1].getDescIcon());
            }
        } else {
            txtRevers.setText(R.string.order);
            if (isNightMode) {
                reversBtn.setImageResource(ThemeColor.values()[0].getAscIcon());
            } else {
                reversBtn.setImageResource(ThemeColor.values()[1].getAscIcon());
            }
        }
    }

    /**
     * Called each time the drawer opens from the menu, so the drawer matches the current
     * night-mode setting even if it changed after the drawer last opened.
     */
    private void applyNightTheme() {
        updateReverseButton();
        mCategoryAdapter.setNightMode(isNightMode);
        mCategoryAdapter.notifyDataSetChanged();
        if (isNightMode) {
            fastscroll.setViewProvider(new NightViewProvider());
            fastscrollMark.setViewProvider(new NightViewProvider());
            categoryContainer.setBackgroundColor(ContextCompat.getColor(this, ThemeColor.values()[0].getBgColor()));
            txtCategory.setTextColor(ContextCompat.getColor(this, ThemeColor.values()[0].getTextColor()));
            txtMark.setTextColor(ContextCompat.getColor(this, ThemeColor.values()[0].getTextColor()));
            txtRevers.setTextColor(ContextCompat.getColor(this, ThemeColor.values()[0].getTextColor()));
        } else {
            fastscroll.setViewProvider(new DayViewProvider());
            fastscrollMark.setViewProvider(new DayViewProvider());
            categoryContainer.setBackgroundColor(ContextCompat.getColor(this, ThemeColor.values()[1].getBgColor()));
            txtCategory.setTextColor(ContextCompat.getColor(this, ThemeColor.values()[1].getSubTextColor()));
            txtMark.setTextColor(ContextCompat.getColor(this, ThemeColor.values()[1].getSubTextColor()));
            txtRevers.setTextColor(ContextCompat.getColor(this, ThemeColor.values()[1].getSubTextColor()));
        }
    }

    /**
     * When a downloaded chapter is saved while the controller is still loading, the chapter is
     * opened in a posted runnable. The drawer list is refreshed in either case.
     */
    public void refreshChapterContent() {
        //刷新加载
        if (pageController.getPageStatus() == PageController.STATUS_LOADING) {
            mPvReadPage.post(() -> reloadPage());
        }

        mPvReadPage.post(new Runnable() {
            @Override
            public void run() {
                mCategoryAdapter.notifyDataSetChanged();
            }
        });
    }

    private void reloadPage() {
        pageController.openChapter();
    }

    /**
     * The bookmark version of refreshChapterContent: a controller that is still loading opens the
     * mark's chapter through openMarkChapter.
     */
    public void refreshMarkContent() {
        if (pageController.getPageStatus() == PageController.STATUS_LOADING) {
            mPvReadPage.post(() -> reloadMarkPage());
        }

        mPvReadPage.post(new Runnable() {
            @Override
            public void run() {
                mCategoryAdapter.notifyDataSetChanged();
            }
        });
    }

    private void reloadMarkPage() {
        pageController.openMarkChapter();
    }

    /**
     * Acts only while the controller is loading, so a failed download of a chapter that is not
     * shown yet does not replace content already on screen.
     */
    public void onChapterLoadError() {
        if (pageController.getPageStatus() == PageController.STATUS_LOADING) {
            pageController.chapterError();
        }
    }

    /**
     * Unregisters first and then registers all three URIs without descendant notification, so a
     * repeated call never leaves duplicate registrations. Any error is logged and the flag stays
     * false.
     */
    private void registerBrightnessObserver() {
        try {
            if (brightnessObserver != null && !brightnessObserving) {
                final ContentResolver cr = getContentResolver();
                cr.unregisterContentObserver(brightnessObserver);
                cr.registerContentObserver(brightnessModeUri, false,
                        brightnessObserver);
                cr.registerContentObserver(brightnessUri, false,
                        brightnessObserver);
                cr.registerContentObserver(autoBrightnessUri, false,
                        brightnessObserver);
                brightnessObserving = true;
            }
        } catch (Throwable th) {
            LogUtil.e(TAG, "[reader_dev] register mBrightObserver error! " + th);
        }
    }

    private void unregisterBrightnessObserver() {
        try {
            if (brightnessObserver != null && brightnessObserving) {
                final ContentResolver cr = getContentResolver();
                cr.unregisterContentObserver(brightnessObserver);
                brightnessObserving = false;
            }
        } catch (Throwable th) {
            LogUtil.e(TAG, "unregister BrightnessObserver error! " + th);
        }
    }

    @Override
    public void onBackPressed() {
        // With the menu open and full screen off, back only closes the menu. In full-screen mode
        // the open menu is left as it is and back goes on to confirmExit.
        if (mReadAblTopMenu.getVisibility() == View.VISIBLE) {
            if (!ReadSettings.isFullScreen()) {
                toggleMenu(true);
                return;
            }
        } else if (readSettingDialog.isShowing()) {
            readSettingDialog.dismiss();
            return;
        } else if (mReadDlSlide.isDrawerOpen(Gravity.START)) {
            mReadDlSlide.closeDrawer(Gravity.START);
            return;
        }

        confirmExit();
    }

    private void confirmExit() {
        // 是否已收藏到我的书架
        if (!isCollected) {
            addShelfDialog = new CommonDialog.Builder(this);

            if (isNightMode) {
                addShelfDialog.setStyle(1);
            } else {
                addShelfDialog.setStyle(2);
            }
            addShelfDialog.setMessage(getString(R.string.add_shelf_message))
                    .setListener(new CommonDialog.Listener() {
                        @Override
                        public void onNegative() {
                            finishWithResult();
                        }

                        @Override
                        public void onPositive() {
                            // With drawer entries loaded the book is added together with its
                            // chapters. Otherwise only the book is added.
                            if (mCategoryList != null && mCategoryList.size() > 0) {
                                bookShelfModel.addBookShelfHasChapters(mCollBook);
                            } else {
                                bookShelfModel.addBookShelf(mCollBook);
                            }
                        }
                    }).show();
        } else {
            finish();
        }
    }

    /**
     * Returns "is_result_collected" with RESULT_OK so the caller can learn whether the book ended
     * up on the shelf.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("is_result_collected", isCollected);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The timer and the brightness observer run only while the screen is visible, and onStop
        // ends and unregisters them.
        readTimeTask.startTask();
        registerBrightnessObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Total and ad page counts start again each time the screen resumes, so the values
        // reported in onPause cover one visible session.
        EventKeys.totalPageCount = 0;
        EventKeys.adPageCount = 0;

        hideSystemBar();
        if (mPvReadPage != null) {
            mPvReadPage.refreshPage();
        }
        onNextPageRequest();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the reading position before the counts are reported. Both reports read
        // totalPageCount before onResume resets it.
        pageController.saveRecord(isCollected);

        reportReadStatsToUmeng();

        reportReadStats();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!readTimeTask.isEnded()) {
            readTimeTask.endTask();
        }
        unregisterBrightnessObserver();
    }

    @Override
    public void finish() {
        // After the screen closes, an interstitial load is started. One is shown only if
        // readConfig asks for an exit ad and one was already loaded.
        super.finish();

        if (AdFreeManager.get().isNeedShowAd()) {//是否需要广告
            AdManager.getInstance(this).loadInterstitial("book_I_Read", (AdCallback) null);
            if (readConfig != null && readConfig.getNeedExitIad() == 1 && AdManager.getInstance(this).isInterstitialLoaded("book_I_Read")) {
                AdManager.getInstance(this).showInterstitial("book_I_Read");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the queued banner messages and the ad and dialog listeners, which would
        // otherwise hold on to this activity. It then disposes the content download, drops the
        // cover bitmap, closes the book and clears BookManager's book.
        super.onDestroy();
        if (bannerHandler != null) {
            bannerHandler.removeCallbacksAndMessages(null);
        }
        if (rewardManager != null) {
            rewardManager.removeListener(rewardListener);
        }
        if (rewardCoinManager != null) {
            rewardCoinManager.removeListener(rewardCoinListener);
        }
        if (nativeAdManager != null) {
            nativeAdManager.clearListener();
        }
        if (ticketDialog != null) {
            if (ticketDialog.isShowing()) {
                ticketDialog.dismiss();
            }
            ticketDialog.release();
        }
        EventBus.getDefault().unregister(this);
        super.updateLoading(0);
        if (batteryReceiver != null && receiverRegistered) {
            this.unregisterReceiver(batteryReceiver);
        }
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (pageController != null) {
            pageController.setCoverBitmap((Bitmap) null);
            pageController.closeBook();
        }
        BookManager.getInstance().setCollBook(null);
    }

    /**
     * Reports the page count twice, once for this book and once under the shared "All Book" name.
     */
    private void reportReadStatsToUmeng() {
        if (mCollBook != null) {
            //当前读书页面
            Map params = new HashMap<>();
            params.put("BookName", mCollBook.getTitle());
            UmengAnalytics.trackEventWithNumericValue(this, "read_total_page", params, EventKeys.totalPageCount);
            LogUtil.i(TAG, "statUmeng  total page:" + EventKeys.totalPageCount);
            LogUtil.i(TAG, "statUmeng  ad page:" + EventKeys.adPageCount);

            //所有书籍阅读页面
            Map params2 = new HashMap<>();
            params2.put("BookName", "All Book");
            UmengAnalytics.trackEventWithNumericValue(this, "read_allbook_total_page", params2, EventKeys.totalPageCount);
        }
    }

    private void reportReadStats() {
        // Skips reporting when no page was turned, so a session that turned no pages logs nothing.
        if (mCollBook != null && EventKeys.totalPageCount != 0) {
            FirebaseLogger.logBookProgress("read_total_page", EventKeys.totalPageCount, mCollBook.getTitle());
            FirebaseLogger.logBookProgress("read_allbook_total_page", EventKeys.totalPageCount, "All Book");
        }
    }

    /**
     * Turns each downloaded chapter into a BookChapter with a lock state from the free count. With
     * a free count of 10, indexes 0–9 get state 0 and the rest get 1. The list replaces the book's
     * chapters in place.
     */
    public void saveChapters(IBookChaptersEntity.DataBean bookdata) {
        mBookChapterList.clear();
        for (int i = 0, size = bookdata.getChapters().size(); i < size; i++) {
            BookChapter bookChapter = new BookChapter();

            bookChapter.setBookId(bookdata.getBook_id());
            bookChapter.setId(bookdata.getChapters().get(i).getId());
            bookChapter.setTitle(bookdata.getChapters().get(i).getName());
            bookChapter.setWordCount((long) bookdata.getChapters().get(i).getWord_count());
            boolean isPublicFree = (mCollBook.getFreeChapterCount() != -1 ? i < mCollBook.getFreeChapterCount() : i < UnlockConfig.getInstance().getFreeChapterCount());
            if (isPublicFree) {
                bookChapter.setLockState(0);
            } else {
                bookChapter.setLockState(1);
            }
            mBookChapterList.add(bookChapter);
        }
        mCollBook.setBookChapters(mBookChapterList);

        LogUtil.i("DorianTime", "list time:" + ((System.currentTimeMillis() - lastRequestTime) / 1000L));
        lastRequestTime = System.currentTimeMillis();
        // A book on the shelf that is marked updated gets its chapter list refreshed in the
        // controller and its update flags cleared. The book is reloaded only when
        // chaptersNeedRefetch asked for it. Every other case saves the chapters and loads the
        // book.
        if (mCollBook.isUpdate() && isCollected) {
            pageController.refreshChapterList(mBookChapterList);
            mCollBook.setUpdate(false);
            mCollBook.setUpdateTip(false);
            CollBookRepository.getInstance().saveCollBook(mCollBook);
            if (chaptersNeedRefetch) {
                chaptersNeedRefetch = false;
                pageController.loadBook(mCollBook);
            }
        } else {
            BookChapterRepository.getInstance().saveChapters(mBookChapterList);
            pageController.loadBook(mCollBook);
        }
    }

    /**
     * The parameters hide the fields of the same names: mCategoryList here is the list of chapters
     * the controller requested, not the drawer list. Only uncached chapters are requested, and
     * their titles go into a queue in the same order.
     */
    public void loadContentForPages(String mBookId, List<PageData> mCategoryList) {
        int size = mCategoryList.size();
        if (loadDisposable != null) {
            LogUtil.i("DorianLoad", "loadContent cancel:" + loadingTitles);
            loadDisposable.dispose();
        }
        loadingTitles = "";
        for (PageData pageData : mCategoryList) {
            loadingTitles = loadingTitles + "---" + pageData.getTitle();
        }
        final List<Observable<ResponseBody>> tasks = new ArrayList<>(mCategoryList.size());
        final Queue<String> queue = new ArrayDeque<>(mCategoryList.size());
        //如果文件缓存存在则不再请求
        for (int i = 0; i < size; i++) {
            final PageData pageData = mCategoryList.get(i);

            if (!BookManager.isChapterCached(mBookId, pageData.getTitle())) {
                tasks.add(HttpManager.getInstance().fetchBookContent(mBookId, pageData.getLink()));
                queue.add(pageData.getTitle());
                LogUtil.i("DorianLoad", "loadContent:" + pageData.getTitle());
            } else if (i == 0) {
                refreshChapterContent();
            }
        }
        // With chapters A, B and C where only A is cached, the queue holds B and C, currentTitle
        // becomes B, and B's body will be saved under B. With all chapters cached, currentTitle is
        // null and no request is made.
        currentTitle = queue.poll();
        // showLoadingPage is made to run on the main thread, directly or through bannerHandler. It
        // runs even when every chapter was cached.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // 如果当前线程是主线程
            showLoadingPage();
        } else {
            // 如果当前线程不是主线程
            bannerHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoadingPage();
                }
            });
        }
        // concat subscribes to one request at a time, so bodies arrive in the same order as the
        // title queue. That order is what lets currentTitle be matched to each body.
        Observable.concat(tasks).subscribeOn(Schedulers.io()).flatMap(new Function<ResponseBody, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(ResponseBody responseBody) throws Exception {
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        // The whole body is read into memory. Each byte is then passed to
                        // SpUtils.decryptByte together with its index, and the result is decoded
                        // as UTF-8.
                        byte[] bodyByte = responseBody.bytes();

                        // 逐字节解密章节内容
                        byte[] plainByte = new byte[bodyByte.length];
                        for (int i = 0; i < bodyByte.length; i++) {
                            plainByte[i] = SpUtils.decryptByte(bodyByte[i], i);
                        }
                        String bodyStr = new String(plainByte, "utf-8");
                        LogUtil.i("DorianFile", "mTitle:" + currentTitle + "--body:" + bodyStr);
                        e.onNext(bodyStr);
                    }
                });
            }
        }).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Runs on the main thread. The body is cached under currentTitle, the page is
                // refreshed, and the next title is taken from the queue for the following body.
                ChapterCache.getInstance().saveChapter(mBookId, currentTitle, s);
                refreshChapterContent();
                LogUtil.i("DorianLoad", "loadContent finish:" + currentTitle);
                currentTitle = queue.poll();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure is reported only when the chapter that failed is the first one
                // requested. A failed download of a later, preloaded chapter is left silent.
                boolean shouldAccept = mCategoryList.get(0).getTitle().equals(currentTitle);
                if (shouldAccept) {
                    onChapterLoadError();
                }
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        }, new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Stores the subscription as soon as it starts, so a new request can cancel this
                // one while it is still running.
                loadDisposable = disposable;
            }
        });
    }

    /**
     * Same flow as loadContentForPages for a bookmark jump, except that no loading page is shown
     * and each saved chapter triggers refreshMarkContent.
     */
    public void loadCachedChapters(String mBookId, List<PageData> mCategoryList) {
        int size = mCategoryList.size();
        if (loadDisposable != null) {
            LogUtil.i("DorianLoad", "loadContentForMark cancel:" + loadingTitles);
            loadDisposable.dispose();
        }
        loadingTitles = "";
        for (PageData pageData : mCategoryList) {
            loadingTitles = loadingTitles + "---" + pageData.getTitle();
        }
        final List<Observable<ResponseBody>> tasks = new ArrayList<>(mCategoryList.size());
        final Queue<String> queue = new ArrayDeque<>(mCategoryList.size());
        for (int i = 0; i < size; i++) {
            final PageData pageData = mCategoryList.get(i);

            if (!BookManager.isChapterCached(mBookId, pageData.getTitle())) {
                tasks.add(HttpManager.getInstance().fetchBookContent(mBookId, pageData.getLink()));
                queue.add(pageData.getTitle());
                LogUtil.i("DorianLoad", "loadContentForMark:" + pageData.getTitle());
            } else if (i == 0) {
                refreshMarkContent();
            }
        }
        currentTitle = queue.poll();

        Observable.concat(tasks).subscribeOn(Schedulers.io()).flatMap(new Function<ResponseBody, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(ResponseBody responseBody) throws Exception {
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        byte[] bodyByte = responseBody.bytes();

                        // 逐字节解密章节内容
                        byte[] plainByte = new byte[bodyByte.length];
                        for (int i = 0; i < bodyByte.length; i++) {
                            plainByte[i] = SpUtils.decryptByte(bodyByte[i], i);
                        }
                        String bodyStr = new String(plainByte, "utf-8");
                        LogUtil.i("DorianFile", "mTitle:" + currentTitle + "--body:" + bodyStr);
                        e.onNext(bodyStr);
                    }
                });
            }
        }).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                ChapterCache.getInstance().saveChapter(mBookId, currentTitle, s);
                refreshMarkContent();
                LogUtil.i("DorianLoad", "loadContent finish:" + currentTitle);
                currentTitle = queue.poll();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                boolean shouldAccept = mCategoryList.get(0).getTitle().equals(currentTitle);
                if (shouldAccept) {
                    onChapterLoadError();
                }
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        }, new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                loadDisposable = disposable;
            }
        });
    }

    @Override
    public void resetPageState() {
        super.resetPageState();
    }

    @Override
    public void hideLoading() {
        super.updateLoading(0);
    }

    /**
     * Shelf add failed: a toast is shown and the screen still closes with isCollected false in the
     * result.
     */
    @Override
    public void onAddShelfFailed() {
        ToastUtil.show(R.string.join_the_bookshelf_fail);
        finishWithResult();
    }

    @Override
    public void onAddShelfSucceeded() {
        // Marks the book as collected before finishing, so the result intent reports true and the
        // shelf-add event is tracked.
        isCollected = true;
        if (mCollBook != null) {
            Map<String, String> params = new HashMap<>();
            params.put("BookName", mCollBook.getTitle());
            params.put("BookFrom", "readAct");
            AnalyticsTracker.getInstance(ReadActivity.this).trackEventWithParams("stat_add_book_to_shelf", params);
        }

        finishWithResult();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(BooleanHolder loginEvent) {
        // After a login event, while the pay panel is visible, the button label and both amounts
        // are worked out again for the current chapter with the same pricing rule as showPayZone.
        if (loginEvent.isEnabled() && payZone.getVisibility() == View.VISIBLE) {
            //当前章节收费设定
            int price = (int) mCollBook.getBookChapters().get(pageController.getCurPage().getChapterPos()).getWordCount();
            if (price <= 0) {
                price = 3501;
            }
            switch (payModel.getEnoughState(price)) {
                case 0:
                case 1:
                    payBtn.setText("订阅");
                    break;
                case 2:
                    payBtn.setText("立即充值");
                    break;
                default:
                    break;
            }

            String paycoins = String.format(" %s 轻言币", Long.valueOf(payModel.consumeByCount(price)));
            payTxtCoin.setText(paycoins);
            String lefttickets = String.format(" %s轻言币", "" + TicketRecordRepository.getInstance().sumOneMonthTickets());
            payTxtTicket.setText(lefttickets);
        }
    }

    private void loadNativeAd() {
        nativeAdManager.requestLoad();
    }

    private void showNativeAdIfVisible() {
        // Shows an ad only while leftView is on screen, meaning an ad page has been revealed. A
        // loaded ad from the pool is shown. Otherwise, or when the view is hidden, the pool is
        // disabled and the container hidden.
        if (leftView != null && leftView.getTranslationX() >= 0.0F) {
            AnalyticsTracker.getInstance(this).trackEvent("read_native_ad_pages");
            AdItem adItem = nativeAdManager.pollAd();
            if (adItem != null && adItem.getState() == AdItem.AdState.LOADED) {
                showNativeAd(adItem);
            } else {
                nativeAdManager.setEnabled(false);
                adContainer.setVisibility(View.GONE);
            }
        } else {
            nativeAdManager.setEnabled(false);
            adContainer.setVisibility(View.GONE);
        }
    }

    private void showNativeAd(AdItem card) {
        // An enabled pool means an ad is already showing, so a second one is not placed over it.
        if (nativeAdManager.isEnabled()) {
            LogUtil.e("AdListPools", "!!! mHasShow:" + nativeAdManager.isEnabled());
            return;
        }

        adContainer.setVisibility(View.VISIBLE);
        nativeAdManager.showAd(card, adContainer);
        changeAdColor(adContainer);
        // The page is refreshed in a posted runnable so it redraws after the ad views have been
        // added.
        mPvReadPage.post(() -> {
            refreshPageView();
        });
    }

    private void refreshPageView() {
        mPvReadPage.refreshPage();
    }

    /**
     * Recolours the shown ad's views to match night or day mode. The ids must exist in the
     * inflated ad layout, and a missing view causes an exception that is caught and logged.
     */
    private void changeAdColor(View adContainer) {
        try {
            View adArea = adContainer.findViewById(R.id.ad_all_container);
            TextView label = adContainer.findViewById(R.id.common_sponsored_label);
            TextView title = adContainer.findViewById(R.id.common_title);
            TextView des = adContainer.findViewById(R.id.common_sub_title);
            TextView social = adContainer.findViewById(R.id.common_social);
            AppCompatButton appCompatButton = adContainer.findViewById(R.id.common_action_btn);

            if (isNightMode) {
                adArea.setBackgroundResource(R.drawable.ad_radius_night);
                label.setBackgroundResource(R.mipmap.ic_ad_sponsored_night);
                title.setTextColor(ContextCompat.getColor(this, R.color.common_title_night));
                des.setTextColor(ContextCompat.getColor(this, R.color.more_text_color_night));
                appCompatButton.setTextColor(ContextCompat.getColor(this, R.color.text_auxiliary_color_night));
                appCompatButton.setBackgroundColor(ContextCompat.getColor(this, R.color.ad_btn_color_night));
            } else {
                adArea.setBackgroundResource(R.drawable.ad_radius_day);
                label.setBackgroundResource(R.mipmap.ic_ad_sponsored);
                title.setTextColor(ContextCompat.getColor(this, R.color.common_title));
                des.setTextColor(ContextCompat.getColor(this, R.color.more_text_color));
                appCompatButton.setTextColor(ContextCompat.getColor(this, R.color.text_auxiliary_color));
                appCompatButton.setBackgroundColor(ContextCompat.getColor(this, R.color.ad_btn_color));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "changeAdColor error:" + e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mPvReadPage == null) {
            return super.onKeyDown(keyCode, event);
        }
        final boolean volumeTurnPage = ReadSettings.isVolumeTurnPage();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // While the pay panel is visible, both volume keys return false without turning a
                // page, so the locked chapter cannot be skipped with them.
                if (payZone.getVisibility() == View.VISIBLE) {
                    return false;
                }
                // With volume paging on, the key turns the page and returns whether the turn
                // happened. With it off, the key goes to the default handling.
                if (volumeTurnPage) {
                    return mPvReadPage.prevPage();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (payZone.getVisibility() == View.VISIBLE) {
                    return false;
                }
                if (volumeTurnPage) {
                    return mPvReadPage.nextPage();
                }
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initAdManagers() {
        // Both reward managers are app-wide singletons built with the application context.
        // Listeners are added here and removed in onDestroy so they do not keep this activity
        // alive.
        rewardManager = UnlockRewardManager.getInstance(BaseApplication.getAppContext());
        rewardManager.addListener(rewardListener);
        rewardCoinManager = RewardCoinManager.getInstance(BaseApplication.getAppContext());
        rewardCoinManager.addListener(rewardCoinListener);

        nativeAdManager = ReadAdPool.getInstance();
        nativeAdManager.setListener(() -> {
            onNativeAdCallback();
        });
    }

    private void onNativeAdCallback() {
        showNativeAdIfVisible();
    }

    /**
     * Any open coin dialog is dismissed and shown again with its double option turned off, which
     * matches the reward already having been doubled.
     */
    private void showRewardCoinDialog() {
        if (ticketDialog != null && ticketDialog.isShowing()) {
            ticketDialog.dismiss();
        }
        ticketDialog.setDoubleEnabled(false);
        ticketDialog.show();
    }

    /**
     * Saves a CoinRecord through GoldRecordRepository with gold set to amount, obtainType set to
     * source, acqConsume 0 and status 1.
     */
    private void recordReadTicket(int amount, int source) {
        CoinRecord coinRecord = new CoinRecord();
        coinRecord.setObtainType(source);
        coinRecord.setGold((long) amount);
        coinRecord.setAcqConsume(0);
        coinRecord.setStatus(1);
        coinRecord.setRecordTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

        GoldRecordRepository.getInstance().saveGoldRecord(coinRecord);
    }

    /**
     * The loop covers only currentPos, so exactly one chapter is unlocked with the given type, and
     * isChapterLocked then finds the saved record. The seek bar is enabled again and the pay panel
     * hidden.
     */
    private void markChaptersPurchased(int unlockType) {
        // 解锁当前章节
        int currentPos = pageController.getChapterPos();
        for (int i = currentPos; i < currentPos + 1; i++) {
            BookChapter bookChapter = mCollBook.getBookChapters().get(i);
            ChapterVipBean chapterVipBean = new ChapterVipBean();
            chapterVipBean.setBookId(mCollBook.getBookId());
            chapterVipBean.setChapterId(bookChapter.getId());
            chapterVipBean.setUnlockType(unlockType);
            chapterVipBean.setUnlockTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            ChapterVipRepository.getInstance().saveChapterVip(chapterVipBean);
        }

        mReadSbChapterProgress.setEnabled(true);
        payZone.setVisibility(View.GONE);
    }

    /**
     * Unlocks a run of chapters starting at the current one. With the current index at 8, a
     * configured count of 5 and 10 chapters, the end of 13 is clamped to 10, so chapters 8 and 9
     * get unlock records of type 2.
     */
    private void markChaptersFree() {
        // 看完激励视频后从当前章节起解锁若干章节
        int chapterCount2Buy = UnlockConfig.getInstance().getUnlockChapterCount();
        int currentPos = pageController.getChapterPos();
        int lastPos3 = chapterCount2Buy + currentPos;

        int lastPos = mCollBook.getBookChapters().size();
        if (lastPos3 >= lastPos) {
            lastPos3 = lastPos;
        }
        for (int i = currentPos; i < lastPos3; i++) {
            BookChapter bookChapter = mCollBook.getBookChapters().get(i);
            ChapterVipBean chapterVipBean = new ChapterVipBean();
            chapterVipBean.setBookId(mCollBook.getBookId());
            chapterVipBean.setChapterId(bookChapter.getId());
            chapterVipBean.setUnlockType(2);
            chapterVipBean.setUnlockTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            ChapterVipRepository.getInstance().saveChapterVip(chapterVipBean);
        }

        mReadSbChapterProgress.setEnabled(true);
        payZone.setVisibility(View.GONE);
    }

    /**
     * Shows the login prompt with the given message and tracks a "login_dialog" event tagged with
     * where the prompt came from. Accepting tracks the tap and opens LoginActivity, and declining
     * does nothing.
     */
    private void showLoginDialog(String msg, String from) {
        CommonDialog.Builder dialog = new CommonDialog.Builder(this);
        dialog.setMessage(msg);
        dialog.setListener(new CommonDialog.Listener() {
            @Override
            public void onPositive() {
                AnalyticsTracker.getInstance(ReadActivity.this).trackEventWithAttribute("goto_login", "阅读界面");
                startActivity(new Intent(ReadActivity.this, LoginActivity.class));
            }

            @Override
            public void onNegative() {
            }
        });
        dialog.show();

        HashMap<String, String> map = new HashMap<>();
        map.put("From", from);
        AnalyticsTracker.getInstance(this).trackEventWithParams("login_dialog", map);
    }

    /**
     * Returns early when ads are not required or a load is already marked in progress. The request
     * describes the native card layout and the ids of its views for the "book_N_chapterend"
     * placement.
     */
    private void loadEndNativeAd() {
        if (!AdFreeManager.get().isNeedShowAd()) {//是否需要广告
            return;
        }

        if (endNativeAdLoading) {
            return;
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addPlatform("admob", 1004);
        builder.setLayout("common", R.layout.ad_common_native_card_medium3);
        builder.setTitleId("common", R.id.common_title);
        builder.setSubTitleId("common", R.id.common_sub_title);
        builder.setIconId("common", R.id.common_icon);
        builder.setActionBtnId("common", R.id.common_action_btn);
        builder.setImageCoverId("common", R.id.common_image_cover);
        builder.setAdChoicesId("common", R.id.common_ad_choices_container);
        builder.setMediaCoverId("common", R.id.common_media_cover);
        AdRequest request = builder.build();

        AdManager.getInstance(BaseApplication.getAppContext()).loadAd("book_N_chapterend", request, new AdListener() {
            @Override
            public void onLoaded(String pidName, String source, String adType) {
                LogUtil.i("readAdreadAd", "onLoaded:" + pidName + "---source:" + source);
                endNativeAdLoading = false;
                // A native ad that finishes loading while the chapter-end area is on screen is
                // placed into it at once, through the form chosen when the area was opened.
                if (endAdShown) {
                    refreshEndAdView(endAdNative);
                }
            }

            @Override
            public void onShow(String pidName, String source, String adType) {
                super.onShow(pidName, source, adType);
                LogUtil.i("readAdreadAd", "onShow:" + pidName + "---source:" + source);
            }

            @Override
            public void onLoading(String pidName, String source, String adType) {
                LogUtil.i("readAdreadAd", "onLoading:" + pidName + "---source:" + source);
            }

            @Override
            public void onError(String pidName, String source, String adType) {
                LogUtil.i("readAdreadAd", "onError:" + pidName + "---source:" + source);
                // After a failed load the loading flag is cleared, so the next refreshEndAd can
                // request again.
                endNativeAdLoading = false;
                endNativeRetry = true;
            }

            @Override
            public void onDismiss(String pidName, String source, String adType) {
                LogUtil.i(TAG, "onDismiss:" + pidName);
            }
        });
    }

    /**
     * Loads the chapter-end banner for three platform keys. A banner that loads while the area is
     * on screen fills it through refreshEndAdView.
     */
    private void loadEndBannerAd() {
        if (!AdFreeManager.get().isNeedShowAd()) {//是否需要广告
            return;
        }
        if (endBannerLoading) {
            return;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addPlatform("dfp", 1000);
        builder.addPlatform("fb", 1000);
        builder.addPlatform("admob", 1000);

        AdRequest request = builder.build();

        AdManager.getInstance(this).loadAd("book_B_chapterend", request, new AdListener() {
            @Override
            public void onLoaded(String pidName, String source, String adType) {
                LogUtil.i("readAdreadAd", "onLoaded banner:" + pidName + "---source:" + source);
                endBannerLoading = false;
                if (endAdShown) {
                    refreshEndAdView(endAdNative);
                }
            }

            @Override
            public void onError(String pidName, String source, String adType) {
                super.onError(pidName, source, adType);

                LogUtil.i("readAdreadAd", "onError banner:" + pidName + "---source:" + source);
                endBannerLoading = false;
                endBannerRetry = true;
            }
        });
    }

    /**
     * Fills the chapter-end container. A ready ad is shown fresh and its view kept for reuse. If
     * none is ready, the last kept view for the same form is put back.
     */
    private void refreshEndAdView(boolean endAdNative) {
        if (endAdNative) {
            if (AdManager.getInstance(BaseApplication.getAppContext()).isNativeReady("book_N_chapterend")) {
                endAd.removeAllViews();
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addPlatform("admob", 1004);
                builder.setLayout("common", R.layout.ad_common_native_card_medium3);
                builder.setTitleId("common", R.id.common_title);
                builder.setSubTitleId("common", R.id.common_sub_title);
                builder.setIconId("common", R.id.common_icon);
                builder.setActionBtnId("common", R.id.common_action_btn);
                builder.setImageCoverId("common", R.id.common_image_cover);
                builder.setAdChoicesId("common", R.id.common_ad_choices_container);
                builder.setMediaCoverId("common", R.id.common_media_cover);
                AdRequest request = builder.build();
                // The native card is built from a request that matches the one in loadEndNativeAd,
                // so the ad is placed into the same layout and view ids.
                AdManager.getInstance(BaseApplication.getAppContext()).showNativeAd("book_N_chapterend", request, endAd);
                View adView = endAd.getChildAt(0);
                if (adView != null) {
                    //不为空才会刷新
                    endNativeAdView = adView;
                }
                endNativeAdLoading = false;
                endNativeRetry = true;
                endAdTransparent = true;
                LogUtil.i(TAG, "SCOLLER_END getRemainHeight endAdHeight:" + endAd.getHeight());
            } else {
                if (endNativeAdView != null) {
                    // A view that still has a parent cannot be added elsewhere, so the kept ad
                    // view is detached from its old parent before it goes back into endAd.
                    ViewParent parentView = endNativeAdView.getParent();
                    if (parentView != null) {
                        ((ViewGroup) parentView).removeView(endNativeAdView);
                    }
                    endAd.removeAllViews();
                    endAd.addView(endNativeAdView);
                }
            }
        } else {
            // The banner branch checks readiness through isNativeReady for the banner placement
            // before it shows the banner into endAd.
            if (AdManager.getInstance(BaseApplication.getAppContext()).isNativeReady("book_B_chapterend")) {
                endAd.removeAllViews();
                AdManager.getInstance(this).showBannerAd("book_B_chapterend", endAd);
                View adView = endAd.getChildAt(0);
                if (adView != null) {
                    //不为空才会刷新
                    bannerAdView = adView;
                }
                endBannerLoading = false;
                endBannerRetry = true;
                endAdTransparent = false;
            } else {
                if (bannerAdView != null) {
                    ViewParent parentView = bannerAdView.getParent();
                    if (parentView != null) {
                        ((ViewGroup) parentView).removeView(bannerAdView);
                    }
                    endAd.removeAllViews();
                    endAd.addView(bannerAdView);
                } else if (endAdTransparent) {
                    endAd.removeAllViews();
                }
            }
        }
    }

    private void prepareView() {
    }

    @Override
    public void onPauseHook() {
    }

    @Override
    public void onResumeHook() {
    }

    public void hideSystemBar() {
    }

    /**
     * Subscribes to MessageEvent on the main thread, and the handler body is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
    }
}
