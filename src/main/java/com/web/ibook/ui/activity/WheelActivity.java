/*
 * Runs a six-slot prize wheel. Each accepted tap on the start button spends one of today's turns,
 * picks a target slot and starts the rotation, and the slot reported when the wheel stops decides
 * the prize. Coin slots save a coin record and offer the ticket dialog. The dollar slot offers the
 * dollar dialog with an amount read from preferences, and the other slots only run the
 * interstitial check. The reward listeners save a second record and reopen the matching dialog
 * with doubling off. The spinning flag, the turn count and the last coin and dollar amounts are
 * shared by the start handler, the rotation callbacks and the dialog helpers.
 */
package com.web.ibook.ui.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.novel.qingyan.purchase.R;
import com.web.ibook.ads.AdEventListener;
import com.web.ibook.ads.RewardCoinManager;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.OneDayTimesManager;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.entity.DollarRecord;
import com.web.ibook.db.repository.DollarRecordRepository;
import com.web.ibook.db.repository.GoldRecordRepository;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.utils.common.NetworkState;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.utils.listener.RotateListener;
import com.web.ibook.widget.DollarDialog;
import com.web.ibook.widget.RuleDialog;
import com.web.ibook.widget.TicketDialog;
import com.web.ibook.widget.WheelSurfView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WheelActivity extends BaseActivity {
    @BindView(R.id.rule)
    ImageView rule;
    @BindView(R.id.text_num)
    TextView textNum;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.wheelSurfView)
    WheelSurfView wheelSurfView;
    /**
     * True from an accepted start tap until 100 ms after the wheel stops, and start taps are
     * ignored while it is set. initViews and onResume reset it to false.
     */
    private boolean spinning;
    /**
     * Icon resources in slot order. initViews indexes them by the positions of the colour array,
     * so the colours resource must not have more entries than this array.
     */
    private int[] rewardIcons;
    private String[] wheelNames;
    private Integer[] wheelColors;
    /**
     * Turns left today. refreshTurnCount loads it and each spin lowers it by one; it stays
     * unchanged when OneDayTimesManager reports the day is out of times.
     */
    private int bigTurnTimes;
    private TicketDialog ticketDialog;
    private DollarDialog dollarDialog;
    private String tag = WheelActivity.class.getSimpleName();
    @BindView(R.id.money)
    TextView tvMoney;
    @BindView(R.id.coin)
    TextView tvCoin;
    /**
     * Coin amount of the last coin prize, 50 or 75. saveCoinRecord reuses it when the rewarded
     * video pays out.
     */
    private int coinReward = 0;
    private List<Bitmap> bitmaps = null;
    /**
     * Used only to clear spinning 100 ms after a rotation ends.
     */
    private Handler handler = new Handler();

    private RewardCoinManager rewardCoinManager;
    private AdEventListener interstitialAd;
    /**
     * 激励回调
     */
    RewardCoinManager.RewardListener coinRewardListener = new RewardCoinManager.RewardListener() {
        @Override
        public void onAvailabilityChanged(boolean available) {
            LogUtil.i("RewardCoinManager", "mRewardGoldListener onRefresh:" + available);
        }

        @Override
        public void onShown() {

        }

        @Override
        public void onRewarded() {
            AnalyticsTracker.getInstance(WheelActivity.this)
                    .trackEventWithAttribute("gold_getcoin_after_reward", "转盘激励视频翻倍");
            LogUtil.i("RewardCoinManager", "mRewardGoldListener onReward");
            saveCoinRecord();
            showTicketDialog();
            ToastUtil.show("获取到翻倍奖励");
        }

        @Override
        public void onDismissed() {

        }
    };

    /**
     * 激励回调
     */
    RewardCoinManager.RewardListener dollarRewardListener = new RewardCoinManager.RewardListener() {
        @Override
        public void onAvailabilityChanged(boolean available) {
            LogUtil.i("RewardCoinManager", "mRewardDollarListener onRefresh:" + available);
        }

        @Override
        public void onShown() {

        }

        @Override
        public void onRewarded() {
            AnalyticsTracker.getInstance(WheelActivity.this)
                    .trackEventWithAttribute("gold_getcoin_after_reward", "转盘美金激励视频翻倍");
            LogUtil.i("RewardCoinManager", "mRewardDollarListener onReward");
            saveDollarRecord();
            showDollarDialog();
            ToastUtil.show("获取到美金奖励");
        }

        @Override
        public void onDismissed() {

        }
    };

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wheel_layout;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {

        // Back only finishes the activity, and the rule dialog can be closed by tapping outside
        // it.
        back.setOnClickListener(this::onBackClicked);
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuleDialog ruleDialog = new RuleDialog(WheelActivity.this, R.string.wheel_rule_tip);
                ruleDialog.setCanceledOnTouchOutside(true);
                ruleDialog.show();
            }
        });

        interstitialAd = AdEventListener.getInstance(this);
        rewardCoinManager = RewardCoinManager.getInstance(BaseApplication.getAppContext());

        initTicketDialog();
        initDollarDialog();

        String[] colorArr = getResources().getStringArray(R.array.colors);
        wheelColors = new Integer[colorArr.length];
        wheelNames = getResources().getStringArray(R.array.names);
        rewardIcons = new int[]{
                R.mipmap.ic_coin_50,
                R.mipmap.ad,
                R.mipmap.ic_gift,
                R.mipmap.ic_coin_75,
                R.mipmap.money,
                R.mipmap.ic_gift
        };
        bitmaps = new ArrayList<>();
        // Each colour entry gets one parsed colour and one decoded icon at the same index.
        for (int i = 0; i < colorArr.length; i++) {
            wheelColors[i] = Color.parseColor(colorArr[i]);
            bitmaps.add(BitmapFactory.decodeResource(getResources(), rewardIcons[i]));
        }
        // The returned list replaces the decoded one, and that returned list is what onDestroy
        // recycles.
        bitmaps = WheelSurfView.prepareBitmaps(bitmaps);

        // Six parts to match the six icons, with names and colours taken from resources in the
        // same slot order.
        WheelSurfView.Config config = new WheelSurfView.Config()
                .setColors(wheelColors)
                .setNames(wheelNames)
                .setIcons(bitmaps)
                .setType(1)
                .setPartCount(6)
                .build();
        wheelSurfView.setConfig(config);
        wheelSurfView.setRotateListener(new RotateListener() {
            @Override
            public void onRotating(ValueAnimator valueAnimator) {

            }

            @Override
            public void onRotateEnd(int i, String prize) {
                long times = SpUtils.getLong(WheelActivity.this, "WHEEL_TIMES_ONEDAY", 0L) + 1;
                SpUtils.putLong(WheelActivity.this, "WHEEL_TIMES_ONEDAY", times);

                AnalyticsTracker.getInstance(WheelActivity.this).trackEvent("goto_wheel");
                // Slot mapping: 1 gives 50 coins, 3 gives the dollar prize, and 4 and 6 give 75
                // coins. Slots 2 and 5, and any other value, only run the interstitial check.
                switch (i) {
                    case 1:
                        coinReward = 50;
                        LogUtil.d("WheelActivity", "coin 50");
                        awardCoins();
                        break;
                    case 2:
                    case 5:
                        LogUtil.d("WheelActivity", "gift showInterstitial");
                        showInterstitial();
                        break;
                    case 3:
                        LogUtil.d("WheelActivity", "dollor showInterstitial");
                        float hasMoneyNum = SpUtils.getFloat(WheelActivity.this, "conf_hasmoney_num");
                        showMoneyReward(hasMoneyNum);
                        break;
                    case 4:
                    case 6:
                        coinReward = 75;
                        LogUtil.d("WheelActivity", "coin 75");
                        awardCoins();
                        break;
                    default:
                        LogUtil.d("WheelActivity", "default showInterstitial");
                        showInterstitial();
                        break;
                }

                // bigTurnTimes was already lowered in onStartClick, so the label only catches up
                // here, after the prize.
                textNum.setText(getString(R.string.wheel_count, bigTurnTimes));
                // Keeping spinning true for another 100 ms swallows a start tap that lands just as
                // the wheel stops.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spinning = false;
                    }
                }, 100);
            }

            @Override
            public void onStartClick(ImageView startBtn) {

                if (spinning) return;

                if (!NetworkState.isAvailable()) {
                    ToastUtil.show(R.string.network_error);
                    return;
                }

                if (bigTurnTimes > 0) {
                    spinning = true;
                    int currentIndex = OneDayTimesManager.get().getMathRandom().nextIndex() + 1;
                    // number of today's spin, counted from 1
                    int bigTurnTimesIndex = OneDayTimesManager.get().getMaxBigTurnTimes() - bigTurnTimes + 1;
                    // The preference holds which spin of the day gets the dollar prize, or -1 for
                    // none. Example: with a maximum of 5 turns and 3 left, this is spin 5 - 3 + 1
                    // = 3, so a stored 3 forces slot 3.
                    if (SpUtils.getInt(WheelActivity.this, "conf_hasmoney_index", -1) == bigTurnTimesIndex) {
                        LogUtil.d("WheelActivity", "moneyIndex == " + bigTurnTimesIndex);
                        // the configured spin lands on the dollar slot once
                        currentIndex = 3;
                        // Writing -1 back means later spins stop matching, until the preference is
                        // set again.
                        SpUtils.putInt(WheelActivity.this, "conf_hasmoney_index", -1);
                    }
                    // Slot 6 is never aimed at. It is swapped for slot 4, which pays the same 75
                    // coins in onRotateEnd.
                    if (currentIndex == 6) {
                        currentIndex = 4;
                    }

                    // The turn is spent before the rotation starts, and OneDayTimesManager keeps
                    // the stored daily count.
                    bigTurnTimes--;
                    OneDayTimesManager.get().addTimes(1); // 次数保存起
                    wheelSurfView.startRotate(currentIndex);

                }

            }
        });
        refreshTurnCount();
        spinning = false;
    }

    @Override
    public void initToolbar() {

    }

    public void refreshTurnCount() {
        // When the day is used up, the field keeps its previous value. On a fresh activity that
        // value is 0, the int default, so the label shows zero turns.
        if (!OneDayTimesManager.get().isOutTimes(1)) {
            bigTurnTimes = OneDayTimesManager.get().getLeftBigTurnTimes();
        }
        textNum.setText(getString(R.string.wheel_count, bigTurnTimes));
    }

    private void initTicketDialog() {
        ticketDialog = new TicketDialog(this);
        ticketDialog.setListener(new TicketDialog.Listener() {

        });
    }

    private void initDollarDialog() {
        dollarDialog = new DollarDialog(this);
        dollarDialog.setListener(new DollarDialog.Listener() {
        });
    }

    /**
     * Used after the rewarded video. It dismisses an open dialog first so that it reopens with
     * doubling turned off.
     */
    private void showDollarDialog() {
        if (dollarDialog != null && dollarDialog.isShowing()) {
            dollarDialog.dismiss();
        }
        dollarDialog.setDoubleEnabled(false);
        dollarDialog.show();
    }

    /**
     * Stores dollarAmount as a double. The float is widened first, so for example 0.3f is saved as
     * 0.30000001192092896.
     */
    private void saveDollarRecord() {
        DollarRecord dollarRecord = new DollarRecord();
        dollarRecord.setDollar(Double.valueOf(dollarAmount));
        dollarRecord.setStatus(1);
        dollarRecord.setType(2);
        String currentDate = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        dollarRecord.setTime(currentDate);
        DollarRecordRepository.getInstance().saveDollarRecord(dollarRecord);
    }

    /**
     * Same reopen-with-doubling-off step as showDollarDialog, for the coin ticket dialog.
     */
    private void showTicketDialog() {
        if (ticketDialog != null && ticketDialog.isShowing()) {
            ticketDialog.dismiss();
        }
        ticketDialog.setDoubleEnabled(false);
        ticketDialog.show();
    }

    /**
     * Extra coin record for the same coinReward, written only when the video reward fires. Its
     * obtain type differs from the one awardCoins uses for the spin itself.
     */
    private void saveCoinRecord() {
        CoinRecord goldRecord = new CoinRecord();
        goldRecord.setObtainType(7);
        goldRecord.setGold((long) coinReward);
        goldRecord.setStatus(0);
        String currentDate = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        goldRecord.setRecordTime(currentDate);
        GoldRecordRepository.getInstance().saveGoldRecord(goldRecord);
    }

    private float dollarAmount;

    /**
     * Saves the spin's coins, refreshes the balance labels, then offers the ticket dialog with
     * doubling on. If the dialog is already open, the record is still saved but nothing new is
     * shown.
     */
    private void awardCoins() {
        // 入库存记录
        CoinRecord goldRecord = new CoinRecord();
        goldRecord.setObtainType(6);
        goldRecord.setGold((long) coinReward);
        goldRecord.setStatus(0);
        String currentDate = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        goldRecord.setRecordTime(currentDate);
        GoldRecordRepository.getInstance().saveGoldRecord(goldRecord);
        refreshBalance();
        //弹dialog
        if (ticketDialog != null && !ticketDialog.isShowing()) {
            ticketDialog.setDoubleEnabled(true);
            ticketDialog.setTitle("转盘");
            ticketDialog.setMessage("恭喜您获得" + coinReward + "輕言幣");
            ticketDialog.setCoinText(coinReward + "");
            ticketDialog.show();
        }
    }

    /**
     * Keeps the amount for saveDollarRecord. Unlike awardCoins it writes no record itself, so
     * dollars are stored only through saveDollarRecord.
     */
    private void showMoneyReward(float dollarAmount) {
        this.dollarAmount = dollarAmount;
        if (dollarDialog != null && !dollarDialog.isShowing()) {
            dollarDialog.setDoubleEnabled(true);
            dollarDialog.setTitle("恭喜您获得美金");
            dollarDialog.setMessage("退出美金就飞了哦~");
            // Float concatenation, so 0.5 displays as 0.5$.
            dollarDialog.setCoinText(this.dollarAmount + "$");
            dollarDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips bitmaps that are already recycled, so each one is recycled at most once here.
        for (Bitmap bitmap : bitmaps) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        wheelSurfView.release();
        if (rewardCoinManager != null) {
            rewardCoinManager.removeListener(coinRewardListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every return to the foreground, together with a reload of both balance
        // labels.
        spinning = false;
        refreshBalance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and the onViewClicked handler to this activity's views.
        ButterKnife.bind(this);
    }

    private void refreshBalance() {
        long coin = GoldRecordRepository.getInstance().getTotalGold();
        double tempMoney = DollarRecordRepository.getInstance().getTotalDollars();
        // Zero displays as 0 rather than the 0.0 that a double would print.
        if (tempMoney == 0) {
            tvMoney.setText("0");
        } else {
            // Rounds half-up to three decimals. For example, 1.23456 displays as 1.235 and 2.5
            // stays 2.5.
            BigDecimal b = new BigDecimal(tempMoney);
            double money = b.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
            tvMoney.setText(money + "");
        }
        tvCoin.setText(coin + "");
    }

    private void showInterstitial() {
        if (!interstitialAd.canShow()) {
            ToastUtil.show(R.string.load_error);
        }
    }

    @OnClick({R.id.money, R.id.coin,
            R.id.money_l, R.id.money_icon,
            R.id.coin_l, R.id.coin_icon})
    public void onViewClicked(View view) {
        // Any money view opens CoinActivity. Any coin view logs an analytics event and opens
        // BookConsumeActivity.
        switch (view.getId()) {
            case R.id.money:
            case R.id.money_l:
            case R.id.money_icon:
                startActivity(new Intent(this, CoinActivity.class));
                break;
            case R.id.coin_l:
            case R.id.coin_icon:
            case R.id.coin:
                AnalyticsTracker.getInstance(this)
                        .trackEventWithAttribute("enter_coin", "转盘");
                startActivity(new Intent(this, BookConsumeActivity.class));
                break;
        }
    }
}
