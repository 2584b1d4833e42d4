/*
 * Callbacks for a spinning prize wheel: per-frame animation, the result position and prize, and a
 * tap on start.
 */
package com.web.ibook.utils.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * 转盘回调
 */
public interface RotateListener {
    void onRotating(ValueAnimator valueAnimator);

    void onRotateEnd(int position, String prize);

    void onStartClick(ImageView startBtn);
}
