/*
 * Shows a coin top-up screen with several price tiers, runs an in-app billing helper, and turns a
 * finished purchase into local coin records, analytics and a success dialog. applyStatusBarStyle,
 * called from initViews, creates the BillingHelper and starts its asynchronous setup. Tier clicks,
 * wired by the binding class, reach onViewClicked, which maps the view to a SKU and payload and
 * launches the purchase flow. The billing result comes back through onActivityResult into the
 * helper, which calls purchaseListener. purchaseListener maps the SKU back to price, coins and
 * bonus, then consumes the purchase, and onDestroy disposes the helper and unregisters from
 * EventBus.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.config.PurchasePromotionManager;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.db.repository.UserActionRepository;
import com.web.ibook.event.BooleanHolder;
import com.web.ibook.paybilling.BillingHelper;
import com.web.ibook.paybilling.BillingResult;
import com.web.ibook.paybilling.Purchase;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.analytics.FirebaseLogger;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.login.SocialLoginManager;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.RechargeSuccessfulDialog;

import java.math.BigDecimal;
import java.util.Currency;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayBillingActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.novel_purchase_retry_bug)
    LanguageTextView retry_bug;
    @BindView(R.id.novel_purchase_9_99_layout)
    ConstraintLayout novel_purchase_9_99_layout;
    @BindView(R.id.novel_purchase_4_99_layout)
    ConstraintLayout novel_purchase_4_99_layout;
    @BindView(R.id.novel_purchase_19_99_layout)
    ConstraintLayout novel_purchase_19_99_layout;
    @BindView(R.id.novel_purchase_29_99_layout)
    ConstraintLayout novelPurchase_29_99_layout;
    @BindView(R.id.novel_purchase_49_99_layout)
    ConstraintLayout novelPurchase_49_99_layout;
    @BindView(R.id.novel_purchase_0_99_layout_sale)
    ImageView novelPurchase_0_99_layout_sale;
    @BindView(R.id.novel_purchase_19_99_layout_sale)
    ImageView novelPurchase_19_99_layout_sale;
    /**
     * Created in applyStatusBarStyle and set to null in onDestroy; each billing callback checks
     * for null so results that arrive after destroy are ignored.
     */
    private BillingHelper iabHelper;
    /**
     * Set to true in onCreate when promotion type 2 or 3 shows a sale badge; a user who is not
     * logged in may then stay on the page.
     */
    private boolean hasSalePromotion = false;//是否有折扣
    private int promotionType;

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        if (intent != null){
            // Falls back to 0 when the extra is absent.
            promotionType = intent.getIntExtra("promotion_type_key", 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paybling_layout;
    }

    @Override
    public void initToolbar() {
        toolbar.setTitle("我要提现");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews() {
        // The flag defaults to true, so the event is sent only until the first visit stores false.
        if (SpUtils.getBoolean(this, "FIRST_IN_PAY", true)) {
            AnalyticsTracker.getInstance(this).trackEvent("stat_mm_in_pay_activity");
            SpUtils.putBoolean(this, "FIRST_IN_PAY", false);
        }
        // Despite its name, this call creates the billing helper and starts its setup.
        applyStatusBarStyle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before retry_bug or the sale images are used, since those fields are null until
        // bound.
        ButterKnife.bind(this);
        AnalyticsTracker.getInstance(this).trackEvent("enter_pay_billing");
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        // Paired with the unregister in onDestroy; needed for onSexChangeRefreshDate to receive
        // events.
        EventBus.getDefault().register(this);
        retry_bug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String infoTips = "充值失敗或充值長時間不到賬，可以點擊＂恢復購買＂進行恢復到賬";
                ToastUtil.show(infoTips);
            }
        });

        // Type 2 shows only the 0.99 sale image and type 3 only the 19.99 one; any other value
        // hides both.
        int purchasePromotionType = PurchasePromotionManager.determinePurchasePromotionType();
        if (purchasePromotionType == 2) {//有优惠——0.99
            novelPurchase_0_99_layout_sale.setVisibility(View.VISIBLE);
            hasSalePromotion = true;
        } else { //无优惠
            novelPurchase_0_99_layout_sale.setVisibility(View.GONE);
        }
        if (purchasePromotionType == 3) {//有优惠——19.99
            novelPurchase_19_99_layout_sale.setVisibility(View.VISIBLE);
            hasSalePromotion = true;
        } else { //无优惠
            novelPurchase_19_99_layout_sale.setVisibility(View.GONE);
        }

        // For example, a user who is not logged in with type 0 is sent to login, while with type 2
        // the page stays usable; the return does not finish this activity, so it stays underneath.
        if (!SocialLoginManager.getInstance().isLoggedIn() && !hasSalePromotion) {//未登录
            AnalyticsTracker.getInstance(this).trackEventWithAttribute("goto_login", "支付页面");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

    }

    private void onBackClick(View view) {
        this.finish();
    }



    /**
     * Called after a successful setup; it does nothing here.
     */
    public void onIabSetupSucceeded() {

    }

    @OnClick({R.id.novel_purchase_9_99_layout, R.id.novel_purchase_4_99_layout, R.id.novel_purchase_19_99_layout,
            R.id.novel_purchase_29_99_layout, R.id.novel_purchase_49_99_layout,
            R.id.novel_purchase_0_99_layout_sale, R.id.novel_purchase_19_99_layout_sale})
    public void onViewClicked(View view) {
        // Login is checked again at click time, so a user let in by a promotion must still log in
        // before buying.
        if (!SocialLoginManager.getInstance().isLoggedIn()) {//未登录
            AnalyticsTracker.getInstance(this).trackEventWithAttribute("goto_login", "支付页面");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // An id not matched below leaves sku empty and the payload "normal".
        String sku = "";
        String developerPayload = "normal";
        switch (view.getId()) {
            case R.id.novel_purchase_0_99_layout_sale:
                sku = "novel_qingyan_purchase_0.99";
                developerPayload = "sale";
                break;
            // The 19.99 layout and its sale image use the same SKU; only the payload "sale"
            // differs, and purchaseListener reads it to pick the bonus.
            case R.id.novel_purchase_19_99_layout:
                sku = "novel_qingyan_purchase_19.99";
                break;
            case R.id.novel_purchase_19_99_layout_sale:
                sku = "novel_qingyan_purchase_19.99";
                developerPayload = "sale";
                break;
            case R.id.novel_purchase_29_99_layout:
                sku = "novel_qingyan_purchase_29.99";
                break;
            case R.id.novel_purchase_49_99_layout:
                sku = "novel_qingyan_purchase_49.99";
                break;
            case R.id.novel_purchase_4_99_layout:
                sku = "novel_qingyan_purchase_4.99";
                break;
            case R.id.novel_purchase_9_99_layout:
                sku = "novel_qingyan_purchase_9.99";
                break;
            default:
                break;
        }
        AnalyticsTracker.getInstance(this).trackEventWithAttribute("stat_click_pay_billing_count", sku);
        try {
            // When setup has not finished successfully, a toast is shown instead of the purchase
            // flow; 2 is passed as the request code.
            if (iabHelper.isReady()) {
                iabHelper.launchPurchaseFlow(this, sku, 2, purchaseListener, developerPayload);
            } else {
                ToastUtil.show(R.string.subscriptions_supported_tips);
            }
        } catch (BillingHelper.BillingException e) {
            e.printStackTrace();
        }
    }

    public void applyStatusBarStyle() {
        Log.d("PayBillingActivity", "Creating IAB helper.");
        iabHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        iabHelper.enableDebugLogging(true, "PayBillingActivity");
        Log.d("PayBillingActivity", "Starting setup.");
        // Setup runs asynchronously; on failure nothing is done here, and later clicks rely on
        // isReady().
        iabHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (!result.isSuccess()) {
                    return;
                }
                // The helper is null if onDestroy ran before setup finished.
                if (iabHelper == null) {
                    return;
                }
                Log.d("PayBillingActivity", "onIabSetupFinished: Service connection succeeds ");
                onIabSetupSucceeded();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("PayBillingActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Before the helper exists or after destroy, the result is neither forwarded to the helper
        // nor passed to super.
        if (iabHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("PayBillingActivity", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onDestroy() {
        // Any exception from dispose is caught, so the helper is still cleared and the EventBus
        // unregister still runs.
        super.onDestroy();
        Log.d("PayBillingActivity", "Destroying helper.");
        if (iabHelper != null) {
            try {
                iabHelper.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }

            iabHelper = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the outcome of launchPurchaseFlow: a failure is logged and shown, while a success
     * credits coins, records it and consumes the purchase.
     */
    BillingHelper.OnPurchaseFinishedListener purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            Log.d("PayBillingActivity", "Purchase finished: " + result + ", purchase: " + purchase);

            // Ignores a result that arrives after onDestroy cleared the helper.
            if (iabHelper == null) {
                return;
            }

            if (result.isFailure()) {
                AnalyticsTracker.getInstance(PayBillingActivity.this).trackEventWithAttribute("stat_pay_fail", result.getMessage());
                ToastUtil.show("购买失败！");
            } else {
                // Only the 19.99 SKU reads the payload, to choose between the sale and normal
                // bonus.
                String developerPayload = purchase.getDeveloperPayload();
                int price = 0;//单位：分
                int amount = 0;//充值币数
                int addamount = 0;//赠送
                String sku = purchase.getSku();
                int actionIncome = 0; //行为记录
                // An unmatched SKU keeps this text with price, amount and bonus all 0.
                String donateDes = "450輕言幣与赠送的100輕言幣!";
                switch (sku) {
                    case "novel_qingyan_purchase_0.99":
                        price = 99;
                        amount = 500;
                        addamount = 300;
                        actionIncome = 0;
                        donateDes = "500輕言幣与赠送的300輕言幣!";
                        break;
                    case "novel_qingyan_purchase_4.99":
                        price = 499;
                        amount = 2500;
                        addamount = 200;
                        actionIncome = 5;
                        donateDes = "2500輕言幣与赠送的200輕言幣!";
                        break;
                    case "novel_qingyan_purchase_9.99":
                        price = 999;
                        amount = 5000;
                        addamount = 550;
                        actionIncome = 10;
                        donateDes = "5000輕言幣与赠送的550輕言幣!";
                        break;
                    case "novel_qingyan_purchase_19.99":
                        // Example: the sale image sends payload "sale", giving price 1999, amount
                        // 10000 and bonus 3200; a plain click gives bonus 1600.
                        price = 1999;
                        amount = 10000;
                        actionIncome = 20;

                        if (developerPayload.equals("sale")) {
                            addamount = 3200;
                            donateDes = "10000輕言幣与赠送的3200輕言幣!";
                        } else {
                            addamount = 1600;
                            donateDes = "10000輕言幣与赠送的1600輕言幣!";
                        }
                        break;
                    case "novel_qingyan_purchase_29.99":
                        price = 2999;
                        amount = 15000;
                        addamount = 3750;
                        actionIncome = 30;
                        donateDes = "15000輕言幣与赠送的3750輕言幣!";
                        break;
                    case "novel_qingyan_purchase_49.99":
                        price = 4999;
                        amount = 25000;
                        addamount = 8000;
                        actionIncome = 50;
                        donateDes = "25000輕言幣与赠送的8000輕言幣!";
                        break;
                    default:
                        break;
                }
                //记录行为记录,累计充值
                UserActionRepository.getInstance().addRecharge(actionIncome);

                // Converts cents to dollars, e.g. 1999 / 100.00 = 19.99, which is the value sent
                // to the logs and the income record.
                double doubleprice = price / 100.00;
                FirebaseLogger.logPayment("stat_login_type", SpUtils.getString(PayBillingActivity.this, ApiConstants.LOGIN_TYPE), doubleprice);
                AnalyticsTracker.getInstance(PayBillingActivity.this).trackEvent("stat_mm_pay_success");
                AnalyticsTracker.getInstance(PayBillingActivity.this).trackEventWithAttribute("stat_pay_success", purchase.getSku());
                com.facebook.appevents.AppEventsLogger logger = com.facebook.appevents.AppEventsLogger.newLogger(PayBillingActivity.this);
                BigDecimal bigDecimal = BigDecimal.valueOf(doubleprice);
                logger.logPurchase(bigDecimal, Currency.getInstance("USD"));

                // Marks that at least one payment has succeeded; once set, it stays true.
                if (!SpUtils.getBoolean(PayBillingActivity.this, "first_pay_success", false)) {
                    SpUtils.putBoolean(PayBillingActivity.this, "first_pay_success", true);
                }
                //记录从安装到首次充值的时间
                String first_insall_time = SpUtils.getString(PayBillingActivity.this, "first_install_time", "");
                // The stored install time is cleared after logging, so this event is sent only for
                // the first recharge after it was stored.
                if (first_insall_time != null && first_insall_time.length() > 0) {
                    String firstrecharge = first_insall_time + "到" + DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "首次充值" + doubleprice;
                    AnalyticsTracker.getInstance(PayBillingActivity.this).trackEventWithAttribute("frist_chongzhi_time", firstrecharge);
                    SpUtils.putString(PayBillingActivity.this, "first_install_time", "");
                }
                //充值收入记录
                TicketRecordRepository.getInstance().addIncomeRecord(doubleprice, amount);
                //添加赠送记录
                int addcoins = 20;
                // Bonus record: acquisition/consume 0, type 20, obtain type 1, with the bonus
                // coins as its count.
                TicketRecordBean ticketRecordBean = new TicketRecordBean();
                ticketRecordBean.setAcqConsume(0);
                ticketRecordBean.setType(addcoins);
                ticketRecordBean.setNum(addamount);
                ticketRecordBean.setObtainType(1);
                ticketRecordBean.setRecordTime(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                TicketRecordRepository.getInstance().saveTicketRecord(ticketRecordBean);
                //获取收入总和
                long amountIncome = TicketRecordRepository.getInstance().sumOneMonthTickets();
                SocialLoginManager.getInstance().syncGold(PayBillingActivity.this, amountIncome + "");

                // The dialog text comes from donateDes chosen in the SKU switch.
                new RechargeSuccessfulDialog(PayBillingActivity.this).setDescription(donateDes).show();
                Log.d("PayBillingActivity", "onIabPurchaseFinished: " + purchase.toString());
                try {
                    // Consumption runs after the coins are credited; the callback ignores its
                    // result.
                    iabHelper.consumeAsync(purchase, new BillingHelper.OnPurchaseConsumedListener() {
                        @Override
                        public void onPurchaseConsumed(Purchase purchase, BillingResult result) {
                        }
                    });
                } catch (BillingHelper.BillingException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * A BooleanHolder that is not enabled closes this screen; it is handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSexChangeRefreshDate(BooleanHolder holder) {
        if (!holder.isEnabled()) {
            finish();
        }
    }

}
