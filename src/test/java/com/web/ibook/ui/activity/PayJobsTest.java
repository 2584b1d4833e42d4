/*
 * Robolectric tests of PayBillingActivity. Each test sets the hours since install and may add an
 * exchange record or log in through LoginActivity, then builds the screen. It then checks which
 * sale layouts show, what a package click does, and the ticket records, dialog and server points
 * that result. BillingHelper.sPaid is a static flag that makes a purchase succeed; tearDown resets
 * it to false so later tests run unpaid. setUp starts the server and empties the user and ticket
 * tables.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;

import com.novel.qingyan.purchase.R;
import com.web.ibook.TestServer;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.repository.UserRepository;
import com.web.ibook.db.repository.GreenDaoManager;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.paybilling.BillingHelper;
import com.web.ibook.widget.RechargeSuccessfulDialog;

import ibook.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Recharge (gated): packages, sale badges from the promotion type, unpaid by default; one paid run. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * Used to reach the package-info shadow and to read which activities were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        GreenDaoManager.getInstance().getDaoSession().getUserBeanDao().deleteAll();
        GreenDaoManager.getInstance().getDaoSession().getTicketRecordBeanDao().deleteAll();
    }

    @After
    public void tearDown() {
        BillingHelper.sPaid = false;
        // the app initialises WorkManager once per app; each test here starts a new app
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * Sets firstInstallTime to now minus hours × 3 600 000 ms; for example, 50 hours gives 180 000
     * 000 ms earlier. It must run before the screen is built, since sale visibility is read right
     * after setup.
     */
    private void installedHoursAgo(long hours) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - hours * 3600 * 1000;
    }

    /** Signs in with the Google stand-in through the login screen (server login). */
    private String googleLogin() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_google_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, started.intent);
        // Waits for a saved user rather than a toast, then returns the server account key
        // "google:" plus the person id that points() expects.
        for (int i = 0; i < 75 && UserRepository.getInstance().getCurrentUser() == null; i++) TestServer.settle(200);
        return "google:" + UserRepository.getInstance().getCurrentUser().getPersonId();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void loggedOutWithoutSaleGoesToLogin() {
        // One hour after install and logged out: neither sale layout shows, and the screen starts
        // LoginActivity as soon as it is created.
        installedHoursAgo(1);
        Activity pay = Robolectric.buildActivity(PayBillingActivity.class).setup().get();
        assertEquals(View.GONE, visibility(pay, R.id.novel_purchase_0_99_layout_sale));
        assertEquals(View.GONE, visibility(pay, R.id.novel_purchase_19_99_layout_sale));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saleBadgesFollowThePromotionTypeAndPurchaseEndsUnpaid() throws Exception {
        // At 50 hours after install, only the 0.99 sale layout shows.
        installedHoursAgo(50);
        Activity pay = Robolectric.buildActivity(PayBillingActivity.class).setup().get();
        assertEquals(View.VISIBLE, visibility(pay, R.id.novel_purchase_0_99_layout_sale));
        assertEquals(View.GONE, visibility(pay, R.id.novel_purchase_19_99_layout_sale));

        // a VIP (an exchange record) under 100 coins gets the 19.99 sale instead
        TicketRecordRepository.getInstance().addIncomeRecord(0.99, 50);
        // A new screen is built because the sale layouts are decided at setup.
        pay = Robolectric.buildActivity(PayBillingActivity.class).setup().get();
        assertEquals(View.GONE, visibility(pay, R.id.novel_purchase_0_99_layout_sale));
        assertEquals(View.VISIBLE, visibility(pay, R.id.novel_purchase_19_99_layout_sale));

        // Logging in before the next build means the package clicks are tried with a saved user.
        googleLogin();
        pay = Robolectric.buildActivity(PayBillingActivity.class).setup().get();
        TestServer.settle(300);
        // With sPaid false, each click shows "购买失败！", and this sum must be unchanged afterwards.
        long before = TicketRecordRepository.getInstance().sumOneMonthTickets();
        for (int id : new int[]{R.id.novel_purchase_4_99_layout, R.id.novel_purchase_19_99_layout_sale}) {
            pay.findViewById(id).performClick();
            TestServer.settle(300);
            assertEquals("购买失败！", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(before, TicketRecordRepository.getInstance().sumOneMonthTickets());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RechargeSuccessfulDialog);
    }

    @Test
    public void paidPurchaseRecordsIncomeAndBonusAndSyncsTheServer() throws Exception {
        installedHoursAgo(1);
        String user = googleLogin();
        Activity pay = Robolectric.buildActivity(PayBillingActivity.class).setup().get();
        TestServer.settle(300);
        // Set after the screen is built and settled, just before the click, so only this purchase
        // is paid.
        BillingHelper.sPaid = true;
        pay.findViewById(R.id.novel_purchase_9_99_layout).performClick();
        // The server's points change last, so waiting for them covers the local records too.
        for (int i = 0; i < 75 && server.points(user) == 0; i++) TestServer.settle(200);

        List<TicketRecordBean> income = TicketRecordRepository.getInstance().listExchangeRecords();
        assertEquals(1, income.size());
        assertEquals(5000, income.get(0).getNum());
        assertEquals(9.99, income.get(0).getFromType(), 0.001);
        // 5550 is the 5000 bought plus the 550 bonus, the same split the dialog text shows; the
        // server gets the same total.
        assertEquals(5550, TicketRecordRepository.getInstance().sumOneMonthTickets());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("5000輕言幣与赠送的550輕言幣!",
                ((TextView) dialog.findViewById(R.id.recharge_successful_desc_textView)).getText().toString());
        assertEquals(5550, server.points(user));
    }
}
