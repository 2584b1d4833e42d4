/*
 * Tests OneDayTimesManager's per-day counters for shares and daily reads: default limits, stored
 * limits and the reset on a new day. It also tests UnlockConfig and LimitFreeManager loading their
 * settings from a ReplacementServer. restart() drops the singleton so a fresh manager reloads from
 * SharedPreferences; that is how the tests show which counts persist. Server-backed values arrive
 * asynchronously, so the test waits with await until they change.
 */
package com.web.ibook.config;

import static com.web.ibook.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.web.ibook.AppTestSupport;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.entity.LimitFreeEntity;
import com.web.ibook.login.UnlockConfig;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.utils.common.SpUtils;

import ibook.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** Daily task counts and their limits; limits and the limit-free list fetched from the server. */
@RunWith(RobolectricTestRunner.class)
public class DailyConfigTest extends AppTestSupport {

    /**
     * Short aliases for the two counter types used in every test.
     */
    private static final int DAILY = OneDayTimesManager.TYPE.DAILY_READ;
    private static final int SHARE = OneDayTimesManager.TYPE.SHARE;

    private static Context ctx() {
        return BaseApplication.getAppContext();
    }

    /**
     * resetSingletons clears the cached instance, so get() builds a new manager from stored state.
     */
    private static OneDayTimesManager restart() throws Exception {
        resetSingletons(OneDayTimesManager.class);
        return OneDayTimesManager.get();
    }

    @Test
    public void defaultLimitsAndCountsKeptForToday() throws Exception {
        OneDayTimesManager m = restart();
        m.addTimes(SHARE);
        // A single share already reaches the default limit.
        assertTrue(m.isOutTimes(SHARE)); // default: one share a day
        m.addTimes(DAILY);
        assertFalse(m.isOutTimes(DAILY)); // default: two daily reads
        m.addTimes(DAILY);
        assertTrue(m.isOutTimes(DAILY));
        assertEquals(2, restart().getTimes(DAILY)); // same day: counts survive a restart
    }

    @Test
    public void storedConfigSetsLimitsAndANewDayClearsCounts() throws Exception {
        // The stored JSON raises the share limit to 3 and lowers daily reads to 1. It is written
        // before restart() so the new manager reads it.
        SpUtils.putString(ctx(), "dayTimesConfig", "{\"ShareMaxTimes\":3,\"DailyReadMaxTimes\":1}");
        OneDayTimesManager m = restart();
        m.addTimes(SHARE);
        m.addTimes(SHARE);
        m.addTimes(DAILY);
        // Two shares are below 3, and one daily read meets the limit of 1.
        assertFalse(m.isOutTimes(SHARE));
        assertTrue(m.isOutTimes(DAILY));

        // Storing yesterday as the check date makes the next query see a new day. The counts are
        // reset in memory and in preferences, and the reset survives a restart.
        String yesterday = DateUtils.format(System.currentTimeMillis() - 24L * 3600 * 1000, "yyyy-MM-dd");
        SpUtils.put(ctx(), OneDayTimesManager.CHECK_TODAY, yesterday);
        assertFalse(m.isOutTimes(DAILY));
        assertEquals(0, m.getTimes(SHARE));
        assertEquals(0, m.getTimes(DAILY));
        assertEquals(0, (int) SpUtils.get(ctx(), OneDayTimesManager.DAILYREADTIMES, -1));
        assertEquals(0, restart().getTimes(DAILY));
    }

    @Test
    public void unlockConfigAndLimitFreeListFromTheServer() throws Exception {
        ReplacementServer server = ReplacementServer.start(0);
        try {
            ApiConstants.setServer(server.url());
            UnlockConfig unlock = UnlockConfig.getInstance();
            // The count is 50 before the fetch. The server's answer changes it to 2 and also
            // stores it under FREE_COUNT_CHATPER.
            assertEquals(50, unlock.getFreeChapterCount());
            unlock.fetchUnlockConfig();
            await(() -> unlock.getFreeChapterCount() == 2);
            assertEquals(1, unlock.getUnlockChapterCount());
            assertEquals(1, unlock.getProbationChapterCount());
            assertEquals(2, SpUtils.getInt(ctx(), "FREE_COUNT_CHATPER", 0));

            LimitFreeManager limitFree = LimitFreeManager.get();
            // LimitFreeManager loads its list without being asked, so the test only waits until
            // the list is present.
            await(() -> limitFree.getLimitFreeEntity() != null);
            int active = 0;
            // Each period must list eight distinct book ids that include 1002 and 2002; duplicate
            // ids would shrink the set below eight. Exactly one period must be active.
            for (LimitFreeEntity.DataBean period : limitFree.getLimitFreeEntity().getData()) {
                Set<String> ids = new HashSet<>();
                for (LimitFreeEntity.DataBean.BookListBean b : period.getBook_list()) ids.add(b.getId());
                assertEquals(8, ids.size());
                assertTrue(ids.contains("1002") && ids.contains("2002"));
                if (period.isActive()) active++;
            }
            assertEquals(1, active);
        } finally {
            // Stopped in finally so the server is shut down even when an assertion fails.
            server.stop();
        }
    }
}
