/*
 * Shows the new-user task board: a claimable ticket image and three reading-milestone images for
 * record types 1, 2 and 3. initViews clears the "first_new" flag. Only while
 * ReadTimeTask.isInFirstWeek() holds does it query TicketRecordRepository to choose each image:
 * the newest ticket becomes claimable, and a milestone shows its _unuse image when its newest
 * record has obtainType 1. Outside the first week every image shows its _unuse variant and nothing
 * can be claimed. Claiming requires a stored token and writes the record back through the
 * repository.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.mode.ReadTimeTask;
import com.web.ibook.widget.LanguageTextView;

import java.util.List;

public class NewTaskActivity extends BaseActivity {
    @BindView(R.id.img_new_quan_get)
    ImageView imgNewQuanGet;
    @BindView(R.id.img_new_read_10)
    ImageView imgNewRead10;
    @BindView(R.id.img_new_read_20)
    ImageView imgNewRead20;
    @BindView(R.id.img_new_read_30)
    ImageView imgNewRead30;
    @BindView(R.id.tv_read)
    LanguageTextView tvRead;
    @BindView(R.id.img_back)
    ImageView back;
    /**
     * The ticket the claim tap writes back. It is set only when listRecentTickets returns at least
     * one record, and only then is the listener that reads it installed.
     */
    private TicketRecordBean currentTask;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initViews() {

        back.setOnClickListener(this::onBackClick);
        tvRead.setOnClickListener(this::onReadTvClick);


        // Cleared every time the views are built, before the first-week check.
        SpUtils.putBoolean(this, "first_new", false);



        if (ReadTimeTask.isInFirstWeek()) {

            final List<TicketRecordBean> tickets = TicketRecordRepository.getInstance().listRecentTickets();

            if (null != tickets && tickets.size() > 0) {
                imgNewQuanGet.setImageResource(R.mipmap.ic_new_quan_get);

                // Only the first record is claimable, even when the list holds more.
                this.currentTask = tickets.get(0);

                imgNewQuanGet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Not logged in: go to the login page first
                        if (null == SpUtils.getString(BaseApplication.getAppContext(), ApiConstants.KEY_TOKEN)) {
                            AnalyticsTracker.getInstance(NewTaskActivity.this).trackEventWithAttribute("goto_login", "新人20輕言幣");
                            Intent intent = new Intent(NewTaskActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        // The record gets obtainType 1, the value the milestone checks below test
                        // for, plus the current time as a "yyyy-MM-dd HH:mm:ss" string, and is
                        // then saved.
                        currentTask.setObtainType(1);
                        currentTask.setRecordTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        TicketRecordRepository.getInstance().saveTicketRecord(currentTask);
                        imgNewQuanGet.setImageResource(R.mipmap.ic_new_quan_get_unuse);
                        // Claimed: a second tap must not claim it again.
                        imgNewQuanGet.setOnClickListener(null);

                        AnalyticsTracker.getInstance(NewTaskActivity.this).trackEvent("get_new_20_tic");

                        ToastUtil.show(R.string.get_20_quan);
                    }
                });
            } else {
                // With no ticket, the image shows its _unuse variant and gets no click listener.
                imgNewQuanGet.setImageResource(R.mipmap.ic_new_quan_get_unuse);
            }
            // Each milestone looks only at the first record of its type. Example: if
            // listRecentByType(1) returns records whose first has obtainType 1, the image is
            // ic_new_read_10_unuse; a null or empty list, or any other obtainType, gives
            // ic_new_read_10.
            final List<TicketRecordBean> ticketRecords10 = TicketRecordRepository.getInstance().listRecentByType(1);
            if (null != ticketRecords10 && ticketRecords10.size() > 0 && ticketRecords10.get(0).getObtainType() == 1) {
                imgNewRead10.setImageResource(R.mipmap.ic_new_read_10_unuse);
            } else {
                imgNewRead10.setImageResource(R.mipmap.ic_new_read_10);

            }
            final List<TicketRecordBean> ticketRecords20 = TicketRecordRepository.getInstance().listRecentByType(2);
            if (null != ticketRecords20 && ticketRecords20.size() > 0 && ticketRecords20.get(0).getObtainType() == 1) {
                imgNewRead20.setImageResource(R.mipmap.ic_new_read_20_unuse);
            } else {
                imgNewRead20.setImageResource(R.mipmap.ic_new_read_20);

            }
            final List<TicketRecordBean> ticketRecords30 = TicketRecordRepository.getInstance().listRecentByType(3);
            if (null != ticketRecords30 && ticketRecords30.size() > 0 && ticketRecords30.get(0).getObtainType() == 1) {
                imgNewRead30.setImageResource(R.mipmap.ic_new_read_30_unuse);
            } else {
                imgNewRead30.setImageResource(R.mipmap.ic_new_read_30);

            }
        } else {
            imgNewQuanGet.setImageResource(R.mipmap.ic_new_quan_get_unuse);
            imgNewRead10.setImageResource(R.mipmap.ic_new_read_10_unuse);
            imgNewRead20.setImageResource(R.mipmap.ic_new_read_20_unuse);
            imgNewRead30.setImageResource(R.mipmap.ic_new_read_30_unuse);
        }


    }

    private void onReadTvClick(View v) {
        openMainActivity();
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // showTab 0 is passed to MainActivity. This screen is not finished, so going back returns
        // here.
        intent.putExtra("showTab", 0);
        startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_task;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initToolbar() {

    }
}
