package com.web.ibook.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.novel.qingyan.purchase.R;
import com.web.ibook.TestServer;
import com.web.ibook.db.repository.UserRepository;
import com.web.ibook.db.repository.GreenDaoManager;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.ui.activity.LoginActivity;

import ibook.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Server login replies (AES with the app key) and balance syncs (AES with the key taken from the
 * token) decrypt on both sides: a balance synced to the server comes back at the next login of the
 * same account as a ticket record, and the new token's key syncs again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Test
    public void balanceSyncedToTheServerComesBackAtTheNextLogin() throws Exception {
        ReplacementServer server = TestServer.start();
        GreenDaoManager.getInstance().getDaoSession().getTicketRecordBeanDao().deleteAll();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_google_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, started.intent);
        for (int i = 0; i < 75 && UserRepository.getInstance().getCurrentUser() == null; i++) TestServer.settle(200);
        String user = "google:" + UserRepository.getInstance().getCurrentUser().getPersonId();
        assertEquals(0, TicketRecordRepository.getInstance().sumOneMonthTickets());

        SocialLoginManager.getInstance().syncGold(login, "700");
        for (int i = 0; i < 75 && server.points(user) != 700; i++) TestServer.settle(200);
        assertEquals(700, server.points(user));

        // the same account signs in again (e.g. after a reinstall): the reply carries gold 700
        GreenDaoManager.getInstance().getDaoSession().getUserBeanDao().deleteAll();
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SocialLoginManager.getInstance().loginWithGoogle(again, null);
        SocialLoginManager.getInstance().onActivityResult(again, SocialLoginManager.RC_GOOGLE_SIGN_IN, Activity.RESULT_OK, started.intent);
        for (int i = 0; i < 75 && UserRepository.getInstance().getCurrentUser() == null; i++) TestServer.settle(200);
        assertEquals(700, TicketRecordRepository.getInstance().sumOneMonthTickets());
        SocialLoginManager.getInstance().syncGold(again, "800");
        for (int i = 0; i < 75 && server.points(user) != 800; i++) TestServer.settle(200);
        assertEquals(800, server.points(user));
    }
}
