/*
 * Robolectric tests for background work run through TestWork against a local TestServer. They
 * cover the shelf update notification, the sign reminder (from a worker and from AlarmReceiver)
 * and the daily usage save with its grade report. setUp empties the shelf, sign and user action
 * tables and saves the default time zone. atReminderHour changes that zone so a worker sees the
 * current hour as the reminder hour, and tearDown restores it. Results are read from posted
 * notifications, started intents, scheduled alarms, stored rows and the AppsFlyerLib event list.
 */
package com.web.ibook.ui.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;

import com.appsflyer.AppsFlyerLib;
import com.web.ibook.TestServer;
import com.web.ibook.TestWork;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.db.entity.CollBook;
import com.web.ibook.db.entity.SignBean;
import com.web.ibook.db.entity.UserAction;
import com.web.ibook.db.repository.CollBookRepository;
import com.web.ibook.db.repository.GreenDaoManager;
import com.web.ibook.db.repository.SignBeanRepository;
import com.web.ibook.db.repository.UserActionRepository;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.ui.activity.SignDialogActivity;
import com.web.ibook.ui.receiver.AlarmReceiver;
import com.web.ibook.utils.common.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Shelf update notification, sign reminder (work and alarm), usage grade saved. */
@RunWith(RobolectricTestRunner.class)
public class WorkJobsTest {

    private Application app;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // The zone is saved here because atReminderHour replaces the JVM default, and tearDown
        // must put it back for later tests.
        zone = TimeZone.getDefault();
        // the database outlives one test here: start each from empty tables
        GreenDaoManager.getInstance().getDaoSession().getCollBookBeanDao().deleteAll();
        GreenDaoManager.getInstance().getDaoSession().getSignBeanDao().deleteAll();
        GreenDaoManager.getInstance().getDaoSession().getUserActionDao().deleteAll();
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(zone);
        TestWork.reset();
    }

    /**
     * Builds a shelf book, not saved. The local and finished flags and the time control whether
     * the update worker asks about it.
     */
    private static CollBook book(String id, boolean local, boolean finished, String time) {
        CollBook b = new CollBook();
        b.setBookId(id);
        b.setTitle("t" + id);
        b.setLocal(local);
        b.setFinished(finished);
        b.setTime(time);
        return b;
    }

    @Test
    public void updateNotificationOpensTheBook() throws Exception {
        CollBookRepository shelf = CollBookRepository.getInstance();
        // Of the four books, only 1003 and 1001 are neither finished nor local, so only those two
        // are candidates.
        shelf.saveCollBook(book("1002", false, true, "2024-01-04 00:00:00"));   // finished: not asked
        shelf.saveCollBook(book("1003", false, false, "2024-01-03 00:00:00"));
        shelf.saveCollBook(book("1001", false, false, "2024-01-02 00:00:00"));
        shelf.saveCollBook(book("local", true, false, "2024-01-05 00:00:00"));  // local: not asked

        assertEquals(WorkInfo.State.SUCCEEDED, TestWork.run(app, new OneTimeWorkRequest.Builder(UpdateNotificationWork.class).build()).getState());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Polls up to 50 times at 200 ms, which is at most about 10 seconds, and stops as soon as
        // any notification appears.
        for (int i = 0; i < 50 && shadowOf(nm).size() == 0; i++) {  // the server answers on an io thread
            TestServer.settle(200);
        }
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // One notification in all; its title and text come from the server's answer for the book.
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("您在追的星河入梦有更新啦！", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("第三章 约定", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent must open MainActivity. Building MainActivity from
        // that intent then starts the detail screen for book 1003.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class, open).setup();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("book_id"));
    }

    @Test
    public void nothingToFollowNoNotification() throws Exception {
        CollBookRepository.getInstance().saveCollBook(book("1002", false, true, "2024-01-04 00:00:00"));
        assertEquals(WorkInfo.State.SUCCEEDED, TestWork.run(app, new OneTimeWorkRequest.Builder(UpdateNotificationWork.class).build()).getState());
        // With only a finished book on the shelf, nothing is posted even after a long settle.
        TestServer.settle(3000);
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    /** Makes the device's hour the reminder hour. */
    private static void atReminderHour() {
        // Worked example: if the reminder hour were 20 and the UTC hour 3, the steps below give
        // (17 + 36) % 24 - 12 = -7. A zone of UTC-7 puts the local hour at 20.
        int hourUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Java's % can be negative, so adding 36 (24 + 12) first keeps the sum non-negative. The
        // result lies between -12 and 11, a valid hour offset. With a reminder hour of 9 at UTC
        // 22: -13 + 36 = 23, 23 - 12 = 11, and 22 + 11 wraps to 9.
        int offset = ((ApiConstants.SIGN_REMIND_HOUR - hourUtc) % 24 + 36) % 24 - 12;
        // A raw offset in milliseconds with no daylight rule, so the local hour is exactly UTC
        // plus the offset.
        TimeZone.setDefault(new SimpleTimeZone(offset * 3600 * 1000, "remind"));
    }

    private WorkInfo runSignWork() throws Exception {
        return TestWork.run(app, new OneTimeWorkRequest.Builder(SignNotificationWork.class).build());
    }

    @Test
    public void signWorkOpensTheSignDialogWhenUnsigned() throws Exception {
        atReminderHour();
        runSignWork();  // the very first run only clears its flag
        assertNull(shadowOf(app).getNextStartedActivity());
        // The second run, with the flag now cleared, must succeed and start SignDialogActivity
        // with FLAG_ACTIVITY_NEW_TASK.
        assertEquals(WorkInfo.State.SUCCEEDED, runSignWork().getState());
        Intent sign = shadowOf(app).getNextStartedActivity();
        assertEquals(SignDialogActivity.class.getName(), sign.getComponent().getClassName());
        assertTrue((sign.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void signWorkQuietWhenSignedOrAdUser() throws Exception {
        atReminderHour();
        // Setting the first-run flag to false ahead of time lets the very first run here do a real
        // check.
        SpUtils.putBoolean(app, "sign_notification_frist", false);
        SignBean today = new SignBean();
        today.setDatetime(ApiConstants.DATE_FORMAT.format(System.currentTimeMillis()));
        today.setSigned(true);
        SignBeanRepository.getInstance().saveSignBean(today);
        // A signed row dated today keeps the worker from starting anything.
        runSignWork();
        assertNull(shadowOf(app).getNextStartedActivity());

        GreenDaoManager.getInstance().getDaoSession().getSignBeanDao().deleteAll();
        SpUtils.put(app, "AD_USER", true);  // the reminder is for ad-free users only
        // With no sign row but the ad-user flag set, the work still succeeds and starts nothing.
        assertEquals(WorkInfo.State.SUCCEEDED, runSignWork().getState());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void dailyAlarmOpensTheSignDialogAndRearms() throws Exception {
        // The receiver is called directly with an explicit intent, outside any scheduled time.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        Intent sign = shadowOf(app).getNextStartedActivity();
        assertEquals(SignDialogActivity.class.getName(), sign.getComponent().getClassName());
        AlarmManager am = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        long next = alarm.getTriggerAtMs();
        // The next trigger is read in GMT+8 and must fall on the reminder hour, whatever the
        // device's zone is.
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        at.setTimeInMillis(next);
        assertEquals(ApiConstants.SIGN_REMIND_HOUR, at.get(Calendar.HOUR_OF_DAY));
        // The next alarm must be in the future and at most two days away.
        assertTrue(next > System.currentTimeMillis() && next <= System.currentTimeMillis() + 2 * AlarmManager.INTERVAL_DAY);
        // The window length must be under an hour, so the alarm fires within the reminder hour.
        assertTrue("fires within the reminder hour", alarm.getWindowLengthMs() < 3600 * 1000);

        // signed today: the alarm is only armed again
        SignBean today = new SignBean();
        today.setDatetime(ApiConstants.DATE_FORMAT.format(System.currentTimeMillis()));
        today.setSigned(true);
        SignBeanRepository.getInstance().saveSignBean(today);
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Even on a signed day, the receiver must schedule an alarm again.
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
    }

    @Test
    public void usageSavedOncePerDay() throws Exception {
        // Counters stored in preferences, which the worker copies into one UserAction row.
        SpUtils.putInt(app, "OPEN_APP_COUNT", 3);
        SpUtils.putInt(app, "OPEN_PAGEVIEW_COUNT", 7);
        SpUtils.putInt(app, "USE_TIME", 600);
        assertEquals(WorkInfo.State.SUCCEEDED, TestWork.run(app, new OneTimeWorkRequest.Builder(UseActionSaveWork.class).build()).getState());
        List<UserAction> rows = GreenDaoManager.getInstance().getDaoSession().getUserActionDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(3, rows.get(0).getOpenAppCount());
        assertEquals(7, rows.get(0).getPageViewCount());
        assertEquals(600, rows.get(0).getUseTime());
        // The open count is reset to 0 after the save. The default of -1 would show up if the key
        // had been removed instead.
        assertEquals(0, SpUtils.getInt(app, "OPEN_APP_COUNT", -1));
        // A nonzero last action time records when the row was saved.
        assertFalse(UserActionRepository.getInstance().getLastActionTime() == 0);

        // the same day again: no second row
        SpUtils.putInt(app, "OPEN_APP_COUNT", 2);
        // A second run on the same day adds no row and leaves the new open count of 2 as it is,
        // not reset.
        TestWork.run(app, new OneTimeWorkRequest.Builder(UseActionSaveWork.class).build());
        assertEquals(1, GreenDaoManager.getInstance().getDaoSession().getUserActionDao().loadAll().size());
        assertEquals(2, SpUtils.getInt(app, "OPEN_APP_COUNT", -1));
    }

    @Test
    public void gradeReportedAfterADayAway() throws Exception {
        UserAction old = new UserAction();
        // A row dated two days back makes the next run count as after a day away.
        old.setDate(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        GreenDaoManager.getInstance().getDaoSession().getUserActionDao().insert(old);
        // Events are cleared so that only those sent by this run are checked.
        AppsFlyerLib.events.clear();
        TestWork.run(app, new OneTimeWorkRequest.Builder(UseActionSaveWork.class).build());
        // The run adds today's row beside the old one, and some event must start with the grade
        // event name.
        assertEquals(2, GreenDaoManager.getInstance().getDaoSession().getUserActionDao().loadAll().size());
        boolean reported = false;
        for (String e : AppsFlyerLib.events) reported |= e.startsWith("stat_use_grade ");
        assertTrue("grade reported", reported);
    }

    @Test
    public void gradeCountsTheUseTime() throws Exception {
        // 40 * 60 = 2400 seconds of use, saved into today's row by the first run.
        UserActionRepository.getInstance().addUseTime(40 * 60);  // 40 minutes, in seconds
        TestWork.run(app, new OneTimeWorkRequest.Builder(UseActionSaveWork.class).build());
        UserAction row = GreenDaoManager.getInstance().getDaoSession().getUserActionDao().loadAll().get(0);
        // 36 * 3600 * 1000 ms is 36 hours. Moving the row that far back makes the next run treat
        // it as a past day and report it.
        row.setDate(System.currentTimeMillis() - 36 * 3600 * 1000L);  // a day and a half away
        GreenDaoManager.getInstance().getDaoSession().getUserActionDao().update(row);
        AppsFlyerLib.events.clear();
        TestWork.run(app, new OneTimeWorkRequest.Builder(UseActionSaveWork.class).build());
        // The 2400 seconds must be reported as 40, in minutes, together with a grade of B.
        assertTrue(AppsFlyerLib.events.toString(), AppsFlyerLib.events.contains("stat_use_time {stat_use_time=40}"));
        // logged out, few opens, 20 to 50 minutes: grade B
        assertTrue(AppsFlyerLib.events.toString(), AppsFlyerLib.events.contains("stat_use_grade {stat_use_grade=B}"));
    }
}
