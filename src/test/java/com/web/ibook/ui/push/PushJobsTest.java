/*
 * Robolectric tests for push handling. The open helper builds a OneSignal open result with the
 * given additional data and passes it to the handler the app registered, so the test follows the
 * same path a tapped notification takes. The tests check which activities the handler starts and
 * in what order, depending on the payload and on whether a token is saved. The last test feeds the
 * messaging service new tokens and reads back the stored one.
 */
package com.web.ibook.ui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.web.ibook.TestServer;
import com.web.ibook.TestWork;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.LoginActivity;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.ui.service.MyFirebaseMessagingService;
import com.web.ibook.utils.common.SpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An opened push routes to the book or to login; a new messaging token is stored. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        TestWork.reset();
    }

    /** Opens a push with this data through the handler the app registered. */
    private static void open(String data) throws Exception {
        // A result with an Opened action and a payload is built by hand, because the handler reads
        // the payload's additional data.
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        // A null data string gives a payload with no additional data, as the no-data case needs.
        result.notification.payload.additionalData = data == null ? null : new JSONObject(data);
        // Going through OneSignal's getter means the handler the app actually registered is the
        // one tested.
        OneSignal.getNotificationOpenedHandler().notificationOpened(result);
    }

    @Test
    public void bookPushOpensHomeThenTheBook() throws Exception {
        // The app must have registered a PushOpenedHandler before any push is opened.
        assertTrue(OneSignal.getNotificationOpenedHandler() instanceof PushOpenedHandler);
        open("{\"book_id\":\"1002\",\"book_title\":\"长安月下\"}");
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Only MainActivity is started, with FLAG_ACTIVITY_NEW_TASK, and nothing else was
        // launched.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Building MainActivity from that intent is what starts the book's detail screen, with the
        // pushed book_id and a book_from tag.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("book_id"));
        assertEquals("推送", detail.getStringExtra("book_from"));
    }

    @Test
    public void gradePushSendsLoggedOutUsersToLogin() throws Exception {
        open("{\"user_grade\":\"A\"}");  // getNextStartedActivity gives the latest first
        // Logged out, a grade push starts MainActivity first and then LoginActivity; the
        // latest-first read returns them in reverse.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Once a token is saved, the same kind of push starts only MainActivity, and nothing
        // follows it.
        SpUtils.put(app, ApiConstants.KEY_TOKEN, "token");  // logged in: home only
        open("{\"user_grade\":\"B\"}");
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        open(null);  // no data: nothing opens
        // With no additional data, nothing is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void newTokenIsStored() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("tok-1");
        service.onNewToken("tok-2");
        // The second token replaces the first under FIREBASE_TOKEN.
        assertEquals("tok-2", SpUtils.getString(app, "FIREBASE_TOKEN"));
    }
}
