/*
 * Drives a horizontal page offset for page-turn animations and reports it as a shifted page
 * rectangle through OffsetListener.onOffset. drag sets the offset directly. start begins a
 * decelerating Scroller run, and compute, called once per frame from the view's computeScroll,
 * advances it and schedules the next frame. Every run ends in finish, which resets the offset to 0
 * and reports STATE_END, the only state this class sends.
 */
package com.web.ibook.widget.anim;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * 翻页动画的偏移驱动：用 Scroller 把偏移从起点推到终点，每帧报告 onOffset，结束时报告 STATE_END。
 */
public class OffsetHelper {
    public static final int STATE_IDLE = 0;
    public static final int STATE_END = 1;
    public static final int STATE_DRAG = 2;
    public static final int STATE_ANIM = 3;

    public interface OffsetListener {
        void onStateChanged(int state);

        void onOffset(boolean isHorizontal, boolean reverse, int left, int top, int right, int bottom);
    }

    private final View view;
    private final Scroller scroller;
    private OffsetListener listener;
    private boolean reverse;
    private int offset;

    public OffsetHelper(View view) {
        this.view = view;
        this.scroller = new Scroller(view.getContext(), new DecelerateInterpolator());
    }

    public void setListener(OffsetListener listener) {
        this.listener = listener;
    }

    public int getOffset() {
        return offset;
    }

    /** 手指拖动时的偏移 */
    public void drag(int dx) {
        offset = dx;
        report();
        view.invalidate();
    }

    /**
     * 从 from 动画到 to；duration 为 0 时立即结束。reverse 为 true 表示向前翻（上一页）。
     */
    public void start(int from, int to, int duration, boolean reverse) {
        this.reverse = reverse;
        // Stops any run already in progress, so its frames do not mix with the new one.
        scroller.forceFinished(true);
        // Such a call ends at once: no onOffset is sent, only STATE_END, with the offset back at
        // 0.
        if (duration <= 0 || from == to) {
            finish();
            return;
        }
        offset = from;
        scroller.startScroll(from, 0, to - from, 0, duration);
        report();
        view.invalidate();
    }

    /** 在 View.computeScroll 中调用；动画进行中返回 true */
    public boolean compute() {
        if (scroller.isFinished()) {
            // Returns without a second STATE_END once a run is over.
            return false;
        }
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrX();
            report();
            // On the last frame the final offset is reported first, and finish then resets it to
            // 0.
            if (scroller.isFinished()) {
                finish();
                return false;
            }
            // postInvalidate leads to another computeScroll call, which keeps the frames coming.
            view.postInvalidate();
            return true;
        }
        finish();
        return false;
    }

    public boolean isRunning() {
        return !scroller.isFinished();
    }

    private void finish() {
        scroller.forceFinished(true);
        offset = 0;
        view.invalidate();
        if (listener != null) {
            listener.onStateChanged(STATE_END);
        }
    }

    private void report() {
        if (listener != null) {
            // The rectangle's left edge is at offset, with the view's full width and height.
            // Example: offset -300 in a 1080 px wide view gives left -300 and right 780.
            listener.onOffset(true, reverse, offset, 0, offset + view.getWidth(), view.getHeight());
        }
    }
}
