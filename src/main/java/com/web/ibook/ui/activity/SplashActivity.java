/*
 * Shows a full-screen Lottie splash animation scaled to the screen, then opens MainActivity when
 * the animation ends or after 5 s, whichever comes first. While the splash runs, initViews starts
 * background work: ad preloading, loading book classifications and hot search words into the
 * static lists in ApiConstants, fetching the unlock config, and billing setup. Billing is a chain
 * of callbacks: startSetup, then queryPurchases on success, then a consume call for each checked
 * SKU the inventory reports as owned. onCreate also sends a usage grade to analytics when more
 * than 24 h have passed. One Handler carries both navigation posts and is cleared on navigation
 * and in onDestroy.
 */
package com.web.ibook.ui.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.inner.ad.AdManager;
import com.novel.qingyan.purchase.R;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.login.SettingsManager;
import com.web.ibook.login.UnlockConfig;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.config.LimitFreeManager;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.db.repository.UserActionRepository;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.entity.HotWord;
import com.web.ibook.mode.ReadTimeTask;
import com.web.ibook.paybilling.BillingHelper;
import com.web.ibook.paybilling.BillingResult;
import com.web.ibook.paybilling.Inventory;
import com.web.ibook.paybilling.Purchase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * Carries the delayed start of playback and the 5 s fallback; removeCallbacksAndMessages(null)
     * on it cancels whichever is still queued.
     */
    private Handler handler = new Handler();
    /**
     * Assigned in setupBilling; the billing callbacks return early while it is null.
     */
    private BillingHelper mHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_layout;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupAnimation();

        reportUsageGrade();

    }


    @Override
    public void initVariables() {

    }

    /**
     * Scales the animation view from a 1080x1920 reference. A 1080x1920 screen gives 1.0. A
     * 1440x2560 screen gives 1.333 on both axes, which is above 1.28, so 360 px comes off each
     * dimension: 1080/1080 = 1.0 and 2200/1920 ≈ 1.146, and the larger value, 1.146, is used. A
     * 720x1280 screen is under 1920 px tall, so the scale becomes 1920/1280 = 1.5 whatever the
     * width.
     */
    private void setupAnimation() {
         /* 根据当前设备的分辨率动态设置缩放比例 */
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);

        int w = ScreenUtils.getScreenWidth(this);
        int h = ScreenUtils.getScreenHeight(this);
        float scalew = w / 1080.0f;
        float scaleh = h / 1920.0f;
        // Either ratio above 1.28 triggers the reduction; both ratios are then recomputed from the
        // reduced sizes.
        if (scalew > 1.28 | scaleh > 1.28) {
            w -= 360;
            scalew = w / 1080.0f;
            scaleh = (h - 360) / 1920.0f;
        }

        float bestscale = Math.max(scalew, scaleh);

        // On screens under 1920 px tall this replaces the earlier result with the inverse ratio,
        // so the view is enlarged more as the screen gets shorter.
        if (h < 1920) {
            bestscale = 1920.0f / (float) h;//最小高度
        }

        final LottieAnimationView splashAnim = findViewById(R.id.splash_LottieAnimationView);
        splashAnim.setScaleX(bestscale);
        splashAnim.setScaleY(bestscale);
        splashAnim.cancelAnimation();
        splashAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onAnimationEnd(Animator animation) {
                goToMain();//动画结束直接进主界面
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Playback starts 100 ms later through the handler rather than immediately.
        handler.postDelayed(() -> playLottie(splashAnim), 100);

        //最多等待5s
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fallback for when the animation never reports its end; goToMain ignores it if
                // the activity is already finishing.
                goToMain();
            }
        }, 5000);
    }

    private static void playLottie(LottieAnimationView splashAnim) {
        splashAnim.playAnimation();
    }

    /**
     * Reached from both the animation end and the 5 s timeout. Clearing the handler afterwards
     * drops whichever of those posts is still pending; the finishing check stops the later of the
     * two from opening a second MainActivity.
     */
    private void goToMain() {
        if (isFinishing()) {
            return;
        }
        // The flag defaults to true, so a device with no stored value takes the first-run branch
        // once; it is written false just below.
        boolean isFirst = SpUtils.getBoolean(this, "is_first", true);
        if (isFirst) {
            TicketRecordRepository.getInstance().addDefaultRecord();
            ReadTimeTask.set7EndTime();
            SpUtils.putBoolean(this, "is_first", false);

            // On first run only, ads are switched off in settings for users SpUtils reports as old
            // and switched on for everyone else.
            if (SpUtils.isOldUser()) {
                SettingsManager.getInstance().setAdEnabled(false);
            } else {
                SettingsManager.getInstance().setAdEnabled(true);
            }
            AnalyticsTracker.getInstance(this).trackEventWithAttribute("ad_i_openapp", "插屏SplashActivity-main");
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
            handler.removeCallbacksAndMessages(null);
        } else {
            AnalyticsTracker.getInstance(this).trackEventWithAttribute("ad_i_openapp", "插屏SplashActivity-main");
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Records this app open, then sends the computed user level as stat_use_grade only when more
     * than 86,400,000 ms (24 h) have passed since the stored last action time. For example, a gap
     * of 90,000,000 ms reports, but a gap of exactly 86,400,000 ms does not. saveIfNewDay runs in
     * either case.
     */
    private void reportUsageGrade() {
        /*
         上报活跃等级
         最后计算时间戳 + 86400000 < 当天时间戳
         */
        UserActionRepository.getInstance().recordAppOpen();

        long time = new Date().getTime();
        long lastActionTime = UserActionRepository.getInstance().getLastActionTime();
        if (time - lastActionTime > 24 * 60 * 60 * 1000) {

            String level = UserActionRepository.getInstance().computeUserLevel();
            AnalyticsTracker.getInstance(BaseApplication.getAppContext()).trackEventWithAttribute("stat_use_grade", level);

        }
        UserActionRepository.getInstance().saveIfNewDay();
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initViews() {
        LimitFreeManager.get();
        // Ad preloading and its analytics event happen only when AdFreeManager says ads are
        // needed.
        if (AdFreeManager.get().isNeedShowAd()) {
            AdManager.getInstance(this).preloadAd("book_I_openapp");
            AdManager.getInstance(this).preloadAd("book_I_Read");
            AnalyticsTracker.getInstance(this).trackEventWithAttribute("ad_i_openapp", "插屏初始化");
        }

        SettingsManager.getInstance();

        // 初始化标签字段
        ApiConstants.classifyLoaded = false;
        ApiConstants.maleClassifies.clear();
        ApiConstants.femaleClassifies.clear();
        loadBookClassify();
        // Cleared before loadHotWords so the response replaces earlier words rather than adding to
        // them.
        ApiConstants.hotWords.clear();
        // 加载热词
        loadHotWords();
        UnlockConfig.getInstance().fetchUnlockConfig();
        // 初始化免广告状态
        AdFreeManager.get().checkNetIsFree();
        // 充值初始化
        setupBilling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending posts here keeps the 5 s fallback from calling goToMain after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        AnalyticsTracker.getInstance(this).trackEventWithAttribute("ad_i_openapp", "插屏SplashActivity-onDestroy");
    }

    /**
     * The request runs through the RxSchedulers transformer. A response with a non-zero code or a
     * null or empty list, and any error, adds nothing and leaves classifyLoaded false.
     */
    private void loadBookClassify() {
        BookService service = HttpManager.getInstance().createService(BookService.class);
        service.bookClassify()
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new RxObserver() {
                    @Override
                    protected void onSuccess(Object t) {
                        BookClassify bookClassify = (BookClassify) t;
                        handleBookClassify(bookClassify);

                    }

                    protected void handleBookClassify(BookClassify bookClassify) {
                        if (bookClassify.getCode() == 0) {
                            List<BookClassify.Classify> classifyList = bookClassify.getData();

                            LogUtil.d("TAG", "SplashActivity getBookClassifyClassifyLoadedFlag " + ApiConstants.classifyLoaded);

                            if (classifyList != null && !classifyList.isEmpty()) {
                                for (BookClassify.Classify classify : classifyList) {
                                    // Sub-classifications are dropped before the entry is stored
                                    // in the static lists.
                                    classify.setChildren(null);
                                    // Gender 1 goes to the female list and 2 to the male list (as
                                    // sp_sex elsewhere); any other value is added to both.
                                    if (classify.getGender() == 1) {
                                        ApiConstants.femaleClassifies.add(classify);
                                    } else if (classify.getGender() == 2) {
                                        ApiConstants.maleClassifies.add(classify);
                                    } else {
                                        ApiConstants.maleClassifies.add(classify);
                                        ApiConstants.femaleClassifies.add(classify);
                                    }

                                }
                                ApiConstants.classifyLoaded = true;
                            }
                        }

                    }

                    @Override
                    protected void onCompleted() {

                    }

                    @Override
                    protected void onError(String e) {

                    }
                });


    }

    /**
     * 热门搜索标签
     */
    private void loadHotWords() {
        // Words from a response with code 0 are appended to ApiConstants.hotWords in response
        // order, with duplicates kept. Other codes and errors add nothing.
        BookService service = HttpManager.getInstance().createService(BookService.class);
        service.getHotWord()
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new RxObserver() {
                    @Override
                    protected void onSuccess(Object t) {
                        handleHotWord((HotWord) t);
                    }

                    protected void handleHotWord(HotWord hotWord) {
                        if (hotWord.getCode() == 0) {
                            List<String> hotWordList = hotWord.getData();
                            if (hotWordList != null && !hotWordList.isEmpty()) {
                                for (String hotW : hotWordList) {
                                    ApiConstants.hotWords.add(hotW);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onCompleted() {

                    }

                    @Override
                    protected void onError(String e) {

                    }
                });

    }

    /*******************************购买逻辑*******************************/
    public void setupBilling() {
        // Setup is asynchronous, and a failed result ends the chain without querying purchases.
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new BillingHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true, "SplashActivity");
        Log.d("SplashActivity", "Starting setup.");
        mHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (!result.isSuccess()) {
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;
                Log.d("SplashActivity", "onIabSetupFinished: Service connection succeeds ");
                queryPurchases();
            }
        });

    }

    /**
     * Asks for details of the SKUs listed here along with owned purchases. A BillingException from
     * starting the query, or any exception inside the callback, is printed and otherwise ignored.
     */
    public void queryPurchases() {
        try {
            List<String> skuList = new ArrayList();
            skuList.add("novel_qingyan_purchase_0.99");
            skuList.add("novel_qingyan_purchase_4.99");
            skuList.add("novel_qingyan_purchase_9.99");
            skuList.add("novel_qingyan_purchase_19.99");
            skuList.add("novel_qingyan_purchase_29.99");
            skuList.add("novel_qingyan_purchase_49.99");
            mHelper.queryInventoryAsync(true, null, skuList, new BillingHelper.QueryInventoryListener() {
                @Override
                public void onQueryInventoryFinished(BillingResult result, Inventory ownedInventory) {
                    // Have we been disposed of in the meantime? If so, quit.
                    if (mHelper == null) return;
                    if (result.isFailure()) {
                        return;
                    }

                    try {
                        String skuName4 = "novel_qingyan_purchase_4.99";
                        String skuName9 = "novel_qingyan_purchase_9.99";
                        String skuName19 = "novel_qingyan_purchase_19.99";
                        String skuName29 = "novel_qingyan_purchase_29.99";
                        String skuName49 = "novel_qingyan_purchase_49.99";

                        // The checks are independent, so each owned SKU among these is handed on
                        // in the order listed, unless an earlier call throws and sends control to
                        // the catch below.
                        if (ownedInventory.hasPurchase(skuName4)) {
                            Purchase purchase4 = ownedInventory.getPurchase(skuName4);
                            startPurchaseFlow(purchase4, 4.99, 2700);
                        }

                        if (ownedInventory.hasPurchase(skuName9)) {
                            Purchase purchase9 = ownedInventory.getPurchase(skuName9);
                            startPurchaseFlow(purchase9, 9.99, 5550);
                        }

                        if (ownedInventory.hasPurchase(skuName19)) {
                            Purchase purchase19 = ownedInventory.getPurchase(skuName19);
                            startPurchaseFlow(purchase19, 19.99, 11600);
                        }
                        if (ownedInventory.hasPurchase(skuName29)) {
                            Purchase purchase29 = ownedInventory.getPurchase(skuName29);
                            startPurchaseFlow(purchase29, 29.99, 18750);
                        }
                        if (ownedInventory.hasPurchase(skuName49)) {
                            Purchase purchase49 = ownedInventory.getPurchase(skuName49);
                            startPurchaseFlow(purchase49, 49.99, 33000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (BillingHelper.BillingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the purchase to the helper to consume; the completion listener does nothing with the
     * result.
     */
    private void startPurchaseFlow(Purchase mPurchase, double price, int points) throws BillingHelper.BillingException {
        mHelper.consumeAsync(mPurchase, new BillingHelper.OnPurchaseConsumedListener() {
            @Override
            public void onPurchaseConsumed(Purchase purchase, BillingResult result) {
            }
        });
    }

}
