/*
 * Buys ad-free days with coins through AdFreeModel against the test server, then checks what
 * AdFreeManager stores in SharedPreferences. It stores a device-clock start/end pair and a
 * server-clock start/end pair. Setup starts the server, empties the gold records and confirms the
 * user is an ad user, which the exchanges depend on. The model answers asynchronously on the
 * ViewListener, which appends each callback's name to calls; answer() polls until that log grows.
 */
package com.web.ibook.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.impl.WorkManagerImpl;

import com.web.ibook.TestServer;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.db.repository.GoldRecordRepository;
import com.web.ibook.db.repository.GreenDaoManager;
import com.web.ibook.listener.ViewListener;
import com.web.ibook.mode.AdFreeModel;
import com.web.ibook.network.HttpManager;
import com.web.ibook.utils.common.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Days of no ads bought with coins, timed by the server clock. */
@RunWith(RobolectricTestRunner.class)
public class AdFreeJobsTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Callback log written by the listener below, then read and emptied by answer().
     */
    private final StringBuilder calls = new StringBuilder();
    private final ViewListener view = new ViewListener() {
        public void onLoad() { calls.append("load,"); }
        public void onError() { calls.append("error,"); }
        public void onSuccess() { calls.append("success,"); }
        public void onCancel() { calls.append("cancel,"); }
    };

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        GreenDaoManager.getInstance().getDaoSession().getGoldRecordBeanDao().deleteAll();
        // installed long ago with no coins: the app makes this user an ad user
        assertEquals(PurchasePromotionManager.PROMOTION_TYPE_WATCH_AD,
                PurchasePromotionManager.determinePurchasePromotionType());
    }

    @After
    public void tearDown() {
        // Clearing the WorkManager delegate lets the next test's new app initialise WorkManager
        // again.
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * Reads a long preference and returns 0 when the key is absent; the tests treat 0 as "no
     * period stored".
     */
    private static long sp(String key) {
        return SpUtils.get(RuntimeEnvironment.getApplication(), key, 0L);
    }

    /** Waits (at most 10 s) for the server's answer to reach the view. */
    private String answer() throws Exception {
        // Polls in 200 ms steps, at most 50 times, and stops once the log is longer than it was on
        // entry. If no callback arrives, whatever the log holds is returned after about 10 s.
        int n = calls.length();
        for (int t = 0; t < 50 && calls.length() == n; t++) {
            TestServer.settle(200);
        }
        // The whole log is returned and then cleared, so the next exchange's answer starts from an
        // empty log.
        String r = calls.toString();
        calls.setLength(0);
        return r;
    }

    @Test
    public void exchangeStartsThenExtendsPeriod() throws Exception {
        assertTrue(AdFreeManager.get().isNeedShowAd());
        // Spends 50 coins for 3 days.
        new AdFreeModel(view).exchangeFreeAd(50, 3);
        assertEquals("load,success,", answer());
        
        assertFalse(AdFreeManager.get().isNeedShowAd());
        long end = sp(AdFreeManager.FREE_END_TIME);
        long netStart = sp(AdFreeManager.FREE_NET_START_TIME);
        // The device period spans exactly the bought days, and the server-clock end is the server
        // start plus the same span.
        assertEquals(3 * DAY, end - sp(AdFreeManager.FREE_START_TIME));
        assertEquals(netStart + 3 * DAY, sp(AdFreeManager.FREE_NET_END_TIME));
        // Gold records were emptied in setUp, so the total drops from 0 to -50.
        assertEquals(-50, GoldRecordRepository.getInstance().getTotalGold());

        // a second exchange while the period runs adds its days to the end
        new AdFreeModel(view).exchangeFreeAd(30, 2);
        assertEquals("load,success,", answer());
        // A second exchange extends the running period instead of restarting it. The device end
        // moves out by 2 days, the server end becomes server start + 5 days (3 + 2), and the gold
        // total becomes -80 (50 + 30).
        assertEquals(end + 2 * DAY, sp(AdFreeManager.FREE_END_TIME));
        assertEquals(netStart + 5 * DAY, sp(AdFreeManager.FREE_NET_END_TIME));
        assertEquals(-80, GoldRecordRepository.getInstance().getTotalGold());

    }

    @Test
    public void serverClockEndsPeriodTheDeviceClockStillCounts() throws Exception {
        // a day bought when the server's clock read two days ago: the device clock still runs it
        AdFreeManager.get().setFreeDay(1, System.currentTimeMillis() - 2 * DAY);
        assertFalse(AdFreeManager.get().isNeedShowAd());
        // The check answers asynchronously; the loop polls in 200 ms steps, up to 10 s, until the
        // device end is cleared to 0.
        AdFreeManager.get().checkNetIsFree();
        for (int t = 0; t < 50 && sp(AdFreeManager.FREE_END_TIME) != 0; t++) {
            TestServer.settle(200);
        }
        // The server-clock end is cleared as well, and ads come back.
        assertEquals(0, sp(AdFreeManager.FREE_NET_END_TIME));
        assertTrue(AdFreeManager.get().isNeedShowAd());
    }

    @Test
    public void serverDownBuysNothing() throws Exception {
        // Points HttpManager at a local port with nothing expected to listen, so the request fails
        // without any reply.
        HttpManager.getInstance().setBaseUrl("http://127.0.0.1:9/");
        try {
            new AdFreeModel(view).exchangeFreeAd(50, 3);
            // A failed exchange reports load, then error, then cancel.
            assertEquals("load,error,cancel,", answer());
        } finally {
            // Restored in finally because HttpManager is a singleton that later tests use with the
            // normal base URL.
            HttpManager.getInstance().setBaseUrl(ApiConstants.BASE_URL);
        }
        
        assertTrue(AdFreeManager.get().isNeedShowAd());
        // The failure stores no period and spends no coins.
        assertEquals(0, sp(AdFreeManager.FREE_END_TIME));
        assertEquals(0, GoldRecordRepository.getInstance().getTotalGold());
    }
}
