/*
 * Wraps one Android CountDownTimer at a time and forwards its ticks and its finish to a fixed
 * callback. start replaces any running countdown and cancel stops it; either may be called
 * repeatedly.
 */
package com.web.ibook.util.common;

import android.os.CountDownTimer;

/**
 * 倒计时，每秒回调一次 onTick(剩余毫秒)
 */
public class CountdownTimer {

    public interface TimerCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final TimerCallback callback;
    private CountDownTimer timer;

    public CountdownTimer(TimerCallback callback) {
        this.callback = callback;
    }

    public void start(long millisInFuture) {
        // Stopping the old timer first keeps two countdowns from feeding the same callback.
        cancel();
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                callback.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            // Dropping the reference means a later cancel, or one made before any start, does
            // nothing.
            timer = null;
        }
    }
}
