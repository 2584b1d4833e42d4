/*
 * Robolectric tests for the wallet summary, the recharge list, the coupon list and the per-book
 * spending screens. Each test writes rows through the app's repositories before building the
 * activity. setUp starts the test server and empties the ticket and coin tables; only the test
 * that uses the consume table empties it. The coin and ticket helpers write dated rows, text reads
 * a label of an activity, and next takes the next intent Robolectric recorded as started.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.novel.qingyan.purchase.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.web.ibook.TestServer;
import com.web.ibook.db.entity.BookCoinBean;
import com.web.ibook.db.entity.BookConsumeRecord;
import com.web.ibook.db.entity.ConsumeDetailRecordBean;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.repository.BookCoinRepository;
import com.web.ibook.db.repository.ConsumeDetailRecordRepository;
import com.web.ibook.db.repository.ConsumeRecordRepository;
import com.web.ibook.db.repository.GreenDaoManager;
import com.web.ibook.db.repository.TicketRecordRepository;

import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet and its record screens, on rows the app's repositories store. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Emptied before each test, so sums and list counts see only this test's rows.
        GreenDaoManager.getInstance().getDaoSession().getTicketRecordBeanDao().deleteAll();
        GreenDaoManager.getInstance().getDaoSession().getBookCoinBeanDao().deleteAll();
    }

    @After
    public void tearDown() {
        // the app initialises WorkManager once per app; each test here starts a new app
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * Stores one recharge row with fromType 1, the given coin count, the money paid and a
     * "yyyy-MM-dd HH:mm:ss" time string.
     */
    private static void coin(long coin, double money, String time) {
        BookCoinBean b = new BookCoinBean();
        b.setFromType(1);
        b.setCoin(coin);
        b.setMoney(money);
        b.setRecordTime(time);
        BookCoinRepository.getInstance().saveBookCoin(b);
    }

    /**
     * Stores one ticket row with obtainType 1; the caller picks the type, which decides where and
     * whether it is listed.
     */
    private static void ticket(int type, long num, String time) {
        TicketRecordBean t = new TicketRecordBean();
        t.setType(type);
        t.setObtainType(1);
        t.setNum(num);
        t.setRecordTime(time);
        TicketRecordRepository.getInstance().saveTicketRecord(t);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Removes the intent it returns and gives null when none is left, so each click must be
     * checked before the next one.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void cashShowsFiguresAndLinks() {
        coin(100, 0.99, "2024-01-01 10:00:00");
        coin(50, 4.99, "2024-01-02 10:00:00");
        ticket(4, 20, "2024-01-03 10:00:00");
        ticket(5, 30, "2024-01-04 10:00:00");
        Activity a = Robolectric.buildActivity(CashActivity.class).setup().get();
        // The coin total is 100 + 50 = 150; the money amounts do not enter it.
        assertEquals("150", text(a, R.id.tv_coin_money));
        // The ticket total is 20 + 30 = 50, from the type 4 and type 5 rows.
        assertEquals("50", text(a, R.id.tv_quan_money));
        // Each of the four rows opens its own screen, checked in click order.
        a.findViewById(R.id.r_cash_push).performClick();
        assertEquals(CoinActivity.class.getName(), next().getComponent().getClassName());
        a.findViewById(R.id.r_cash_book).performClick();
        assertEquals(BookConsumeActivity.class.getName(), next().getComponent().getClassName());
        a.findViewById(R.id.r_cash_send).performClick();
        assertEquals(CouponDetailActivity.class.getName(), next().getComponent().getClassName());
        a.findViewById(R.id.tv_money_task).performClick();
        assertEquals(PayBillingActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void cashWithoutCoinsHidesTheCoinRow() {
        Activity a = Robolectric.buildActivity(CashActivity.class).setup().get();
        // With no coin rows the coin line is hidden, and with no tickets the ticket total reads
        // "0".
        assertEquals(View.GONE, a.findViewById(R.id.l_coin).getVisibility());
        assertEquals("0", text(a, R.id.tv_quan_money));
    }

    @Test
    public void coinListsRechargesAndEmptyPanelLeadsToRecharge() {
        Activity empty = Robolectric.buildActivity(CoinActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_empty_data_view).getVisibility());
        // The empty panel's text leads to the recharge screen.
        empty.findViewById(R.id.tv_empty_data).performClick();
        assertEquals(PayBillingActivity.class.getName(), next().getComponent().getClassName());

        coin(100, 0.99, "2024-01-01 10:00:00");
        coin(500, 4.99, "2024-01-02 10:00:00");
        ticket(19, 1000, "2024-01-03 10:00:00");
        ticket(4, 20, "2024-01-03 11:00:00");
        Activity a = Robolectric.buildActivity(CoinActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.money_recyclerView);
        // Three rows: the two recharges and the type 19 ticket of 1000. The type 4 ticket is not
        // listed here.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        // The first row is the 500-coin recharge: its title is the coin count with the coin unit,
        // and its amount is the 4.99 paid.
        assertEquals("500輕言幣", ((TextView) row.findViewById(R.id.item_coin_title)).getText().toString());
        assertEquals("4.99", ((TextView) row.findViewById(R.id.item_coin_num)).getText().toString());
    }

    @Test
    public void couponPagesFiftyAtATime() {
        for (int i = 0; i < 120; i++) {
            // Types cycle 4, 5, 6, and times run from 10:00:00 to 10:01:59. For example, i=75
            // gives type 4 (75 % 3 = 0) at "10:01:15".
            ticket(4 + i % 3, 10, String.format("2024-01-01 10:%02d:%02d", i / 60, i % 60));
        }
        // A type 19 row that the coupon list must leave out; the counts below cover only the 120
        // rows above.
        ticket(19, 999, "2024-02-01 10:00:00");
        CouponDetailActivity a = Robolectric.buildActivity(CouponDetailActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.coupon_recyclerView);
        SmartRefreshLayout refresh = a.findViewById(R.id.coupon_SmartRefreshLayout);
        assertEquals(50, list.getAdapter().getItemCount());
        a.onLoadMore(refresh);
        a.onLoadMore(refresh);
        // Pages of 50: the first load plus two load-mores give 50 + 50 + 20 = 120.
        assertEquals(120, list.getAdapter().getItemCount());
        a.onRefresh(refresh);
        // Refresh goes back to the first page only.
        assertEquals(50, list.getAdapter().getItemCount());
    }

    @Test
    public void couponEmptyFirstPageRefreshesAndLeadsToBookCity() {
        CouponDetailActivity a = Robolectric.buildActivity(CouponDetailActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_empty_data_view).getVisibility());
        SmartRefreshLayout refresh = a.findViewById(R.id.coupon_SmartRefreshLayout);
        // Refresh and load-more on an empty list must run without error before the empty panel is
        // tapped.
        a.onRefresh(refresh);
        a.onLoadMore(refresh);
        a.findViewById(R.id.tv_empty_data).performClick();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Tab 1 is the book-city page, matching the ViewPager index in BookCityJobsTest.
        assertEquals(1, main.getIntExtra("showTab", -1));
    }

    @Test
    public void consumePerBookThenPerChapter() {
        // setUp does not empty this table, so it is cleared here before the empty-list check.
        GreenDaoManager.getInstance().getDaoSession().getConsumeRecordBeanDao().deleteAll();
        Activity empty = Robolectric.buildActivity(BookConsumeActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_empty_data_view).getVisibility());

        String[][] books = {{"b1", "Book One", "2024-01-01 10:00:00"}, {"b2", "Book Two", "2024-01-02 10:00:00"}};
        for (String[] b : books) {
            // Each book gets one summary record and two chapter records of 30 coins each, all with
            // the book's time.
            ConsumeRecordRepository.getInstance().saveConsumeRecord(
                    new BookConsumeRecord(null, b[0], b[1], "c.jpg", 2, 60, b[2]));
            for (int c = 1; c <= 2; c++) {
                ConsumeDetailRecordBean d = new ConsumeDetailRecordBean();
                d.setAid(b[0]);
                d.setChapterTitle(b[1] + " ch" + c);
                d.setCost(30);
                d.setTime(b[2]);
                ConsumeDetailRecordRepository.getInstance().saveConsumeDetail(d);
            }
        }
        Activity a = Robolectric.buildActivity(BookConsumeActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.ReadingRecord_RecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Book One sits at position 1, after Book Two, whose record time is later.
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Book One", ((TextView) row.findViewById(R.id.item_bookname_textview)).getText().toString());
        row.findViewById(R.id.item_book_consume).performClick();
        Intent detail = next();
        assertEquals(BookConsumeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped book's aid as book_id.
        assertEquals("b1", detail.getStringExtra("book_id"));

        // Built from that intent, so the detail screen reads the same book_id.
        Activity d = Robolectric.buildActivity(BookConsumeDetailActivity.class, detail).setup().get();
        RecyclerView rows = d.findViewById(R.id.recyclerView);
        // Only b1's two chapter records are listed; b2's records are left out.
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertTrue(((TextView) first.findViewById(R.id.item_coin_title)).getText().toString().startsWith("Book One ch"));
        assertEquals("30輕言幣", ((TextView) first.findViewById(R.id.item_coin_num)).getText().toString());
    }
}
