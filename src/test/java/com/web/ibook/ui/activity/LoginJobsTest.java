/*
 * Robolectric tests that drive LoginActivity through its sign-in views. Each test clicks a view,
 * answers the activity it started for a result, then waits for the outcome's toast before checking
 * four things: whether the screen is finishing, the saved UserBean, SocialLoginManager's logged-in
 * flag, and the account's points on the replacement server. setUp empties the user and ticket
 * tables, so every test starts logged out and without tickets. Outcome assertions must come after
 * signIn returns, because signIn is the step that waits for the toast.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;

import com.novel.qingyan.purchase.R;
import com.web.ibook.TestServer;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.entity.UserBean;
import com.web.ibook.db.repository.UserRepository;
import com.web.ibook.db.repository.GreenDaoManager;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.login.SocialLoginManager;
import com.web.ibook.widget.LoadingDialog;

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

/** Sign in through the stand-ins, the server login (encrypted reply), the user saved, tickets claimed. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Handle returned by TestServer.start; points() takes an account key built as a prefix plus
     * the saved person id.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Clearing users makes getCurrentUser start null, and clearing tickets means
        // sumOneMonthTickets counts only what a test writes.
        GreenDaoManager.getInstance().getDaoSession().getUserBeanDao().deleteAll();
        GreenDaoManager.getInstance().getDaoSession().getTicketRecordBeanDao().deleteAll();
    }

    @After
    public void tearDown() {
        // the app initialises WorkManager once per app; each test here starts a new app
        WorkManagerImpl.setDelegate(null);
    }

    /** Clicks the sign-in view and answers the started sign-in screen with RESULT_OK (or cancels it). */
    private static ShadowActivity.IntentForResult signIn(Activity login, int viewId, boolean ok) throws Exception {
        // Counted before the click so that only a toast raised by this sign-in ends the wait
        // below; toasts left from earlier steps don't.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(viewId).performClick();
        // The same intent serves as the request and, on success, as the reply data, so its extras
        // (display_name, id) are what the login screen receives and what tests compare against.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // A cancelled result carries null data, as the screen would get from a backed-out sign-in.
        shadowOf(login).receiveResult(started.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                ok ? started.intent : null);
        // the server login may take a while on a cold JVM: wait for the outcome's toast
        for (int i = 0; i < 75 && ShadowToast.shownToastCount() == toasts; i++) TestServer.settle(200);
        // If no new toast appears within 75 rounds of settle(200), the method still returns, and
        // the caller's assertions then report the failure.
        return started;
    }

    /**
     * Writes a record with only type, amount and time set; such records don't count in
     * sumOneMonthTickets until a login claims them.
     */
    private static void pending(int type, long num) {
        TicketRecordBean t = new TicketRecordBean();
        t.setType(type);
        t.setNum(num);
        t.setRecordTime("2024-01-01 10:00:00");
        TicketRecordRepository.getInstance().saveTicketRecord(t);
    }

    @Test
    public void googleLoginSavesUserClaimsTicketsAndNamesMine() throws Exception {
        pending(4, 20);
        pending(1, 10);
        // Built before the login so the running home screen can react to it by claiming tickets
        // and updating its user-name view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle(1000);
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Page 2 holds mine_head_userName_TextView, checked at the end; moving there now makes the
        // pager create that page before the login.
        pager.setCurrentItem(2, false);
        TestServer.settle(300);
        // Unclaimed records count 0 here; after the claim the sum is 20 + 10 = 30.
        assertEquals(0, TicketRecordRepository.getInstance().sumOneMonthTickets());

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.IntentForResult started = signIn(login, R.id.login_google_layout, true);

        // Read from the request intent, which was also returned as the result, so this is the name
        // the login screen was given.
        String name = started.intent.getStringExtra("display_name");
        assertTrue(login.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertTrue(SocialLoginManager.getInstance().isLoggedIn());
        UserBean user = UserRepository.getInstance().getCurrentUser();
        assertEquals(name, user.getName());
        assertEquals(started.intent.getStringExtra("id"), user.getPersonId());
        // A newly logged-in account holds 0 points on the server.
        assertEquals(0, server.points("google:" + user.getPersonId()));
        // pending reward tickets (types 4 and 1) are claimed by the home screen
        assertEquals(30, TicketRecordRepository.getInstance().sumOneMonthTickets());
        // The home screen built before the login shows the new user's name without being rebuilt.
        assertEquals(name, ((TextView) main.findViewById(R.id.mine_head_userName_TextView)).getText().toString());
    }

    @Test
    public void facebookLoginGoesThroughTheServer() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, R.id.login_facebook_layout, true);
        // Putting the latest toast in the message shows the failure text if the screen didn't
        // finish.
        assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), login.isFinishing());
        UserBean user = UserRepository.getInstance().getCurrentUser();
        assertTrue(user.getName().startsWith("Facebook User "));
        assertEquals(0, server.points("fb:" + user.getPersonId()));
        assertTrue(SocialLoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void lineLoginSavesProfile() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.IntentForResult started = signIn(login, R.id.login_line_imageView, true);
        assertTrue(login.isFinishing());
        assertEquals(started.intent.getStringExtra("display_name"), UserRepository.getInstance().getCurrentUser().getName());
        assertTrue(SocialLoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void cancelledSignInKeepsLoggedOut() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, R.id.login_google_layout, false);
        // A cancelled sign-in leaves the screen open with the failure toast and saves no user.
        assertFalse(login.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.failure), ShadowToast.getTextOfLatestToast());
        assertFalse(SocialLoginManager.getInstance().isLoggedIn());
        assertNull(UserRepository.getInstance().getCurrentUser());
    }

    /** The sign-in's loading dialog is gone and the screen reports a failure, staying open. */
    private static void failedAndDialogGone(Activity login) {
        assertFalse(login.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.failure), ShadowToast.getTextOfLatestToast());
        assertFalse(SocialLoginManager.getInstance().isLoggedIn());
        // Only LoadingDialog instances are checked; each one ever shown must be dismissed, while
        // other dialogs are ignored.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog) assertFalse("loading dialog still shown", d.isShowing());
        }
    }

    @Test
    public void failedServerLoginIsReported() throws Exception {
        // no network: the server can't be reached
        ApiConstants.setServer("http://127.0.0.1:1/");
        // The API base now points at a local port with nothing listening, so even an accepted
        // sign-in ends in failure.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, R.id.login_google_layout, true);
        failedAndDialogGone(login);

        // the server refuses an account with no id (code 1)
        TestServer.start();
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.login_google_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(again).getNextStartedActivityForResult();
        // Unlike signIn, this counts toasts after the click and before the result.
        int toasts = ShadowToast.shownToastCount();
        // putExtra returns the same intent, so the reply carries an empty id.
        shadowOf(again).receiveResult(started.intent, Activity.RESULT_OK, started.intent.putExtra("id", ""));
        for (int i = 0; i < 75 && ShadowToast.shownToastCount() == toasts; i++) TestServer.settle(200);
        // The extra settle gives work queued after the toast time to run before the dialog check.
        TestServer.settle(500);
        failedAndDialogGone(again);
    }
}
