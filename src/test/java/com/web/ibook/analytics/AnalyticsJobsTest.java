/*
 * Checks that one user action is logged to Umeng, Firebase and AppsFlyer, each in its own format,
 * by reading the static events list on each SDK class. The first test starts the test server,
 * opens SettingActivity through Robolectric and clicks its toggle. The second calls
 * AnalyticsTracker directly with empty input. The lists are shared statics that keep entries from
 * earlier tests, so assertions look at the newest entry or at a size taken before the call, not at
 * absolute counts.
 */
package com.web.ibook.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.novel.qingyan.purchase.R;
import com.umeng.analytics.MobclickAgent;
import com.web.ibook.TestServer;
import com.web.ibook.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** One user action reaches every analytics stand-in, each in its own shape. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {

    /** Each test starts a new app (BaseApplication initialises WorkManager) but keeps statics and the open database. */
    @org.junit.After
    public void tearDown() throws Exception {
        // Statics and the open database outlive each Robolectric app. Without clearing the
        // test-work state and deleting every DAO's rows, data from one test would leak into the
        // next.
        com.web.ibook.TestWork.reset();
        for (org.greenrobot.greendao.AbstractDao<?, ?> dao : com.web.ibook.db.repository.GreenDaoManager.getInstance().getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
    }


    /**
     * Returns the newest entry, or null when nothing has been logged. The size and the element are
     * read while holding the list's monitor, so both reads see the same state wherever writers
     * lock the same list.
     */
    private static String last(List<String> events) {
        synchronized (events) {
            return events.isEmpty() ? null : events.get(events.size() - 1);
        }
    }

    @Test
    public void switchEventFansOut() throws Exception {
        TestServer.start();
        // Starting the app alone must already have logged the Facebook activation event, before
        // any screen opens.
        assertTrue(AppEventsLogger.events.contains("activateApp"));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // setup() drives the activity through onResume, which appears in Umeng as a page-resume
        // entry naming the activity.
        assertEquals("resume SettingActivity", last(MobclickAgent.events));
        // The one click sends notification_switch_click to every backend. Umeng gets "event name
        // value", Firebase a Bundle dump containing entry_point=value, and AppsFlyer the name plus
        // a map keyed by the event name.
        setting.findViewById(R.id.toggle_btn).performClick();
        assertEquals("event notification_switch_click 关闭", last(MobclickAgent.events));
        assertTrue(last(FirebaseAnalytics.events).startsWith("notification_switch_click Bundle"));
        assertTrue(last(FirebaseAnalytics.events).contains("entry_point=关闭"));
        assertEquals("notification_switch_click {notification_switch_click=关闭}", last(AppsFlyerLib.events));
    }

    /** Empty value / no params: Umeng and AppsFlyer skip what they can't take, Firebase still logs. */
    @Test
    public void emptyValuesAreSkippedWhereTheBackendCannotTakeThem() {
        Application app = RuntimeEnvironment.getApplication();
        // Sizes are taken first because the lists already hold entries from earlier tests.
        int umeng = MobclickAgent.events.size();
        int flyer = AppsFlyerLib.events.size();
        AnalyticsTracker.getInstance(app).trackEventWithParams("no_params", null);
        AnalyticsTracker.getInstance(app).trackEventWithAttribute("empty_value", "");
        // Across the two calls Umeng gains exactly one entry, AppsFlyer gains none, and Firebase
        // still logs the empty-value event.
        assertEquals(umeng + 1, MobclickAgent.events.size());
        assertEquals(flyer, AppsFlyerLib.events.size());
        assertTrue(last(FirebaseAnalytics.events).startsWith("empty_value"));
    }
}
