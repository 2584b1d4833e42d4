/*
 * Decides how a purchase of a given size can be paid and keeps two subscription flags in shared
 * preferences. getEnoughState prices the size with consumeByCount and checks this month's ticket
 * total before the coin total, so tickets are chosen when both suffice.
 */
package com.web.ibook.mode;

import android.content.Context;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.db.repository.BookCoinRepository;
import com.web.ibook.db.repository.TicketRecordRepository;

public class PayModel {
    /**
     * 自动订阅
     */
    public static final String SP_SUB = "sp_sub";

    public static final String SP_FIR_SHOW_SUB = "sp_fir_show_sub";

    /**
     * 消费基数
     */
    public static final int CONSUME_1000 = 8;

    private final Context mContext;

    public PayModel(Context context) {
        this.mContext = context;
    }

    public int getEnoughState(int size) {
        long coin = BookCoinRepository.getInstance().getTotalCoins();
        long ticketCount = TicketRecordRepository.getInstance().sumOneMonthTickets();
        long consumeCoin = consumeByCount(size);
        if (ticketCount >= consumeCoin) {
            return Enough.enough_ticket;
        } else if (coin >= consumeCoin)
            return Enough.enough_coin;
        return Enough.not_enough;
    }

    /**
     * The cost is 8 per 1000 units, rounded up. For example, 2500 gives ceil(20.0) = 20, 1 gives
     * ceil(0.008) = 1, and 0 gives 0.
     */
    public long consumeByCount(int size) {
        return (long) Math.ceil(((float) size / 1000) * CONSUME_1000);
    }

    public interface Enough {
        int enough_ticket =0;
        int enough_coin =1;
        int not_enough =2;
    }

    /**
     * Returns false when the flag has never been stored.
     */
    public static boolean isAutoSub() {
        return SpUtils.getBoolean(BaseApplication.getAppContext(), SP_SUB, false);
    }

    /**
     * Returns true until setFirstShow writes false under the same key.
     */
    public static boolean isFirstShow() {
        return SpUtils.getBoolean(BaseApplication.getAppContext(), SP_FIR_SHOW_SUB, true);
    }

    public static void setFirstShow() {
        SpUtils.putBoolean(BaseApplication.getAppContext(), SP_FIR_SHOW_SUB, false);
    }
}
