/*
 * Runs a daily sign-in screen with a seven-day reward strip, new-user tasks, a share reward and a
 * grid of recommended books. initViews wires the listeners and then calls initSignState.
 * initSignState counts consecutive signed days backward from yesterday and calls signIn if today
 * has no SignBean. Sign-ins, task bonuses and share claims save TicketRecordBean rows through
 * TicketRecordRepository and reuse the one ticketDialog. onResume recomputes the reading-task row
 * and totals today's tickets into shareCoin. Recommended books are fetched through
 * RecommendManager into recommendBuffer and moved into the adapter up to 8 at a time.
 */
package com.web.ibook.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.novel.qingyan.purchase.R;
import com.web.ibook.ads.RewardCoinManager;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.recommend.RecommendScene;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.DateTimeStrings;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.entity.SignBean;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.repository.GoldRecordRepository;
import com.web.ibook.db.repository.SignBeanRepository;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.entity.ParadigmEntity;
import com.web.ibook.mode.ReadTimeTask;
import com.web.ibook.ui.adapter.BaseRecordAdapter;
import com.web.ibook.ui.adapter.BookDetailItemAdapter;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.ResultShareDialog;
import com.web.ibook.widget.RuleDialog;
import com.web.ibook.widget.TicketDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到页面
 */
public class SignActivity extends BaseActivity {

    @BindView(R.id.iv_title_back_new)
    ImageView back;
    @BindView(R.id.title_new)
    TextView title;
    @BindView(R.id.rule)
    TextView rule;
    @BindView(R.id.sign_tx_day1)
    TextView txDay1;
    @BindView(R.id.sign_tx_day2)
    TextView txDay2;
    @BindView(R.id.sign_tx_day3)
    TextView txDay3;
    @BindView(R.id.sign_tx_day4)
    TextView txDay4;
    @BindView(R.id.sign_tx_day5)
    TextView txDay5;
    @BindView(R.id.sign_tx_day6)
    TextView txDay6;
    @BindView(R.id.sign_tx_day7)
    TextView txDay7;
    @BindView(R.id.sign_tv_button)
    LanguageTextView signButton;
    @BindView(R.id.sign_day1_round)
    ImageView day1Round;
    @BindView(R.id.sign_day2_round)
    ImageView day2Round;
    @BindView(R.id.sign_day3_round)
    ImageView day3Round;
    @BindView(R.id.sign_day4_round)
    ImageView day4Round;
    @BindView(R.id.sign_day5_round)
    ImageView day5Round;
    @BindView(R.id.sign_day6_round)
    ImageView day6Round;
    @BindView(R.id.sign_day7_round)
    ImageView day7Round;

    // add gold dialog
    private TicketDialog ticketDialog;

    /**
     * The slot for today's sign-in in the seven-day strip. initSignState's switch picks it and it
     * defaults to day 1. It is drawn as current only when today was already signed before the
     * screen opened.
     */
    private ImageView currentRound;
    private TextView currentText;
    /**
     * Starts as the count of consecutive signed days before today, found by initSignState and
     * reduced mod 7 to 0..6. signIn uses it as the signCoins index and then raises it to 1..7.
     */
    private int signDays = 0;
    /**
     * Coin amounts for days 1 to 7 from R.array.signcoin, read at indexes 0..6. signIn parses an
     * entry with Integer.valueOf, so that entry must be a plain integer string.
     */
    private String[] signCoins;
    /**
     * Amount granted by the latest signIn. saveRewardCoins records it again when the rewarded
     * video pays out.
     */
    private int signCoin;
    //新手任务
    @BindView(R.id.viewNowRuleTextView)
    LanguageTextView viewNowRuleTextView;
    @BindView(R.id.taskWeekGet)
    LanguageTextView taskWeekGet;

    @BindView(R.id.viewFristChongzhiTextView)
    LanguageTextView viewFristChongzhiTextView;
    @BindView(R.id.viewNowBookTextView)
    LanguageTextView viewNowBookTextView;
    @BindView(R.id.viewNowBookLayout)
    RelativeLayout viewNowBookLayout;
    @BindView(R.id.chongZhi)
    RelativeLayout chongZhi;
    @BindView(R.id.howMakeMoney)
    RelativeLayout howMakeMoney;
    @BindView(R.id.txtShare)
    LanguageTextView txtShare;
    @BindView(R.id.newTask)
    LinearLayout newTask;

    @BindView(R.id.img_new_banner)
    ImageView imgNewBanner;

    private boolean userManualDone; // 使用说明
    private boolean firstChargeDone; // 首次充值
    /**
     * Chooses the record type and amount: 8 and 9 in saveNewUserBonus, 10 and 11 in
     * saveTaskReward. It must be set before those calls. For a value neither method checks, the
     * record keeps no type and uses whatever rewardAmount already holds.
     */
    private int taskType;
    /**
     * Amount of the last task bonus, set inside saveTaskReward or saveNewUserBonus before it is
     * saved and shown. It is 0 until the first of those runs.
     */
    private int rewardAmount = 0;
    /**
     * Today's ticket records, loaded in onResume. claimShareReward sets obtainType 1 on each of
     * them and saves it again.
     */
    private List<TicketRecordBean> pendingTasks; // 待领取任务列表
    /**
     * Sum of getNum over pendingTasks, recomputed in onResume only when that list is non-null. A
     * value above 0 means a share reward can be claimed; claimShareReward resets it to 0.
     */
    private long shareCoin;

    /**
     * Shared instance set in initSignState. Its listener is removed in onDestroy.
     */
    private RewardCoinManager rewardCoinManager;

    @BindView(R.id.recommend_refresh)
    TextView mRecommendRefreshTV;

    @BindView(R.id.recycler_view_recommend)
    RecyclerView recommendRecyclerView;
    private BookDetailItemAdapter recommendAdapter;
    /**
     * Books fetched but not yet shown. refreshRecommendList takes them from the front, so fetch
     * order is kept.
     */
    private ArrayList<BookBatchDetailList.Detail> recommendBuffer = new ArrayList<>();
    /**
     * Used both to fetch pages and to look up each book's RecommendItem, whose context goes with
     * every "show" and "detailPageShow" report.
     */
    private RecommendManager recommendManager = RecommendManager.create(new RecommendScene.SearchScene());

    /**
     * Loads the next batch, from the buffer if it holds 8 or more, otherwise by fetching a page.
     */
    @OnClick(R.id.recommend_refresh)
    void onRefreshRecommendAction() {
        loadRecommend();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_layout;
    }

    @Override
    public void initToolbar() {
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews() {
        title.setText(R.string.welfare_title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //新手任务
        userManualDone = SpUtils.getBoolean(this, "conf_new_task_user_manual", false);
        firstChargeDone = SpUtils.getBoolean(this, "conf_new_task_frist_chongzhi", false);
        // After a successful first payment, the first-charge row shows the 50-coin reward in place
        // of the pay prompt. Its click handler then grants the bonus without opening the pay
        // screen.
        if (SpUtils.getBoolean(this, "first_pay_success", false)) {
            viewFristChongzhiTextView.setText("获得50輕言幣");
        }
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RuleDialog ruleDialog = new RuleDialog(SignActivity.this);
                ruleDialog.setCanceledOnTouchOutside(true);
                ruleDialog.show();
            }
        });
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance(SignActivity.this).trackEventWithAttribute(
                        "click_sign",
                        "签到");
                signIn();
            }
        });

        // Four columns. The adapter starts with null data and is filled by refreshRecommendList.
        recommendRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recommendAdapter = new BookDetailItemAdapter(this, null);
        recommendRecyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemChildClickListener(this::onRecommendClick);
        // Reports each recommended book as shown when its view holder is attached, both to
        // RecommendManager and to analytics.
        recommendAdapter.setItemAttachListener(new BaseRecordAdapter.ItemAttachListener() {
            @Override
            public void onItemAttached(BaseViewHolder viewHolder) {
                int pos = viewHolder.getAdapterPosition();
                // A negative adapter position means the holder is no longer bound to an item, so
                // there is nothing to report.
                if (pos < 0)
                    return;

                BookBatchDetailList.Detail item = recommendAdapter.getData().get(pos);
                // getItem returns null when the manager holds no entry for this id; the report
                // then carries a null context.
                ParadigmEntity.RecommendItem receiptInfo = recommendManager.getItem(item.id);
                recommendManager.reportAction(item.id, "show", receiptInfo == null ? null : receiptInfo.getContext());
                // 统计推荐书籍展示量
                Map<String, String> map = new HashMap<>();
                map.put("BookName", item.name);
                AnalyticsTracker.getInstance(SignActivity.this).trackEventWithParams("stat_welfare_center_recommend_show", map);
            }

            @Override
            public void onItemDetached(BaseViewHolder viewHolder) {
            }
        });

        // May call signIn straight away, which saves today's records and opens the reward dialog
        // before the recommendations load.
        initSignState();

        // The new-user banner shows only during the first week. Within it, the banner shows when
        // any recent ticket exists, when there is no type-3 record, or when the first type-3
        // record's obtainType is not 1. Example: no tickets at all gives false from the first
        // check, then true from the empty type-3 list.
        boolean newUserMode = false;
        if (ReadTimeTask.isInFirstWeek()) {
            newUserMode = false;
            List<TicketRecordBean> ticketRecords = TicketRecordRepository.getInstance().listRecentTickets();
            if (ticketRecords != null && ticketRecords.size() > 0) {
                newUserMode = true;
            }

            List<TicketRecordBean> ticketRecords3 = TicketRecordRepository.getInstance().listRecentByType(3);
            if (ticketRecords3 != null && ticketRecords3.size() > 0) {
                if (ticketRecords3.get(0).getObtainType() != 1) {
                    newUserMode = true;
                }
            } else {
                newUserMode = true;
            }
        }

        imgNewBanner.setVisibility(newUserMode ? View.VISIBLE : View.GONE);

        loadRecommend();
    }

    /**
     * The order matters. The dialog must exist before signIn can show it, and signDays counts up
     * from the 0 it holds at construction, so this method expects a single call per activity.
     */
    void initSignState() {
        rewardCoinManager = RewardCoinManager.getInstance(BaseApplication.getAppContext());
        rewardCoinManager.addListener(rewardListener);

        // 初始化签到领取金币弹框
        initTicketDialog();
        bindClickListeners();

        signCoins = getResources().getStringArray(R.array.signcoin);
        // 向前逐日统计连续签到天数
        Calendar yesterday = Calendar.getInstance();
        while (true) {
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            // DATE_FORMAT output must be all digits or Integer.valueOf throws
            // NumberFormatException; the number is turned back into a string for the lookup key.
            long start = Integer.valueOf(ApiConstants.DATE_FORMAT.format(yesterday.getTime()));
            SignBean signBean = SignBeanRepository.getInstance().findSignBean("" + start);
            if (signBean == null) {
                break;
            } else {
                signDays++;
            }
        }
        // Every slot is reset to the unsigned icon with its coin amount before the already signed
        // days are marked.
        day1Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay1.setText(signCoins[0]);
        day2Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay2.setText(signCoins[1]);
        day3Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay3.setText(signCoins[2]);
        day4Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay4.setText(signCoins[3]);
        day5Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay5.setText(signCoins[4]);
        day6Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay6.setText(signCoins[5]);
        day7Round.setImageResource(R.mipmap.ic_sign_normal);
        txDay7.setText(signCoins[6]);

        currentRound = day1Round;
        currentText = txDay1;
        // After seven straight days the strip starts again. Example: 9 signed days before today
        // gives 9 % 7 = 2, so days 1 and 2 are marked and today falls on day 3. A result of 0
        // matches no case, which leaves nothing marked and day 1 current.
        signDays = signDays % 7;
        switch (signDays) {
            case 1:
                day1Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay1.setTextColor(Color.parseColor("#999999"));
                currentRound = day2Round;
                currentText = txDay2;
                break;
            case 2:
                day1Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay1.setTextColor(Color.parseColor("#999999"));
                day2Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay2.setTextColor(Color.parseColor("#999999"));
                currentRound = day3Round;
                currentText = txDay3;
                break;
            case 3:
                day1Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay1.setTextColor(Color.parseColor("#999999"));
                day2Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay2.setTextColor(Color.parseColor("#999999"));
                day3Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay3.setTextColor(Color.parseColor("#999999"));
                currentRound = day4Round;
                currentText = txDay4;
                break;
            case 4:
                day1Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay1.setTextColor(Color.parseColor("#999999"));
                day2Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay2.setTextColor(Color.parseColor("#999999"));
                day3Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay3.setTextColor(Color.parseColor("#999999"));
                day4Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay4.setTextColor(Color.parseColor("#999999"));
                currentRound = day5Round;
                currentText = txDay5;
                break;
            case 5:
                day1Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay1.setTextColor(Color.parseColor("#999999"));
                day2Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay2.setTextColor(Color.parseColor("#999999"));
                day3Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay3.setTextColor(Color.parseColor("#999999"));
                day4Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay4.setTextColor(Color.parseColor("#999999"));
                day5Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay5.setTextColor(Color.parseColor("#999999"));
                currentRound = day6Round;
                currentText = txDay6;
                break;
            case 6:
                day1Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay1.setTextColor(Color.parseColor("#999999"));
                day2Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay2.setTextColor(Color.parseColor("#999999"));
                day3Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay3.setTextColor(Color.parseColor("#999999"));
                day4Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay4.setTextColor(Color.parseColor("#999999"));
                day5Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay5.setTextColor(Color.parseColor("#999999"));
                day6Round.setImageResource(R.mipmap.ic_sign_pre);
                txDay6.setTextColor(Color.parseColor("#999999"));
                currentRound = day7Round;
                currentText = txDay7;
                break;
        }
        // This key is the same format signIn saves under, so after a sign-in, reopening the screen
        // on the same day takes the else branch.
        SignBean todaySign = SignBeanRepository.getInstance().findSignBean(ApiConstants.DATE_FORMAT.format(System.currentTimeMillis()));
        // With no record for today the screen signs in by itself and logs it as the automatic
        // variant of the click event.
        if (todaySign == null) {
            AnalyticsTracker.getInstance(this).trackEventWithAttribute("click_sign", "签到自动");
            signIn();
        } else {
            signButton.setClickable(false);
            signButton.setOnClickListener(null);
            signButton.setText("连续签到" + (signDays + 1) + "天");
            currentRound.setImageResource(R.mipmap.ic_sign_cur);
            currentText.setTextSize(13);
        }
    }

    /**
     * Must run before any signIn, which only shows the reward when ticketDialog is non-null. The
     * listener overrides nothing.
     */
    private void initTicketDialog() {
        ticketDialog = new TicketDialog(this);
        ticketDialog.setListener(new TicketDialog.Listener() {
        });

    }

    /**
     * Shown after the rewarded video pays out, with doubling turned off so the double offer is not
     * made again. The null check covers only the dismiss step; show is called without one.
     */
    private void showTicketDialog() {
        if (ticketDialog != null && ticketDialog.isShowing()) {
            ticketDialog.dismiss();
        }
        ticketDialog.setDoubleEnabled(false);
        ticketDialog.show();
    }

    /**
     * Saves the doubled part of the sign-in reward as a CoinRecord of obtainType 3, using the same
     * signCoin amount that signIn granted.
     */
    private void saveRewardCoins() {
        CoinRecord record = new CoinRecord();
        record.setObtainType(3);
        record.setGold((long) signCoin);
        record.setAcqConsume(0);
        record.setRecordTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        GoldRecordRepository.getInstance().saveGoldRecord(record);
    }

    /**
     * 签到
     */
    private void signIn() {
        // signDays is 0..6 here because initSignState reduced it mod 7. Example: signDays 2 takes
        // signCoins[2], the third day's amount.
        signCoin = Integer.valueOf(signCoins[signDays]);

        // Records the sign-in reward itself as ticket type 6 with obtainType 1, stamped with the
        // current time.
        TicketRecordBean ticketRecordBean = new TicketRecordBean();
        ticketRecordBean.setType(6);
        ticketRecordBean.setObtainType(1);
        ticketRecordBean.setNum((long) signCoin);
        ticketRecordBean.setAcqConsume(0);
        ticketRecordBean.setRecordTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        TicketRecordRepository.getInstance().saveTicketRecord(ticketRecordBean);

        // Saves today's key, which is what initSignState's lookups find, both for today and later
        // as part of the backward count.
        SignBean signBean = new SignBean();
        signBean.setDatetime(ApiConstants.DATE_FORMAT.format(System.currentTimeMillis()));
        signBean.setSigned(true);
        SignBeanRepository.getInstance().saveSignBean(signBean);

        ScreenUtils.dp2px(this, 3);

        // The count now includes today (1..7), and the switch marks that slot as current. Example:
        // 6 before today becomes 7 and marks day 7.
        signDays += 1;
        switch (signDays) {
            case 1:
                day1Round.setImageResource(R.mipmap.ic_sign_cur);
                txDay1.setTextSize(13);
                txDay1.setTextColor(Color.parseColor("#999999"));
                break;
            case 2:
                day2Round.setImageResource(R.mipmap.ic_sign_cur);
                txDay2.setTextSize(13);
                txDay2.setTextColor(Color.parseColor("#999999"));
                break;
            case 3:
                day3Round.setImageResource(R.mipmap.ic_sign_cur);
                txDay3.setTextSize(13);
                txDay3.setTextColor(Color.parseColor("#999999"));
                break;
            case 4:
                day4Round.setImageResource(R.mipmap.ic_sign_cur);
                txDay4.setTextSize(13);
                txDay4.setTextColor(Color.parseColor("#999999"));
                break;
            case 5:
                day5Round.setImageResource(R.mipmap.ic_sign_cur);
                txDay5.setTextSize(13);
                txDay5.setTextColor(Color.parseColor("#999999"));
                break;
            case 6:
                day6Round.setImageResource(R.mipmap.ic_sign_cur);
                txDay6.setTextSize(13);
                txDay6.setTextColor(Color.parseColor("#999999"));
                break;
            case 7:
                day7Round.setImageResource(R.mipmap.ic_sign_cur);
                txDay7.setTextSize(13);
                txDay7.setTextColor(Color.parseColor("#999999"));
                break;
        }
        signButton.setText("连续签到" + signDays + "天");
        signButton.setClickable(false);
        signButton.setOnClickListener(null);

        // The reward popup offers doubling. It is skipped if the dialog is already open, but the
        // records above are saved either way.
        if (ticketDialog != null) {
            if (!ticketDialog.isShowing()) {
                ticketDialog.setDoubleEnabled(true);
                ticketDialog.setTitle("已签到");
                ticketDialog.setMessage("恭喜您获得" + signCoin + "輕言幣");
                ticketDialog.setCoinText("" + (signCoin));
                ticketDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rewardCoinManager is set only in initSignState, so the null check covers a
        // teardown before that ran.
        if (rewardCoinManager != null) {
            rewardCoinManager.removeListener(rewardListener);
        }
    }

    /**
     * Built at construction, so it already exists when initSignState registers it and when
     * onDestroy removes it.
     */
    RewardCoinManager.RewardListener rewardListener = new RewardCoinManager.RewardListener() {
        @Override
        public void onShown() {

        }

        @Override
        public void onDismissed() {

        }

        @Override
        public void onRewarded() {
            // 领取倍数的輕言幣
            AnalyticsTracker.getInstance(SignActivity.this).trackEventWithAttribute("gold_getcoin_after_reward", "签到激励视频翻倍");
            LogUtil.log("RewardCoinManager", "mRewardGoldListener onReward");
            saveRewardCoins();
            showTicketDialog();
            ToastUtil.showText("获取到翻倍奖励");
        }

        @Override
        public void onAvailabilityChanged(boolean rewardLoaded) {
            LogUtil.log("RewardCoinManager", "mRewardGoldListener onRefresh:" + rewardLoaded);
        }
    };

    /**
     * Opens the detail screen for the tapped book, then logs the visit and reports
     * "detailPageShow" with the book's recommendation context, if any.
     */
    public void onRecommendClick(BaseQuickAdapter adapter, View view, int position) {
        AnalyticsTracker.getInstance(this).trackEventWithAttribute(
                "book_city_to_book_detail",
                "每日推荐");

        List<BookBatchDetailList.Detail> bookBatch = adapter.getData();
        String bookName = bookBatch.get(position).name;
        String bookId = bookBatch.get(position).id;

        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_from", "每日推荐");
        startActivity(intent);

        // 统计进入书籍详情
        Map<String, String> map = new HashMap<>();
        map.put("BookName", bookName);
        map.put("BookFrom", "每日推荐");
        AnalyticsTracker.getInstance(this).trackEventWithParams("to_book_detail", map);

        ParadigmEntity.RecommendItem receiptInfo = recommendManager.getItem(bookId);
        recommendManager.reportAction(bookId, "detailPageShow", receiptInfo == null ? null : receiptInfo.getContext());

        // 统计推荐书籍点击量
        Map<String, String> map2 = new HashMap<>();
        map2.put("BookName", bookName);
        AnalyticsTracker.getInstance(this).trackEventWithParams("stat_welfare_center_recommend_click", map2);
    }

    /**
     * The refresh control stays disabled until a batch has been placed in the adapter. After a
     * fetch, it is turned back on only inside the callback.
     */
    private void loadRecommend() {
        mRecommendRefreshTV.setEnabled(false);

        if (recommendBuffer.size() >= 8) {
            refreshRecommendList();
            mRecommendRefreshTV.setEnabled(true);
        } else {
            recommendManager.fetchPage(new RecommendManager.RecommendCallback() {
                @Override
                public void onBookRetrieved(List<BookBatchDetailList.Detail> bookList) {
                    // A fetched page may hold fewer than 8 books; refreshRecommendList moves
                    // whatever is present.
                    recommendBuffer.addAll(bookList);
                    refreshRecommendList();
                    mRecommendRefreshTV.setEnabled(true);
                }
            });
        }
    }

    /**
     * Appends up to 8 buffered books to the current list and drops the oldest so the list never
     * exceeds 8. Example: 8 shown and 5 buffered leaves the last 3 old books plus the 5 new ones,
     * with the buffer empty. An empty buffer leaves the list unchanged and shows the no-data
     * toast.
     */
    private void refreshRecommendList() {
        ArrayList<BookBatchDetailList.Detail> list = new ArrayList<>(recommendAdapter.getData());
        int count = 0;
        boolean loaded = false;
        while (recommendBuffer.size() > 0 && count < 8) {
            count++;
            list.add(recommendBuffer.remove(0));
            if (list.size() > 8)
                list.remove(0);
            loaded = true;
        }
        recommendAdapter.setNewData(list);
        recommendAdapter.getData().size();
        if (!loaded) {
            ToastUtil.showRes(R.string.recommend_no_data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reading task shows after the first week. Within the first week it shows only when
        // types 1, 2 and 3 all have records and the first type-3 record's time falls outside
        // DateTimeStrings.isInPeriod.
        boolean newUserMode = !ReadTimeTask.isInFirstWeek();
        List<TicketRecordBean> ticketRecords1 = TicketRecordRepository.getInstance().listRecentByType(1);
        List<TicketRecordBean> ticketRecords2 = TicketRecordRepository.getInstance().listRecentByType(2);
        List<TicketRecordBean> ticketRecords3 = TicketRecordRepository.getInstance().listRecentByType(3);
        if ((ticketRecords1 != null && ticketRecords1.size() > 0) &&
                (ticketRecords2 != null && ticketRecords2.size() > 0) &&
                (ticketRecords3 != null && ticketRecords3.size() > 0)) {
            // Only the first type-3 record is checked. If its time does not parse, the row keeps
            // the first-week result.
            Date fiveDayDate = DateUtils.parseDate(ticketRecords3.get(0).getRecordTime(), "yyyy-MM-dd HH:mm:ss");
            if (fiveDayDate != null && !DateTimeStrings.isInPeriod(fiveDayDate)) {
                newUserMode = true;
            }
        }

        viewNowBookLayout.setVisibility(newUserMode ? View.VISIBLE : View.GONE);
        // 待分享领取奖励
        pendingTasks = TicketRecordRepository.getInstance().listTodayTickets();
        if (pendingTasks != null) {
            shareCoin = 0;
            for (TicketRecordBean bean : pendingTasks) {
                shareCoin += bean.getNum();
            }
            if (shareCoin > 0) {
                // The flag is set when the user opened the share dialog from this screen with
                // nothing to claim. Coming back with coins pending claims them once and clears the
                // flag.
                if (SpUtils.getBoolean(SignActivity.this, "share_in_task", false)) {
                    SpUtils.putBoolean(SignActivity.this, "share_in_task", false);
                    AnalyticsTracker.getInstance(SignActivity.this).trackEventWithAttribute(
                            "click_share",
                            "任务中心自动");
                    claimShareReward();
                } else {
                    txtShare.setText("获得" + shareCoin + "輕言幣");
                }
            }
        }
    }

    /**
     * Request codes 1 and 2 are the ones onActivityResult matches to the user manual and the pay
     * screen.
     */
    private void bindClickListeners() {
        imgNewBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(SignActivity.this).trackEventWithAttribute(
                        "click_new_task",
                        "福利中心");
                Intent intent = new Intent(SignActivity.this, NewTaskActivity.class);
                startActivity(intent);
            }
        });
        //新手任务
        viewNowRuleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(SignActivity.this).trackEventWithAttribute(
                        "goto_user_manual",
                        "from 新手任务");
                startActivityForResult(new Intent(SignActivity.this, UserManualActivity.class), 1);
            }
        });
        taskWeekGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weekly reading task: saveTaskReward maps type 10 to 100 coins.
                taskType = 10;
                AnalyticsTracker.getInstance(SignActivity.this).trackEventWithAttribute(
                        "goto_pay_billing",
                        "周阅读任务");
                saveTaskReward();
            }
        });
        viewFristChongzhiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If payment already succeeded, the first-charge bonus is granted here and the
                // finished rows are hidden, with no trip to the pay screen.
                if (SpUtils.getBoolean(SignActivity.this, "first_pay_success", false)) {
                    chongZhi.setVisibility(View.GONE);
                    SpUtils.putBoolean(SignActivity.this, "conf_new_task_frist_chongzhi", true);
                    taskType = 9;
                    firstChargeDone = true;
                    saveNewUserBonus();
                    if (userManualDone && firstChargeDone)
                        newTask.setVisibility(View.GONE);
                    if (userManualDone)
                        howMakeMoney.setVisibility(View.GONE);
                    if (firstChargeDone)
                        chongZhi.setVisibility(View.GONE);
                } else {
                    AnalyticsTracker.getInstance(SignActivity.this).trackEventWithAttribute(
                            "goto_pay_billing",
                            "from 新手任务");
                    startActivityForResult(new Intent(SignActivity.this, PayBillingActivity.class), 2);
                }
            }
        });
        viewNowBookTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(SignActivity.this).trackEventWithAttribute(
                        "click_read",
                        "任务");
                Intent intent = new Intent(SignActivity.this, MainActivity.class);
                intent.putExtra("showTab", 1);
                startActivity(intent);
            }
        });
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(SignActivity.this).trackEventWithAttribute(
                        "click_share",
                        "任务");
                // With coins pending the tap claims them. Otherwise it opens the share dialog and
                // sets share_in_task so onResume can claim on return.
                if (shareCoin > 0) {
                    claimShareReward();
                } else {
                    new ResultShareDialog(SignActivity.this, null, "from_slide").show();
                    SpUtils.putBoolean(SignActivity.this, "share_in_task", true);
                }
            }
        });
        // Hides the finished new-user rows, and the whole block once both tasks are done.
        if (userManualDone && firstChargeDone)
            newTask.setVisibility(View.GONE);
        if (userManualDone)
            howMakeMoney.setVisibility(View.GONE);
        if (firstChargeDone)
            chongZhi.setVisibility(View.GONE);
    }

    /**
     * Maps taskType 10 to 100 coins and 11 to 200, saves a ticket of that type with obtainType 1,
     * and shows the reward dialog if it is not already open.
     */
    private void saveTaskReward() {
        TicketRecordBean ticketRecordBean = new TicketRecordBean();
        if (taskType == 10) {
            //周阅读
            ticketRecordBean.setType(10);
            rewardAmount = 100;
        } else if (taskType == 11) {
            ticketRecordBean.setType(11);
            rewardAmount = 200;
        }
        ticketRecordBean.setObtainType(1);
        ticketRecordBean.setNum((long) rewardAmount);
        ticketRecordBean.setAcqConsume(0);
        ticketRecordBean.setRecordTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        TicketRecordRepository.getInstance().saveTicketRecord(ticketRecordBean);
        if (ticketDialog != null) {
            if (!ticketDialog.isShowing()) {
                ticketDialog.setDoubleEnabled(true);
                ticketDialog.setTitle("新手任务");
                ticketDialog.setMessage("恭喜您获得" + rewardAmount + "輕言幣");
                ticketDialog.setCoinText("" + rewardAmount);
                ticketDialog.show();
            }
        }
    }

    /**
     * Maps taskType 8 (user manual) to 20 coins and 9 (first charge) to 50. It saves the ticket
     * and shows the same dialog as saveTaskReward.
     */
    private void saveNewUserBonus() {
        TicketRecordBean ticketRecordBean = new TicketRecordBean();
        if (taskType == 8) {
            //使用手册
            ticketRecordBean.setType(8);
            rewardAmount = 20;
        } else if (taskType == 9) {
            //首次充值
            ticketRecordBean.setType(9);
            rewardAmount = 50;
        }
        ticketRecordBean.setObtainType(1);
        ticketRecordBean.setNum((long) rewardAmount);
        ticketRecordBean.setAcqConsume(0);
        ticketRecordBean.setRecordTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        TicketRecordRepository.getInstance().saveTicketRecord(ticketRecordBean);
        if (ticketDialog != null) {
            if (!ticketDialog.isShowing()) {
                ticketDialog.setDoubleEnabled(true);
                ticketDialog.setTitle("新手任务");
                ticketDialog.setMessage("恭喜您获得" + rewardAmount + "輕言幣");
                ticketDialog.setCoinText("" + rewardAmount);
                ticketDialog.show();
            }
        }
    }

    /**
     * Does nothing while the dialog is open, so the pending records keep their state and shareCoin
     * stays set. pendingTasks is non-null here because shareCoin only becomes positive in onResume
     * after that list was loaded.
     */
    private void claimShareReward() {
        if (ticketDialog != null) {
            if (!ticketDialog.isShowing()) {
                taskType = 5;
                ticketDialog.setDoubleEnabled(true);
                ticketDialog.setTitle("分享应用");
                ticketDialog.setMessage("恭喜您获得" + shareCoin + "輕言幣");
                ticketDialog.setCoinText("" + shareCoin);
                ticketDialog.show();

                // Setting obtainType 1 on each of today's records and saving it marks the share
                // reward as received.
                for (TicketRecordBean bean : pendingTasks) {
                    bean.setObtainType(1);
                    TicketRecordRepository.getInstance().saveTicketRecord(bean);
                }

                txtShare.setText(R.string.share);
                shareCoin = 0;
            }
        }
    }

    /**
     * Request 1 grants the user-manual bonus whatever resultCode is. Request 2 grants the
     * first-charge bonus only if first_pay_success is set. Both then hide the finished rows as
     * bindClickListeners does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                howMakeMoney.setVisibility(View.GONE);
                SpUtils.putBoolean(this, "conf_new_task_user_manual", true);
                taskType = 8;
                userManualDone = true;
                saveNewUserBonus();
                break;
            case 2:
                if (SpUtils.getBoolean(this, "first_pay_success", false)) {
                    chongZhi.setVisibility(View.GONE);
                    SpUtils.putBoolean(this, "conf_new_task_frist_chongzhi", true);
                    taskType = 9;
                    firstChargeDone = true;
                    saveNewUserBonus();
                }
                break;
        }
        if (userManualDone && firstChargeDone)
            newTask.setVisibility(View.GONE);
        if (userManualDone)
            howMakeMoney.setVisibility(View.GONE);
        if (firstChargeDone)
            chongZhi.setVisibility(View.GONE);
    }
}
