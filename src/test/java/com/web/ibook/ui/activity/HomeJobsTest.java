/*
 * Covers app start and the home screen against TestServer. The splash screen seeds a first launch,
 * loads warm-up data and opens exactly one home screen, even when the server is down. The home
 * screen picks its tab, dialogs and back-press behaviour from login and purchase state, and
 * follows push deep links. It also enqueues unique WorkManager jobs and creates the notification
 * channel. setUp marks the package as installed just now so first-week logic applies. tearDown
 * resets test work and removes all ticket records, because seeding and purchase tests count those
 * rows.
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
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.novel.qingyan.purchase.R;
import com.web.ibook.TestServer;
import com.web.ibook.TestWork;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.db.repository.GreenDaoManager;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.mode.ReadTimeTask;
import com.web.ibook.network.HttpManager;
import com.web.ibook.utils.common.NotificationHelper;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.widget.CloseDialog;
import com.web.ibook.widget.FirstLaunchDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Start, home, background scheduling from home. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The Robolectric application of the current test, used for preferences, package info and
     * started-activity checks.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // a fresh install: installed now, not hours ago
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Both times are set to the same moment by the chained assignment, so install and update
        // both look current.
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis();
    }

    @After
    public void tearDown() throws Exception {
        TestWork.reset();
        // Ticket rows decide seeding and promotion checks, so none may survive into the next test.
        GreenDaoManager.getInstance().getDaoSession().getTicketRecordBeanDao().deleteAll();
    }

    private static List<String> names(List<BookClassify.Classify> list) {
        List<String> out = new ArrayList<>();
        for (BookClassify.Classify c : list) out.add(c.getName());
        return out;
    }

    /**
     * Collects tab titles by view id rather than by type, walking the whole indicator tree
     * depth-first in child order.
     */
    private static void collectTexts(View v, List<String> out) {
        if (v.getId() == R.id.naigationview_textView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void firstLaunchSeedsWarmsUpAndOpensHome() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertNotNull(splash.findViewById(R.id.splash_LottieAnimationView));
        // 6000 ms covers the splash delay and its warm-up requests, so the next activity has been
        // started by now.
        TestServer.settle(6000);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The queue is empty after the first intent, so the splash started the home screen only
        // once.
        assertNull("only one home screen", shadowOf(app).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        // first-launch seeding: 20 welcome tickets, the 7-day window, ads on for a new user
        assertFalse(SpUtils.getBoolean(app, "is_first", true));
        assertEquals(1, TicketRecordRepository.getInstance().listRecentTickets().size());
        // The seeding made a single ticket record worth 20.
        assertEquals(20L, TicketRecordRepository.getInstance().listRecentTickets().get(0).getNum());
        assertTrue(ReadTimeTask.isInFirstWeek());
        assertTrue(SpUtils.getBoolean(app, "setting_ad_enabled", false));
        // warm-up loads from the server; 1 = female, 2 = male
        assertTrue(ApiConstants.classifyLoaded);
        assertEquals(Arrays.asList("现代言情", "古代言情", "幻想言情"), names(ApiConstants.femaleClassifies));
        assertEquals(Arrays.asList("玄幻武侠", "都市热血", "科幻末世"), names(ApiConstants.maleClassifies));
        assertEquals(Arrays.asList("春山有信", "剑出青云", "长安月下", "兵王", "星际", "医女"), ApiConstants.hotWords);
        // billing restore: nothing was paid, so nothing is restored
        assertEquals(0L, TicketRecordRepository.getInstance().sumOneMonthTickets());
    }

    @Test
    public void serverDownStillOpensHomeWithoutWarmUpData() throws Exception {
        // Marks the first launch as done, so this start must not seed tickets again.
        SpUtils.putBoolean(app, "is_first", false);
        int records = TicketRecordRepository.getInstance().listRecentTickets().size();
        HttpManager.getInstance().setBaseUrl("http://127.0.0.1:1/");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            TestServer.settle(6000);
        } finally {
            // Restored in finally so that a failing setup cannot leave the client pointed at the
            // dead address.
            HttpManager.getInstance().setBaseUrl(ApiConstants.BASE_URL);
        }
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ApiConstants.classifyLoaded);
        // With the server unreachable, the categories stay unloaded and no hot words are kept, but
        // home still opens.
        assertTrue(ApiConstants.hotWords.isEmpty());
        assertEquals("no second seeding", records, TicketRecordRepository.getInstance().listRecentTickets().size());
    }

    @Test
    public void tabsShowTabAndLaunchDialogAndBackToExit() throws Exception {
        SpUtils.put(app, ApiConstants.KEY_TOKEN, "token");  // logged in
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("showTab", 0)).setup().get();
        TestServer.settle(1000);
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        List<String> tabs = new ArrayList<>();
        collectTexts(main.findViewById(R.id.magic_indicator), tabs);
        // The indicator's titles must match the organic title array, in order.
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.main_title_organic)), tabs);

        // showTab sent to the running home screen
        main.onNewIntent(new Intent(app, MainActivity.class).putExtra("showTab", 2));
        assertEquals(2, pager.getCurrentItem());

        // logged in, ad-free, first start: the welcome dialog; continue opens the new-user tasks
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FirstLaunchDialog);
        dialog.findViewById(R.id._continue).performClick();
        assertEquals(NewTaskActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // back: a toast, then the second press closes
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.exit_info), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedOutOpensCityTabPromotionAndCloseDialog() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle(1000);
        // Logged out with no showTab, home opens on page 1 and shows the login promotion dialog.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        Dialog promotion = ShadowDialog.getLatestDialog();
        assertEquals("登陸好禮，新人專享", ((TextView) promotion.findViewById(R.id.promotion_desc)).getText().toString());

        // Logged out, back shows a CloseDialog instead of the toast, and its cancel button
        // finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog close = ShadowDialog.getLatestDialog();
        assertTrue(close instanceof CloseDialog);
        assertEquals(app.getString(R.string.close_app_tip),
                ((TextView) close.findViewById(R.id.close_dialog_title)).getText().toString());
        close.findViewById(R.id.close_dialog_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushDeepLinkOpensTheBook() throws Exception {
        Intent push = new Intent(app, MainActivity.class).putExtra("push_pull_id", "1002")
                .putExtra("push_pull_title", "长安月下").putExtra("push_pull_from", "推送").putExtra("push_pull_grade", "A");
        Robolectric.buildActivity(MainActivity.class, push).setup();
        // grade A, logged out: the login page opens over the book
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("book_id"));
        assertEquals("推送", detail.getStringExtra("book_from"));

        // an id without a title opens nothing
        Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("push_pull_id", "1003")).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void buyerLowOnCoinsGetsTheTimedPackAndHomeLeavesTheEventBus() throws Exception {
        // A buyer's record of this kind switches home to the timed-pack promotion and the floating
        // pack image.
        TicketRecordRepository.getInstance().addIncomeRecord(0.99, 60); // promotion type 3
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog promotion = ShadowDialog.getLatestDialog();
        assertEquals("限時禮包·VIP尊享", ((TextView) promotion.findViewById(R.id.promotion_desc)).getText().toString());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.float_19_99_image).getVisibility());
        c.pause().stop().destroy();
        // Once destroyed, home is no longer registered on the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(c.get()));
    }

    @Test
    public void homeSchedulesWorkAndMakesTheChannel() throws Exception {
        SpUtils.put(app, ApiConstants.KEY_TOKEN, "token");  // logged in, ad-free
        Robolectric.buildActivity(MainActivity.class).setup();
        WorkManager wm = WorkManager.getInstance(app);
        // Each unique work name has exactly one enqueued job after home starts.
        List<WorkInfo> sign = wm.getWorkInfosForUniqueWork("SignNotificationWork").get();
        List<WorkInfo> use = wm.getWorkInfosForUniqueWork("UseActionSaveWork").get();
        assertEquals(1, sign.size());
        assertEquals(WorkInfo.State.ENQUEUED, sign.get(0).getState());
        assertEquals(1, use.size());
        assertEquals(WorkInfo.State.ENQUEUED, use.get(0).getState());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel(NotificationHelper.CHANNEL_ID));
    }

    @Test
    public void loggedOutGetsNoSignReminder() throws Exception {
        // Logged out, the sign reminder is not enqueued, while the usage-saving work still is.
        Robolectric.buildActivity(MainActivity.class).setup();  // logged out
        WorkManager wm = WorkManager.getInstance(app);
        assertTrue(wm.getWorkInfosForUniqueWork("SignNotificationWork").get().isEmpty());
        assertEquals(1, wm.getWorkInfosForUniqueWork("UseActionSaveWork").get().size());
    }
}
