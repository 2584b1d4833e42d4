package com.web.ibook.utils.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * Listener of WheelSurfView: the spin animation frames, the slot it stopped on, and taps on the
 * centre start button.
 */
public interface RotateListener {

    void onRotating(ValueAnimator valueAnimator);

    /**
     * @param position the 1-based slot passed to startRotate
     * @param name     the name shown on that slot
     */
    void onRotateEnd(int position, String name);

    void onStartClick(ImageView startBtn);
}
