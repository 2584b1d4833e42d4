/*
 * Checks PurchasePromotionManager.determinePurchasePromotionType across install age, login token,
 * coin balance and VIP income. typeAfterHours moves the package's first-install time back through
 * Robolectric's package manager shadow before asking, so one test can walk through the stages.
 * Ticket records and the token stay in place within a test, so each step builds on the state the
 * previous step left.
 */
package com.web.ibook.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.work.impl.WorkManagerImpl;

import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.repository.GreenDaoManager;
import com.web.ibook.db.repository.TicketRecordRepository;
import com.web.ibook.utils.common.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The promotion type the recharge screen and home dialogs show, by install age, login, balance and VIP state. */
@RunWith(RobolectricTestRunner.class)
public class PromotionRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // the app initialises WorkManager once per app; each test here starts a new app
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * The install time becomes now minus the given hours; for example, 100 hours sets it
     * 360,000,000 ms back.
     */
    private int typeAfterHours(long hours) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - hours * 3600 * 1000;
        return PurchasePromotionManager.determinePurchasePromotionType();
    }

    /**
     * Saves one ticket record with the given type and amount; the other fields are fixed.
     */
    private static void tickets(int type, long num) {
        TicketRecordBean t = new TicketRecordBean(null, type, 1, 0, num, "2024-01-01 10:00:00", 0, 0);
        TicketRecordRepository.getInstance().saveTicketRecord(t);
    }

    @Test
    public void promotionTypeByStage() {
        GreenDaoManager.getInstance().getDaoSession().getTicketRecordBeanDao().deleteAll();
        // A fresh install without a token suggests login. With a token, a 1-hour install gets no
        // promotion and a 50-hour install gets NEW0_99.
        assertEquals(PurchasePromotionManager.PROMOTION_TYPE_SUGGEST_LOGIN, typeAfterHours(1));
        SpUtils.put(app, ApiConstants.KEY_TOKEN, "token");
        assertEquals(PurchasePromotionManager.PROMOTION_TYPE_NONE, typeAfterHours(1));
        assertEquals(PurchasePromotionManager.PROMOTION_TYPE_NEW0_99, typeAfterHours(50));

        // after 4 days: enough coins, no promotion; fewer than 150 makes an ad user for good
        tickets(4, 150);
        // At 100 hours, 150 coins meets the threshold. After clearing, 149 falls below it.
        assertEquals(PurchasePromotionManager.PROMOTION_TYPE_NONE, typeAfterHours(100));
        GreenDaoManager.getInstance().getDaoSession().getTicketRecordBeanDao().deleteAll();
        tickets(4, 149);
        assertEquals(PurchasePromotionManager.PROMOTION_TYPE_WATCH_AD, typeAfterHours(100));
        // The ad-user flag persists: even with the install age set back to 1 hour, the type stays
        // WATCH_AD.
        assertTrue(PurchasePromotionManager.isAdUser());
        assertEquals(PurchasePromotionManager.PROMOTION_TYPE_WATCH_AD, typeAfterHours(1));
    }

    @Test
    public void vipUnderOneHundredGetsTheExtra1999() {
        GreenDaoManager.getInstance().getDaoSession().getTicketRecordBeanDao().deleteAll();
        // A 0.99 recharge worth 60 coins at 200 hours gives EXTRA_19_99. Adding 40 more brings the
        // balance to 100, and the extra offer stops.
        TicketRecordRepository.getInstance().addIncomeRecord(0.99, 60);
        assertEquals(PurchasePromotionManager.PROMOTION_TYPE_EXTRA_19_99, typeAfterHours(200));
        tickets(20, 40);
        assertEquals(PurchasePromotionManager.PROMOTION_TYPE_NONE, typeAfterHours(200));
    }
}
