package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;
import androidx.work.impl.WorkManagerImpl;

import com.web.ibook.TestServer;
import com.web.ibook.db.greendao.TicketRecordBeanDao;
import com.web.ibook.db.repository.GreenDaoManager;
import com.web.ibook.db.entity.BookChapter;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.repository.ChapterVipRepository;
import com.web.ibook.db.repository.ConsumeRecordRepository;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.config.LimitFreeManager;
import com.web.ibook.db.entity.BookCoinBean;
import com.web.ibook.db.repository.BookCoinRepository;
import com.web.ibook.listener.ReaderCallbacks;
import com.web.ibook.login.BookManager;
import com.web.ibook.login.UnlockConfig;
import com.web.ibook.mode.PayModel;
import com.web.ibook.mode.ReadTimeTask;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Paid chapters and reading rewards behind their gates: a fresh install (no ad user), logged out, no coins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaidChapterJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .firstInstallTime = System.currentTimeMillis();
        GreenDaoManager.getInstance().getDaoSession().getTicketRecordBeanDao().deleteAll();
        GreenDaoManager.getInstance().getDaoSession().getChapterVipBeanDao().deleteAll();
        GreenDaoManager.getInstance().getDaoSession().getBookCoinBeanDao().deleteAll();
    }

    @After
    public void tearDown() {
        // the app initialises WorkManager once per app; each test here starts a new app
        WorkManagerImpl.setDelegate(null);
    }

    /** Opens the book through its detail page's "read" button, as the user does. */
    public static ReadActivity openReader(String bookId) throws Exception {
        TestServer.start();
        UnlockConfig.getInstance().fetchUnlockConfig(); // as SplashActivity does: 2 free chapters
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("book_id", bookId).putExtra("book_from", "test");
        Activity detail = Robolectric.buildActivity(BookDetailActivity.class, i).setup().get();
        TestServer.settle(1500);
        detail.findViewById(R.id.BookDetail_openBook_textView).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, next).setup().get();
        TestServer.settle(2000);
        return read;
    }

    /** The third chapter (the first past the 2 free ones), reached with "next chapter" twice. */
    public static void toLockedChapter(ReadActivity read) throws Exception {
        for (int k = 0; k < 2; k++) {
            read.findViewById(R.id.read_tv_next_chapter).performClick();
            TestServer.settle(1500);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void lockedChapterLoggedOutWithoutCoins() throws Exception {
        ReadActivity read = openReader("1001");
        BookChapter free = BookManager.getInstance().getCollBook().getBookChapters().get(1);
        BookChapter locked = BookManager.getInstance().getCollBook().getBookChapters().get(2);
        toLockedChapter(read);

        assertEquals(View.VISIBLE, read.findViewById(R.id.pay_zone).getVisibility());
        assertEquals(View.VISIBLE, read.findViewById(R.id.pay_bg).getVisibility());
        assertEquals(View.GONE, read.findViewById(R.id.reward_zone).getVisibility());
        assertEquals("立即充值", text(read, R.id.pay_btn));
        assertEquals(" 0轻言币", text(read, R.id.pay_txt_ticket));
        // logged out: the login prompt
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_message);
        assertTrue(msg.getText().toString().startsWith("登录领取轻言币"));

        // too little balance: the recharge screen, and the chapter stays locked
        read.findViewById(R.id.pay_btn).performClick();
        assertEquals(PayBillingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(ChapterVipRepository.getInstance().getChapterVip(locked.getId()));
        assertNull(ChapterVipRepository.getInstance().getChapterVip(free.getId()));
        assertEquals(View.VISIBLE, read.findViewById(R.id.pay_zone).getVisibility());
    }

    @Test
    public void subscribeWithCoinsFromTicketRecord() throws Exception {
        // coins as the app itself writes them for a sign-in reward (type 20, gained)
        TicketRecordBean gift = new TicketRecordBean();
        gift.setType(20);
        gift.setNum(1L);
        gift.setObtainType(1);
        gift.setAcqConsume(0);
        gift.setRecordTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        TicketRecordRepository.getInstance().saveTicketRecord(gift);

        ReadActivity read = openReader("2005");
        BookChapter locked = BookManager.getInstance().getCollBook().getBookChapters().get(2);
        toLockedChapter(read);
        assertEquals(View.VISIBLE, read.findViewById(R.id.pay_zone).getVisibility());
        assertEquals("訂閱章節", text(read, R.id.pay_btn));
        assertEquals(" 1 轻言币", text(read, R.id.pay_txt_coin));

        read.findViewById(R.id.pay_btn).performClick();
        TestServer.settle(500);
        assertEquals(View.GONE, read.findViewById(R.id.pay_zone).getVisibility());
        assertEquals(1, ChapterVipRepository.getInstance().getChapterVip(locked.getId()).getUnlockType());
        assertEquals(0, TicketRecordRepository.getInstance().sumOneMonthTickets());
        assertEquals(1L, ConsumeRecordRepository.getInstance().getConsumeRecord("2005").getChapterCount());
        assertEquals(1, com.web.ibook.db.repository.BookSubscribeRepository.getInstance()
                .getSubscribe("2005").getAutoSubscribe());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Ticket records of a type, claimed or waiting for the login. */
    private static List<TicketRecordBean> tickets(int type) {
        return GreenDaoManager.getInstance().getDaoSession().getTicketRecordBeanDao().queryBuilder()
                .where(TicketRecordBeanDao.Properties.Type.eq(type)).list();
    }

    /** What ReadTimeTask.endTask stored after the given reading time today (the app's clock is real). */
    private void readToday(long ms) {
        SpUtils.putString(app, ReadTimeTask.TODAY_TIME, DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
        SpUtils.putLong(app, ReadTimeTask.TODAY_TOTAL_READ_TIME, ms);
    }

    /** Waits (real time, at most 10 s) for the reader's reading-reward prompt. */
    private static TextView rewardPrompt() throws Exception {
        for (int t = 0; t < 50; t++) {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                TextView m = d.findViewById(R.id.common_dialog_message);
                if (m != null && m.getText().toString().contains("累计阅读")) {
                    return m;
                }
            }
            TestServer.settle(200);
        }
        return null;
    }

    @Test
    public void firstWeekThreeMinutesLoggedOutAsksToLogIn() throws Exception {
        ReadTimeTask.set7EndTime(); // the first launch opens the first week (SplashActivity)
        readToday(3 * 60_000 - 1500);
        ReadActivity read = openReader("1001");
        TextView msg = rewardPrompt();
        assertEquals("您已经累计阅读3分钟了, 即将获得10輕言幣, 是否登录领取", msg.getText().toString());
        // the reward waits for the login (obtain type 0) and does not count yet
        List<TicketRecordBean> pending = tickets(1);
        assertEquals(1, pending.size());
        assertEquals(0, pending.get(0).getObtainType());
        assertEquals(10L, pending.get(0).getNum());
        assertEquals(0, TicketRecordRepository.getInstance().sumOneMonthTickets());
        assertTrue(tickets(2).isEmpty());

        // a tap on the countdown float opens the gift records
        View f = read.findViewById(R.id.floatView);
        assertTrue("the float is not shown", f.isShown());
        f.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        f.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(CouponDetailActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterFirstWeekHalfHourDailyReward() throws Exception {
        readToday(30 * 60_000); // no first week stored: a later week
        ReadActivity read = openReader("1001");
        TextView msg = rewardPrompt();
        assertEquals("您已经累计阅读30分钟了, 即将获得10輕言幣, 是否登录领取", msg.getText().toString());
        assertEquals(1, tickets(4).size());
        assertTrue(tickets(5).isEmpty());
        assertTrue(tickets(1).isEmpty()); // no first-week reward outside it
    }

    // ---- rules the gates rest on ----

    @Test
    public void limitFreeBookHasNoLockedChapter() throws Exception {
        LimitFreeManager.get(); // SplashActivity's warm-up load of the limit-free list
        ReadActivity read = openReader("1002"); // in the server's limit-free list
        BookChapter third = BookManager.getInstance().getCollBook().getBookChapters().get(2);
        toLockedChapter(read);
        assertEquals(View.GONE, read.findViewById(R.id.pay_zone).getVisibility());
        assertNull(ChapterVipRepository.getInstance().getChapterVip(third.getId()));
    }

    @Test
    public void balanceStateTicketsFirstThenCoins() {
        PayModel pay = new PayModel(app);
        assertEquals(29, pay.consumeByCount(3501));
        assertEquals(1, pay.consumeByCount(1));
        assertEquals(PayModel.Enough.not_enough, pay.getEnoughState(3501));
        BookCoinBean coins = new BookCoinBean(); // an old recharge record
        coins.setFromType(1);
        coins.setCoin(29L);
        coins.setRecordTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        BookCoinRepository.getInstance().saveBookCoin(coins);
        assertEquals(PayModel.Enough.enough_coin, pay.getEnoughState(3501));
        assertEquals(PayModel.Enough.not_enough, pay.getEnoughState(3700));
        TicketRecordBean t = new TicketRecordBean();
        t.setType(20);
        t.setNum(29L);
        t.setObtainType(1);
        t.setRecordTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        TicketRecordRepository.getInstance().saveTicketRecord(t);
        assertEquals(PayModel.Enough.enough_ticket, pay.getEnoughState(3501));
    }

    /** Milestones that one ReadTimeTask run reports within 3 s after startTask. */
    private static String milestones() throws Exception {
        StringBuilder got = new StringBuilder();
        ReadTimeTask task = new ReadTimeTask(new ReaderCallbacks.ReaderEventListener() {
            public void onProgress(int progress) { }
            public void onReadThreeMinutes() { got.append("3,"); }
            public void onReadFifteenMinutes() { got.append("15,"); }
            public void onReadSixtyMinutes() { got.append("60,"); }
            public void onTaskStart() { }
            public void onTaskEnd() { }
        });
        task.startTask();
        TestServer.settle(15000); // 3 s of real time: the task reads the real clock
        task.endTask();
        return got.toString();
    }

    @Test
    public void firstWeekTotalCarriesOverDays() throws Exception {
        ReadTimeTask.set7EndTime();
        // yesterday's 14:59 read count towards the week: 15 minutes are reached today within 3 s
        SpUtils.putString(app, ReadTimeTask.TODAY_TIME, "2000-01-01");
        SpUtils.putLong(app, ReadTimeTask.TODAY_TOTAL_READ_TIME, 15 * 60_000 - 1000);
        assertEquals("15,", milestones());
        assertEquals(15 * 60_000 - 1000, SpUtils.getLong(app, ReadTimeTask.WEEK_TOTAL_READ_TIME, 0L));
    }

    @Test
    public void outsideFirstWeekNoMilestones() throws Exception {
        // a new day outside the first week marks the week total -1 ...
        SpUtils.putString(app, ReadTimeTask.TODAY_TIME, "2000-01-01");
        ReadTimeTask.checkTodayTime();
        assertEquals(-1L, SpUtils.getLong(app, ReadTimeTask.WEEK_TOTAL_READ_TIME, 0L));
        // ... and later that day 2:59 of reading reaches no first-week milestone
        readToday(2 * 60_000 + 59_000);
        assertEquals("", milestones());
    }
}
