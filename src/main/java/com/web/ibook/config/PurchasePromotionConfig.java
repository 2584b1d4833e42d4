package com.web.ibook.config;

/**
 * 购买促销的配置
 */

public class PurchasePromotionConfig {

    /**
     * 小时为单位，听广告变成广告用户的时间
     */
    public int promotion_watch_ad_start_time = 96;// 4天

    /**
     * 小时为单位，新用户0.99 的开始时间
     */
    public int promotion_new_0_99_start_time = 48;// 2天

    /**
     * 小时为单位，提示登录的开始时间
     */
    public int promotion_suggest_login_start_time = 0;// 0天

    /**
     * VIP 用户给予19.99 额外优惠的近期点券额度
     */
    public int promotion_vip_extra_19_99_balance_point = 100;

    /**
     * 近期点券额度，当超过这个值，则不给广告用户优惠
     */
    public int promotion_ad_balance_point = 150;

}
