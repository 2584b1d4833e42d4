/*
 * Holds one Random for lucky-wheel draws: reset stores the day's cash spin number and amount
 * through SpUtils, and nextIndex picks an ordinary slot.
 */
package com.web.ibook.utils.common;

import android.content.Context;

import java.util.Random;

/**
 * 大转盘的随机数：每天 reset 一次，决定当天第几次转盘中现金（conf_hasmoney_index，从 1 开始）
 * 及金额（conf_hasmoney_num）；nextIndex 给出普通一次转盘的格子 (0..5)。
 */
public class RandomHelper {

    /** 当天前几次转盘里挑一次中现金 */
    private static final int MONEY_SPIN_RANGE = 5;

    private final Random random = new Random();

    public void reset(Context context) {
        // nextInt(5) gives 0 to 4, so the stored index is 1 to 5.
        int moneyIndex = random.nextInt(MONEY_SPIN_RANGE) + 1;
        // 0.01 ~ 0.50
        float moneyNum = (random.nextInt(50) + 1) / 100f;
        SpUtils.putInt(context, "conf_hasmoney_index", moneyIndex);
        // moneyNum is a float, so SpUtils.put stores it with putFloat; a draw of 24 stores 0.25.
        SpUtils.put(context, "conf_hasmoney_num", moneyNum);
    }

    public int nextIndex() {
        // Six equally likely slots, 0 through 5.
        return random.nextInt(6);
    }
}
