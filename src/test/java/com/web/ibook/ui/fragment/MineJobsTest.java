/*
 * Robolectric tests that drive the profile tab of MainActivity through stored preferences,
 * database rows and clicks, then check the shown text, the launched activity or the stored
 * records. openMine builds the home screen, moves its pager to the third page and clears startup
 * dialogs and launches, so each test sees only what its own clicks start. nextStarted then reads
 * that launch as a class name or an action. Logged-in state comes from writing a token under
 * ApiConstants.KEY_TOKEN, and tearDown resets TestWork and empties every table after each test.
 */
package com.web.ibook.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.novel.qingyan.purchase.R;
import com.web.ibook.TestServer;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.db.entity.BookCoinBean;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.entity.UserBean;
import com.web.ibook.db.repository.BookCoinRepository;
import com.web.ibook.db.repository.UserRepository;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.mode.ReadTimeTask;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.ui.activity.SignActivity;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Profile tab, feedback and rate-us, share dialog and share-task coins. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /** Each test starts a new app (BaseApplication initialises WorkManager) but keeps statics and the open database. */
    @org.junit.After
    public void tearDown() throws Exception {
        // Rows saved by one test, such as coins or ticket records, would otherwise change the
        // figures or the once-a-day share count checked by the next, so every table in the session
        // is emptied here.
        com.web.ibook.TestWork.reset();
        for (org.greenrobot.greendao.AbstractDao<?, ?> dao : com.web.ibook.db.repository.GreenDaoManager.getInstance().getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
    }


    /**
     * Taken fresh in setUp, because each test runs against a new application.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Settles after building and again after switching to page 2, so the profile tab has loaded
     * before the tests read its views.
     */
    private MainActivity openMine() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle(1500);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        TestServer.settle(500);
        // Startup may show dialogs over the tab. The loop rechecks the latest dialog, so one shown
        // while another is dismissed is closed too.
        while (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Launches made during startup are dropped here; otherwise nextStarted would return one of
        // them instead of the launch caused by a click.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Gives the explicit target's class name, the action for an implicit intent such as a
        // store link, or null when nothing was started.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    private static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Figures and name from what is stored; rows lead to their screens (logged out: login). */
    @Test
    public void profileShowsFiguresAndRows() throws Exception {
        // Dating the stored read time as today makes the 95 minutes count as today's reading. Here
        // 95 minutes is 1 hour 35 minutes, which the tab must show as 01:35.
        SpUtils.putString(app, ReadTimeTask.TODAY_TIME, DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
        SpUtils.putLong(app, ReadTimeTask.TODAY_TOTAL_READ_TIME, 95 * 60 * 1000L);
        // Two coin rows of 300 and 200, each recorded just before now, which the tab must sum to
        // 500.
        for (long coin : new long[]{300, 200}) {
            BookCoinBean bean = new BookCoinBean();
            bean.setFromType(1);
            bean.setCoin(coin);
            bean.setRecordTime(DateUtils.formatTime(System.currentTimeMillis() - coin, "yyyy-MM-dd HH:mm:ss"));
            BookCoinRepository.getInstance().saveBookCoin(bean);
        }
        // Two ticket rows of 20 and 15, dated 20 and 15 seconds back, which must show as 35.
        for (long num : new long[]{20, 15}) {
            TicketRecordBean t = new TicketRecordBean();
            t.setType(6);
            t.setObtainType(1);
            t.setNum(num);
            t.setRecordTime(DateUtils.formatTime(System.currentTimeMillis() - num * 1000, "yyyy-MM-dd HH:mm:ss"));
            TicketRecordRepository.getInstance().saveTicketRecord(t);
        }
        UserBean user = new UserBean();
        user.setName("Reader One");
        UserRepository.getInstance().saveUser(user);

        MainActivity main = openMine();
        assertEquals("01:35", text(main, R.id.mine_readTime_textView));
        assertEquals("500", text(main, R.id.mine_myCash_textView));
        assertEquals("35", text(main, R.id.mine_myGold_textView));
        assertEquals("Reader One", text(main, R.id.mine_head_userName_TextView));

        // rows and screens are parallel arrays: the click on rows[i] must start the activity named
        // screens[i]. With no token saved, the welfare and wallet rows both lead to LoginActivity.
        int[] rows = {R.id.mine_reading_preference_layout, R.id.mine_about_us_layout, R.id.user_manual_layout,
                R.id.mine_setting_layout, R.id.mine_lately_read_layout, R.id.welfare_layout, R.id.mine_wallet_layout};
        String[] screens = {"SettingHotTagActivity", "AboutActivity", "UserManualActivity", "SettingActivity",
                "ReadingRecordActivity", "LoginActivity", "LoginActivity"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals("com.web.ibook.ui.activity." + screens[i], nextStarted());
        }
        // Saving a token is the logged-in state; the same welfare row then opens SignActivity
        // instead of login.
        SpUtils.putString(app, ApiConstants.KEY_TOKEN, "user-1");
        main.findViewById(R.id.welfare_layout).performClick();
        assertEquals(SignActivity.class.getName(), nextStarted());
    }

    /** Feedback needs login, then opens the feedback page; rate-us: 5 stars go to the store. */
    @Test
    public void feedbackAndRateUs() throws Exception {
        MainActivity main = openMine();
        main.findViewById(R.id.mine_feedBack_layout).performClick();
        assertEquals("com.web.ibook.ui.activity.LoginActivity", nextStarted());
        // The first click, made without a token, went to login. The same click after saving a
        // token must open the feedback screen.
        SpUtils.putString(app, ApiConstants.KEY_TOKEN, "user-1");
        main.findViewById(R.id.mine_feedBack_layout).performClick();
        assertEquals("com.web.ibook.ui.activity.FeedBackActivity", nextStarted());

        main.findViewById(R.id.mine_grade_layout).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Clicking the rate image must start a view intent whose data ends with id= and the app's
        // package name.
        rate.findViewById(R.id.rate_imageView).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + app.getPackageName()));
        // The default passed is true, so this passes only if the click stored false under that
        // key.
        assertTrue(!SpUtils.getBoolean(app, "sp_first_show_rate_us", true));
    }

    /** "More" sends a text share; 5 share coins once a day (cap); the welfare page offers them. */
    @Test
    public void shareSendsIntentAndEarnsTaskCoins() throws Exception {
        MainActivity main = openMine();
        // Two shares in a row. Each must send a chooser that wraps a send intent whose text
        // includes the package name.
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.mine_share_layout).performClick();
            Dialog share = ShadowDialog.getLatestDialog();
            share.findViewById(R.id.dialog_share_more_imageView).performClick();
            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
        }
        // Both shares together leave one ticket record for today, so the second share added no
        // coins.
        assertEquals(1, TicketRecordRepository.getInstance().listTodayTickets().size());
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        assertEquals("获得5輕言幣", text(sign, R.id.txtShare));
        // cancel shares nothing
        main.findViewById(R.id.mine_share_layout).performClick();
        // After the share dialog's cancel button, the count of today's ticket records must stay at
        // one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_cancel).performClick();
        assertEquals(1, TicketRecordRepository.getInstance().listTodayTickets().size());
    }
}
