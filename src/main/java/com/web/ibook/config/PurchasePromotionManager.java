/*
 * Chooses which purchase promotion a user gets from a saved ad-user flag, whether any ticket
 * exchange record exists, the sumOneMonthTickets total, the time since first install and the login
 * state, using thresholds from a parsed PurchasePromotionConfig. determinePurchasePromotionType
 * makes the choice, and reportGradePromotionEvent sends one analytics event for the chosen type.
 * Choosing the watch-ad promotion saves the AD_USER flag; after that, every later call returns
 * that type at once, and AdFreeManager treats the user as an ad user.
 */
package com.web.ibook.config;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.parse.ConfigParser;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.login.SocialLoginManager;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.repository.TicketRecordRepository;

import java.util.List;

/**
 * 读点券打折促销类型的管理者.
 */
public class PurchasePromotionManager {

    /**
     * 购买促销的类型
     */
    public static final String PROMOTION_TYPE_KEY = "promotion_type_key";

    /**
     * 没有营销活动
     */
    public static final int PROMOTION_TYPE_NONE = 0;
    /**
     * 提示用户登录，送优惠
     */
    public static final int PROMOTION_TYPE_SUGGEST_LOGIN = 1;
    /**
     * 新用户，0.99 优惠
     */
    public static final int PROMOTION_TYPE_NEW0_99 = 2;
    /**
     * 活跃VIP用户，送优惠
     */
    public static final int PROMOTION_TYPE_EXTRA_19_99 = 3;
    /**
     * 看广告后，变成广告用户
     */
    public static final int PROMOTION_TYPE_WATCH_AD = 30;

    /**
     * 获取 营销活动的类型
     *
     * @return
     */
    public static int determinePurchasePromotionType() {
        // 如果已经是 广告用户
        if (isAdUser()) {
            // Nothing here clears the flag, so once it is set the answer stays WATCH_AD.
            return PROMOTION_TYPE_WATCH_AD;
        }
        int type = PROMOTION_TYPE_NONE;
        // The config is reparsed on every call.
        PurchasePromotionConfig config = ConfigParser.get().parsePurchasePromotionConfig(BaseApplication.getAppContext(), "purchase_promotion_config");
        // The branches are tried in order and only one runs. A VIP user never reaches the
        // time-based branches. A non-VIP user past the watch-ad threshold whose sum is at or above
        // promotion_ad_balance_point gets NONE, not the 0.99 or login offer. With the class
        // defaults of 96, 48 and 0 hours, a non-VIP user 50 hours after install gets NEW0_99.
        if (isVIPUser()) {
            // A VIP user whose sum is at or above the threshold falls through and gets NONE.
            if (TicketRecordRepository.getInstance().sumOneMonthTickets() < config.promotion_vip_extra_19_99_balance_point) {
                return PROMOTION_TYPE_EXTRA_19_99;
            }
        } else if (getTimeMillisFromInstall() >= config.promotion_watch_ad_start_time * 3600 * 1000) {
            // Hours are turned into milliseconds with int arithmetic: 96 × 3,600,000 = 345,600,000
            // fits, but a threshold above 596 hours would overflow int.
            if (TicketRecordRepository.getInstance().sumOneMonthTickets() < config.promotion_ad_balance_point) {
                // Saving the flag here also happens when reportGradePromotionEvent lands on this
                // branch, since it calls the same method.
                SpUtils.put(BaseApplication.getAppContext(), "AD_USER", true);
                type = PROMOTION_TYPE_WATCH_AD;
            }
        } else if (getTimeMillisFromInstall() >= config.promotion_new_0_99_start_time * 3600 * 1000) {
            type = PROMOTION_TYPE_NEW0_99;
        } else if (getTimeMillisFromInstall() >= config.promotion_suggest_login_start_time * 3600 * 1000
                && !SocialLoginManager.getInstance().isLoggedIn()) {
            // Reached only below the 0.99 threshold; with the default of 0 hours, any user who is
            // not logged in qualifies in that window.
            type = PROMOTION_TYPE_SUGGEST_LOGIN;
        }
        return type;
    }

    /**
     * 上报分级促销用户
     */
    public static void reportGradePromotionEvent() {
        // Shares the decision method's AD_USER write; a result of NONE sends no event.
        int type = determinePurchasePromotionType();
        if (type == PROMOTION_TYPE_SUGGEST_LOGIN) {
            AnalyticsTracker.getInstance(BaseApplication.getAppContext()).trackEvent("stat_grade_promotion_suggest_login");
        }
        if (type == PROMOTION_TYPE_NEW0_99) {
            AnalyticsTracker.getInstance(BaseApplication.getAppContext()).trackEvent("stat_grade_promotion_new_0_99");
        }
        if (type == PROMOTION_TYPE_EXTRA_19_99) {
            AnalyticsTracker.getInstance(BaseApplication.getAppContext()).trackEvent("stat_grade_promotion_extra_19_99");
        }
        if (type == PROMOTION_TYPE_WATCH_AD) {
            AnalyticsTracker.getInstance(BaseApplication.getAppContext()).trackEvent("stat_grade_promotion_watch_ad");
        }
    }

    /**
     * 是否为 广告用户
     *
     * @return
     */
    public static boolean isAdUser() {
        // The flag is written only by determinePurchasePromotionType and defaults to false.
        boolean isAdUser = SpUtils.get(BaseApplication.getAppContext(), "AD_USER", false);
        return isAdUser;
    }

    /**
     * 判断是否 为VIP用户
     *
     * @return
     */
    public static boolean isVIPUser() {
        // Counts as VIP when there is at least one exchange record; a null or empty list gives
        // false.
        List<TicketRecordBean> changeRecords = TicketRecordRepository.getInstance().listExchangeRecords();
        if (changeRecords != null && changeRecords.size() > 0) {
            return true;
        }
        return false;
    }


    /**
     * 获取 从首次装机到现在的时间
     *
     * @return
     */
    public static long getTimeMillisFromInstall() {
        // If the install time cannot be read, getInstallTime returns the current time, which makes
        // the elapsed time about 0 and puts the user in the earliest stage.
        long installTime = getInstallTime(BaseApplication.getAppContext());
        long currentTime = System.currentTimeMillis();
        return currentTime - installTime;
    }

    /**
     * 获取 从首次装机到现在的小时间隔
     *
     * @return
     */
    public static long getHoursFromInstall() {
        // Integer division rounds down, so 5,400,000 ms gives 1 hour.
        return getTimeMillisFromInstall() / (3600 * 1000);
    }


    /**
     * 获取首次安装时间
     *
     * @param ctx
     * @return
     */
    public static long getInstallTime(Context ctx) {
        // Reads the package's first-install time from the PackageManager.
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return packageInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback is the current time, so callers see no elapsed time rather than an error.
        return System.currentTimeMillis();
    }
}
