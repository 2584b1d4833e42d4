/*
 * Lists the user's coin records, together with ticket records of one type, or shows an empty-state
 * panel that leads to the recharge screen. showRecords reads both repositories, turns each ticket
 * record into a BookCoinBean and appends it after the coin records. It then shows either the list
 * or the empty panel. Tapping the empty panel's action logs an analytics event and opens
 * PayBillingActivity.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.db.entity.BookCoinBean;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.repository.BookCoinRepository;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.ui.adapter.CoinRecordAdapter;
import com.web.ibook.widget.ListDividerDecoration;
import com.web.ibook.widget.SlideRecyclerView;

import java.util.HashMap;
import java.util.List;

public class CoinActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.money_recyclerView)
    SlideRecyclerView recyclerView;
    private CoinRecordAdapter adapter;
    /**
     * Coin records come first, followed by the converted ticket records; the list returned by
     * getAllBookCoins is appended to in place, so it must be modifiable.
     */
    private List<BookCoinBean> records;

    @BindView(R.id.rl_empty_data_view)
    RelativeLayout emptyRootLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coin_layout;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        showRecords();
    }


    private void showRecords() {
        back.setOnClickListener(this::onBackClick);
        records = BookCoinRepository.getInstance().getAllBookCoins();
        // Ticket records of type 19 are listed together with the coin records
        Integer[] types = {19};
        List<TicketRecordBean> beans = TicketRecordRepository.getInstance().listByTypes(types);
        if (beans != null && beans.size() > 0) {
            for (TicketRecordBean item : beans) {
                BookCoinBean bean = new BookCoinBean();
                bean.setId(item.getId());
                bean.setCoin(item.getNum());
                bean.setRecordTime(item.getRecordTime());
                // For converted rows, the money field holds the ticket's fromType value.
                bean.setMoney(item.getFromType());
                bean.setAcqConsume(item.getAcqConsume());
                records.add(bean);
            }
        }
        // The empty panel's texts and action are set up whether or not the panel ends up visible.
        TextView emptyTitle = emptyRootLayout.findViewById(R.id.tv_empty_title);
        TextView emptyGo = emptyRootLayout.findViewById(R.id.tv_empty_go);
        TextView emptyData = emptyRootLayout.findViewById(R.id.tv_empty_data);

        emptyTitle.setText(R.string.no_chongzhi_title);
        emptyGo.setText(R.string.no_chongzhi_tip);
        emptyData.setText(R.string.go_chongzhi);

        emptyData.setOnClickListener(this::onRechargeClick);
        // An empty merged list shows only the panel; the list view stays gone and gets no adapter.
        if (records == null || records.size() == 0) {
            emptyRootLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyRootLayout.setVisibility(View.GONE);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Rows use the item_coupon_layout row layout.
            adapter = new CoinRecordAdapter(this, R.layout.item_coupon_layout, records);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new ListDividerDecoration(this));
        }
    }

    private void onRechargeClick(View v) {
        openPayBilling();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void openPayBilling() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The From parameter records, in the goto_pay_billing event, which screen led to the
        // billing page.
        params.put("From", "充值记录");
        AnalyticsTracker.getInstance(this).trackEventWithParams("goto_pay_billing", params);
        Intent intent = new Intent(this, PayBillingActivity.class);
        startActivity(intent);
    }
}
