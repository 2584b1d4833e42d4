/*
 * Wallet screen that shows the user's coin total and a ticket sum, and links to related screens.
 * initViews attaches the click handlers, then reads both numbers once from their repositories. The
 * shown values are therefore only as current as the last initViews call. The rows open the coin,
 * book-consumption and coupon screens. The task text logs an analytics event before opening the
 * billing screen, and the rule icon shows an explanatory dialog.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.db.repository.BookCoinRepository;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.RuleDialog;

import java.util.HashMap;

public class CashActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.rule)
    ImageView rule;

    @BindView(R.id.l_coin)
    LinearLayout lCoin;
    @BindView(R.id.tv_coin_money)
    LanguageTextView tvCoinMoney;
    @BindView(R.id.tv_quan_money)
    LanguageTextView tvQuanMoney;
    @BindView(R.id.tv_money_task)
    LanguageTextView tvMoneyTask;

    @BindView(R.id.r_cash_push)
    RelativeLayout rCashPush;

    @BindView(R.id.r_cash_book)
    RelativeLayout rCashBook;

    @BindView(R.id.r_cash_send)
    RelativeLayout rCashSend;


    private void onBackClick(View v){
        this.finish();
    }
    @Override
    public void initViews() {
        mBack.setOnClickListener(v -> onBackClick(v));
        rCashPush.setOnClickListener(v -> onPushClick(v));
        rCashBook.setOnClickListener(v -> onBookClick(v));
        rCashSend.setOnClickListener(v -> onSendClick(v));
        tvMoneyTask.setOnClickListener(v -> onMoneyTaskClick(v));
        // The rule dialog is built fresh on every tap and can be dismissed by touching outside it.
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuleDialog ruleDialog = new RuleDialog(CashActivity.this, R.string.cash_rule_tip);
                ruleDialog.setCanceledOnTouchOutside(true);
                ruleDialog.show();
            }
        });
        // The coin row is hidden unless the total is positive. For example, 0 coins hides the row,
        // while 120 coins shows "120".
        if(BookCoinRepository.getInstance().getTotalCoins()>0){
            // String concatenation turns the numeric total into display text.
            tvCoinMoney.setText(""+BookCoinRepository.getInstance().getTotalCoins());
        }else{
            lCoin.setVisibility(View.GONE);
        }
        // Unlike the coin row, the ticket sum is always shown, including when it is 0.
        tvQuanMoney.setText(""+ TicketRecordRepository.getInstance().sumOneMonthTickets());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_layout;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initToolbar() {

    }

    private void onPushClick(View v){

        startActivity(new Intent(this, CoinActivity.class));
    }

    private void onBookClick(View v){
        startActivity(new Intent(this, BookConsumeActivity.class));
    }

    private void onSendClick(View v){
        startActivity(new Intent(this, CouponDetailActivity.class));
    }
    private void onMoneyTaskClick(View v){
        // The From=Cash attribute marks the goto_pay_billing event as coming from this screen,
        // separating it from the same event sent elsewhere.
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("From","Cash");
        AnalyticsTracker.getInstance(this).trackEventWithParams("goto_pay_billing",attributes);
        startActivity(new Intent(this, PayBillingActivity.class));
    }
}
