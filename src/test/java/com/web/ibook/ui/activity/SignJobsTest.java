/*
 * Robolectric tests that drive the sign-in, reminder, new-user task and prize-wheel screens
 * against the test server and the app's greenDAO repositories. Each test seeds rows through the
 * repositories or SpUtils, builds an activity, waits with TestServer.settle, and then reads views,
 * dialogs, started intents and repository sums. The database stays open between tests, so tearDown
 * empties every table and tests must not depend on run order. signedDaysAgo and text are the
 * shared helpers for seeding sign records and reading dialog labels.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.TestServer;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.config.OneDayTimesManager;
import com.web.ibook.db.entity.SignBean;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.repository.GoldRecordRepository;
import com.web.ibook.db.repository.SignBeanRepository;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.mode.ReadTimeTask;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.widget.WheelSurfView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** Sign-in, new-user rewards, prize wheel, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SignJobsTest {

    /** Each test starts a new app (BaseApplication initialises WorkManager) but keeps statics and the open database. */
    @org.junit.After
    public void tearDown() throws Exception {
        com.web.ibook.TestWork.reset();
        // Empties every table the DAO session knows. Without this, sign records seeded by one test
        // would lengthen the next test's streak, and its coin sums would carry over.
        for (org.greenrobot.greendao.AbstractDao<?, ?> dao : com.web.ibook.db.repository.GreenDaoManager.getInstance().getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
    }


    /**
     * The Robolectric application of the current test, refreshed in setUp. It is used for shadows
     * of started activities and for preference access.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started first, so every screen built later in the test has the test server running.
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Stores one signed SignBean dated the given number of days before now, formatted with
     * ApiConstants.DATE_FORMAT, the same format the test uses to look up today's record. Calendar
     * rolls over month borders, so days=1 on the 1st gives the last day of the previous month.
     */
    private static void signedDaysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        SignBean bean = new SignBean();
        bean.setDatetime(ApiConstants.DATE_FORMAT.format(c.getTime()));
        bean.setSigned(true);
        SignBeanRepository.getInstance().saveSignBean(bean);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * dialog has no view with that id.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Two signed days before today: auto-sign pays day 3's coins, dialog, strip, grid of 8. */
    @Test
    public void signInPaysByStreakAndFillsRecommendations() throws Exception {
        // Two consecutive signed days ending yesterday make today day 3 of the streak. The
        // auto-sign must therefore pay day 3's 20 coins, not day 1's 10.
        signedDaysAgo(1);
        signedDaysAgo(2);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        // The dialog is read only after settle, because the sign-in result arrives after the
        // activity is set up.
        TestServer.settle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("20", text(dialog, R.id.ticket_coin));
        assertEquals("连续签到3天", sign.signButton.getText().toString());
        // The strip's first day shows day 1's amount, whatever the current streak is.
        assertEquals("10", sign.txDay1.getText().toString());
        // The auto-sign must have stored today's record under today's date in DATE_FORMAT.
        assertNotNull(SignBeanRepository.getInstance().findSignBean(ApiConstants.DATE_FORMAT.format(System.currentTimeMillis())));
        // the weekly reading task and the user-manual task credit their coins to the balance
        long balance = TicketRecordRepository.getInstance().sumOneMonthTickets();
        sign.taskWeekGet.performClick();
        // Calls onActivityResult directly, with request code 1, result code 0 and no intent, as
        // the return from the user-manual task.
        sign.onActivityResult(1, 0, null);
        // Worked example: with a balance of 30 before the clicks, the sum must read 30 + 100 + 20
        // = 150.
        assertEquals(balance + 100 + 20, TicketRecordRepository.getInstance().sumOneMonthTickets());
        RecyclerView grid = sign.findViewById(R.id.recycler_view_recommend);
        assertEquals(8, grid.getAdapter().getItemCount());
        // reopened the same day: no second sign-in
        dialog.dismiss();
        SignActivity again = Robolectric.buildActivity(SignActivity.class).setup().get();
        assertEquals("连续签到3天", again.signButton.getText().toString());
        // performClick returns false when no OnClickListener is set, so an already-signed button
        // must carry no listener.
        assertFalse(again.signButton.performClick());
        assertEquals("连续签到3天", again.signButton.getText().toString());
        // the reading task row opens the shelf tab
        sign.viewNowBookTextView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A reward video watched to the end after the sign-in pays the day's coins again and reopens the dialog. */
    @Test
    public void rewardVideoDoublesTheSignInCoins() throws Exception {
        Robolectric.buildActivity(SignActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11)); // the reward pool loads its videos
        // show returns true only if the reward pool had a video ready to play, which the 11-second
        // idle above allows for.
        assertTrue(com.inner.sdk.AdManager.getInstance(app).show("coin_V_reward1"));
        TestServer.settle(500);
        // The tables start empty, so the total of 10 is the day-1 sign-in amount paid once by the
        // video.
        assertEquals(10L, GoldRecordRepository.getInstance().getTotalGold());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // In the reopened dialog, the double button is hidden.
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.ticket_double).getVisibility());
    }

    /** The reminder's dialog leads to the sign-in page. */
    @Test
    public void reminderDialogOpensSignIn() {
        Robolectric.buildActivity(SignDialogActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's go-to-sign view must start SignActivity.
        dialog.findViewById(R.id.goto_sign).performClick();
        assertEquals(SignActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logged out: the 20-coin claim leads to login and stores nothing. Logged in: claimed. */
    @Test
    public void newUserTicketNeedsLogin() {
        ReadTimeTask.set7EndTime();
        // A pending new-user ticket of 20, stamped with the current time, so listRecentTickets
        // counts it.
        TicketRecordBean ticket = new TicketRecordBean();
        ticket.setType(0);
        ticket.setObtainType(0);
        ticket.setNum(20L);
        ticket.setRecordTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        TicketRecordRepository.getInstance().saveTicketRecord(ticket);
        NewTaskActivity task = Robolectric.buildActivity(NewTaskActivity.class).setup().get();
        // With no token stored, the claim opens LoginActivity and the pending record stays, giving
        // a count of 1.
        task.imgNewQuanGet.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, TicketRecordRepository.getInstance().listRecentTickets().size());

        // Any non-empty token under KEY_TOKEN makes the same click take the logged-in path.
        SpUtils.putString(app, ApiConstants.KEY_TOKEN, "user-1");
        task.imgNewQuanGet.performClick();
        assertEquals(0, TicketRecordRepository.getInstance().listRecentTickets().size());
        // Passes true as the default, so a missing key would fail the check; only an explicit
        // false passes.
        assertFalse(SpUtils.getBoolean(app, "first_new", true));

        task.tvRead.performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check; 0 selects the shelf tab.
        assertEquals(0, main.getIntExtra("showTab", -1));
    }

    /** The day's money spin lands on the dollar slot and uses a turn; a coin slot pays; offline: no spin. */
    @Test
    public void wheelSpinPaysBySlotAndCountsTurns() throws Exception {
        WheelActivity wheel = Robolectric.buildActivity(WheelActivity.class).setup().get();
        int left = OneDayTimesManager.get().getLeftBigTurnTimes();
        // There must be more than one turn, so one spin still leaves a turn for the offline check
        // below.
        assertTrue(left > 1);
        assertEquals(app.getString(R.string.wheel_count, left), wheel.textNum.getText().toString());
        // Marks slot index 1 as the money prize worth 0.25, which the start button's spin is
        // expected to land on.
        SpUtils.putInt(app, "conf_hasmoney_index", 1);
        SpUtils.put(app, "conf_hasmoney_num", 0.25f);
        android.view.ViewGroup surf = wheel.wheelSurfView;
        // The start button is taken as the last child of the wheel view.
        android.view.View start = surf.getChildAt(surf.getChildCount() - 1);
        start.performClick();
        // Allows 8 seconds for the rotation and the prize dialog.
        TestServer.settle(8000);
        assertEquals(app.getString(R.string.wheel_count, left - 1), wheel.textNum.getText().toString());
        assertEquals("0.25$", text(ShadowDialog.getLatestDialog(), R.id.ticket_coin));
        assertEquals(left - 1, OneDayTimesManager.get().getLeftBigTurnTimes());
        ShadowDialog.getLatestDialog().dismiss();

        // Rotating straight to position 1 must pay 50 coins into the gold records and the coin
        // label.
        wheel.wheelSurfView.startRotate(1);
        TestServer.settle(8000);
        // The tables start empty, so 50 is exactly this spin's payout.
        assertEquals(50L, GoldRecordRepository.getInstance().getTotalGold());
        assertEquals("50", wheel.tvCoin.getText().toString());
        assertEquals("50", text(ShadowDialog.getLatestDialog(), R.id.ticket_coin));

        // A null active network makes the app see no connection.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        start.performClick();
        TestServer.settle(500);
        // The offline tap must leave the count at left - 1, so no turn is used.
        assertEquals(left - 1, OneDayTimesManager.get().getLeftBigTurnTimes());
    }

    /** Rule: a missed day restarts the streak; a full week wraps to day 1's coins. */
    @Test
    public void streakBreaksOnAGapAndWrapsAfterAWeek() {
        // Signed yesterday and three days ago, with a gap two days ago. The streak is yesterday
        // plus today, so 2 days and 15 coins.
        signedDaysAgo(1);
        signedDaysAgo(3);
        SignActivity gap = Robolectric.buildActivity(SignActivity.class).setup().get();
        assertEquals("连续签到2天", gap.signButton.getText().toString());
        assertEquals("15", text(ShadowDialog.getLatestDialog(), R.id.ticket_coin));
        // Clears the tables mid-test, so the week scenario starts without the gap records.
        for (org.greenrobot.greendao.AbstractDao<?, ?> dao : com.web.ibook.db.repository.GreenDaoManager.getInstance().getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
        // Seven consecutive signed days, from 1 to 7 days ago. Today is day 8, which wraps back to
        // the day-1 label and 10 coins.
        for (int d = 1; d <= 7; d++) {
            signedDaysAgo(d);
        }
        ShadowDialog.getLatestDialog().dismiss();
        SignActivity week = Robolectric.buildActivity(SignActivity.class).setup().get();
        assertEquals("连续签到1天", week.signButton.getText().toString());
        assertEquals("10", text(ShadowDialog.getLatestDialog(), R.id.ticket_coin));
    }

    /** Rule: each daily count stops at its cap and all start again on a new day. */
    @Test
    public void dailyCapsResetOnANewDay() {
        OneDayTimesManager m = OneDayTimesManager.get();
        // SHARE reaches its cap after a single addTimes.
        assertFalse(m.isOutTimes(OneDayTimesManager.TYPE.SHARE));
        m.addTimes(OneDayTimesManager.TYPE.SHARE);
        assertTrue(m.isOutTimes(OneDayTimesManager.TYPE.SHARE));
        // READ allows ten: each of the ten checks before adding is false, and the check after the
        // tenth add is true.
        for (int i = 0; i < 10; i++) {
            assertFalse(m.isOutTimes(OneDayTimesManager.TYPE.READ));
            m.addTimes(OneDayTimesManager.TYPE.READ);
        }
        assertTrue(m.isOutTimes(OneDayTimesManager.TYPE.READ));
        // DAILY_READ keeps its own count, so the READ adds do not affect it.
        assertFalse(m.isOutTimes(OneDayTimesManager.TYPE.DAILY_READ));
        // An old date under CHECK_TODAY makes the manager treat the stored counts as another
        // day's. After that, share is allowed again, read is 0, and the left big-wheel turns equal
        // the maximum.
        SpUtils.put(app, OneDayTimesManager.CHECK_TODAY, "2000-01-01");
        assertFalse(m.isOutTimes(OneDayTimesManager.TYPE.SHARE));
        assertEquals(0, m.getTimes(OneDayTimesManager.TYPE.READ));
        assertEquals(m.getMaxBigTurnTimes(), m.getLeftBigTurnTimes());
    }
}
