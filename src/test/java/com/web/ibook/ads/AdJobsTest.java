/*
 * Robolectric tests of reader ads for a user who is shown ads. Before each test, the test server
 * starts, stored chapter unlocks are cleared, and startup steps are repeated by hand: the
 * promotion type is checked, then the unlock-reward and coin managers and the read ad pool are set
 * up. One test unlocks a locked chapter with the reward button and checks the stored unlock. The
 * other waits for the reader's banner to be filled from the pool.
 */
package com.web.ibook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;

import com.novel.qingyan.purchase.R;
import com.web.ibook.TestServer;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.config.PurchasePromotionManager;
import com.web.ibook.db.entity.BookChapter;
import com.web.ibook.db.repository.ChapterVipRepository;
import com.web.ibook.db.repository.GreenDaoManager;
import com.web.ibook.login.BookManager;
import com.web.ibook.ui.activity.PaidChapterJobsTest;
import com.web.ibook.ui.activity.ReadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Ads, and the ad side of paid chapters: an ad user (installed long ago, no coins), logged out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdJobsTest {

    @Before
    public void adUser() throws Exception {
        TestServer.start();
        // Clears every stored chapter unlock, so the chapter starts locked even if an earlier test
        // unlocked it.
        GreenDaoManager.getInstance().getDaoSession().getChapterVipBeanDao().deleteAll();
        // what MainActivity does at launch: the promotion type (an ad user here) and the ad pools
        assertEquals(PurchasePromotionManager.PROMOTION_TYPE_WATCH_AD,
                PurchasePromotionManager.determinePurchasePromotionType());
        assertTrue(AdFreeManager.get().isNeedShowAd());
        UnlockRewardManager.init(BaseApplication.getAppContext());
        RewardCoinManager.getInstance(BaseApplication.getAppContext());
        ReadAdPool.getInstance().requestLoad();
    }

    @After
    public void tearDown() {
        // Clears any WorkManager delegate so the next test does not reuse it.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void rewardedVideoUnlocksLockedChapter() throws Exception {
        ReadActivity read = PaidChapterJobsTest.openReader("2005");
        // The chapter at index 2 is the one whose unlock record the test checks before and after
        // the reward.
        BookChapter locked = BookManager.getInstance().getCollBook().getBookChapters().get(2);
        PaidChapterJobsTest.toLockedChapter(read);
        // The locked chapter shows the pay zone with the reward option, while pay_bg stays hidden
        // for this user.
        assertEquals(View.VISIBLE, read.findViewById(R.id.pay_zone).getVisibility());
        assertEquals(View.VISIBLE, read.findViewById(R.id.reward_zone).getVisibility());
        assertEquals(View.GONE, read.findViewById(R.id.pay_bg).getVisibility());
        assertNull(ChapterVipRepository.getInstance().getChapterVip(locked.getId()));

        read.findViewById(R.id.reward_btn).performClick();
        // Lets the reward flow and its callbacks reach the main looper before the record is read.
        TestServer.settle(500);
        // The test expects unlock type 2 after the reward, and the pay zone to close.
        assertEquals(2, ChapterVipRepository.getInstance().getChapterVip(locked.getId()).getUnlockType());
        assertEquals(View.GONE, read.findViewById(R.id.pay_zone).getVisibility());
    }

    @Test
    public void readerShowsBannerFromPool() throws Exception {
        ReadActivity read = PaidChapterJobsTest.openReader("1001");
        // Advances main-looper time by 6 s so delayed banner work can run, then settles while the
        // pool loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestServer.settle(500);
        ViewGroup banner = read.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's last-added, topmost child is expected to be a TextView reading AD.
        assertEquals("AD", ((TextView) banner.getChildAt(banner.getChildCount() - 1)).getText().toString());
    }
}
