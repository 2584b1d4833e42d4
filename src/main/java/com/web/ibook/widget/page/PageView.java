/*
 * Custom View that draws pages from a PageController and turns them by tap or horizontal drag. A
 * drag shifts the current page through OffsetHelper. On release the turn is committed to the
 * controller at once, and a snapshot of the page from before the turn is animated away while the
 * new page is drawn under or beside it. computeScroll drives the helper each frame. The snapshot
 * is recycled when the helper reports STATE_END or when a newer turn starts. openBook must be
 * called first, since drawing and turning do nothing without a controller.
 */
package com.web.ibook.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.web.ibook.widget.anim.OffsetHelper;

/**
 * 阅读页：绘制 PageController 的当前页，处理点击和滑动翻页。
 * 翻页在手指抬起时立即提交给控制器，动画只移动旧页的截图。
 */
public class PageView extends View {
    // 翻页模式（ReadSettings.getReadMode）
    public static final int PAGE_MODE_NONE = 0;
    public static final int PAGE_MODE_COVER = 1;
    public static final int PAGE_MODE_SLIDE = 2;
    public static final int PAGE_MODE_SIMULATION = 3; // 按覆盖方式绘制

    /**
     * Animation length in ms. turn uses 0 instead when pageMode is PAGE_MODE_NONE, so the page
     * jumps.
     */
    private static final int ANIM_DURATION = 300;

    /**
     * Gesture callbacks. onTouch decides at ACTION_DOWN whether the whole gesture is handled,
     * onPrePage and onNextPage can veto a turn, and onCancel follows every cancelled turn.
     */
    public interface TouchListener {
        void onCenterClick();

        boolean onTouch();

        boolean onPrePage();

        boolean onNextPage();

        void onCancel();
    }

    private PageController controller;
    private TouchListener touchListener;
    private OffsetHelper offsetHelper;
    private OffsetHelper.OffsetListener offsetListener;
    private int pageMode = PAGE_MODE_COVER;
    /**
     * Pixels a finger must move horizontally before a touch counts as a drag instead of a tap.
     */
    private final int touchSlop;

    private Bitmap oldPage;    // 翻页前那一页的截图
    private boolean turnNext;  // 动画方向
    private float downX;
    private float downY;
    /**
     * True once the current gesture passed touchSlop. turn reads it to start the animation from
     * the dragged offset instead of 0.
     */
    private boolean moved;
    /**
     * Set at ACTION_DOWN from TouchListener.onTouch. While false, MOVE and UP of that gesture are
     * ignored.
     */
    private boolean canTouch = true;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        offsetHelper = new OffsetHelper(this);
        offsetHelper.setListener(new OffsetHelper.OffsetListener() {
            @Override
            public void onStateChanged(int state) {
                // Only the end of the animation frees the snapshot, because onDraw keeps drawing
                // it until then.
                if (state == OffsetHelper.STATE_END) {
                    releaseOldPage();
                }
                if (offsetListener != null) {
                    offsetListener.onStateChanged(state);
                }
            }

            @Override
            public void onOffset(boolean isHorizontal, boolean reverse, int left, int top, int right, int bottom) {
                if (offsetListener != null) {
                    offsetListener.onOffset(isHorizontal, reverse, left, top, right, bottom);
                }
            }
        });
    }

    /**
     * 打开一本书，返回绑定到本 View 的控制器。
     */
    public PageController openBook(boolean isLocal) {
        // Each call replaces the controller, so later draws and turns use the newest book.
        controller = new PageController(this, isLocal);
        return controller;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setOffsetListener(OffsetHelper.OffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public int getPageMode() {
        return pageMode;
    }

    /** 重绘当前页 */
    public void refreshPage() {
        postInvalidate();
    }

    public boolean prevPage() {
        return turn(false);
    }

    public boolean nextPage() {
        return turn(true);
    }

    /**
     * Snapshots the page as it looks now, then asks the controller to move. The snapshot is kept
     * and animated out only if the page moved. The animation starts from the current drag offset:
     * a page dragged to -200 on a 1080 px view slides on from -200 to -1080 for next, and a drag
     * of +200 slides to +1080 for previous.
     */
    private boolean turn(boolean next) {
        // With no controller or no measured size there is nothing to snapshot, and createBitmap
        // rejects a zero width or height.
        if (controller == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        Bitmap snapshot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        controller.drawCurrent(new Canvas(snapshot));
        boolean turned = next ? controller.next() : controller.prev();
        if (!turned) {
            // The page did not change, so the snapshot is freed and nothing animates.
            snapshot.recycle();
            return false;
        }
        // A turn made while the previous animation still runs frees the older snapshot first.
        releaseOldPage();
        oldPage = snapshot;
        turnNext = next;
        int from = moved ? offsetHelper.getOffset() : 0;
        int to = next ? -getWidth() : getWidth();
        offsetHelper.start(from, to, pageMode == PAGE_MODE_NONE ? 0 : ANIM_DURATION, !next);
        return true;
    }

    private void releaseOldPage() {
        if (oldPage != null) {
            oldPage.recycle();
            oldPage = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are not passed on, so the controller only lays out pages for a real area.
        if (controller != null && w > 0 && h > 0) {
            controller.onSizeChanged(w, h);
        }
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing. It lets the helper advance the running
        // animation's offset.
        offsetHelper.compute();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (controller == null) {
            return;
        }
        int offset = offsetHelper.getOffset();
        if (oldPage != null && offsetHelper.isRunning()) {
            // 覆盖：新页在下，旧页移出；平移：新页跟着旧页一起移动
            if (pageMode == PAGE_MODE_SLIDE) {
                canvas.save();
                // Places the new page one view width behind the old one. Turning next at offset
                // -300 on a 1080 px view draws the new page at 780, right beside the old page at
                // -300.
                canvas.translate(offset + (turnNext ? getWidth() : -getWidth()), 0);
                controller.drawCurrent(canvas);
                canvas.restore();
            } else {
                controller.drawCurrent(canvas);
            }
            // Drawn last, so the old page stays on top of the new one until it has slid off.
            canvas.drawBitmap(oldPage, offset, 0, null);
        } else if (moved && offset != 0) {
            // 拖动中：当前页跟着手指移动
            controller.drawBackground(canvas);
            // The background is painted first because the shifted page leaves a strip of the view
            // uncovered.
            canvas.save();
            canvas.translate(offset, 0);
            controller.drawCurrent(canvas);
            canvas.restore();
        } else {
            controller.drawCurrent(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = event.getY();
                moved = false;
                // A null listener lets every gesture through.
                canTouch = touchListener == null || touchListener.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canTouch) {
                    break;
                }
                if (!moved && Math.abs(x - downX) > touchSlop) {
                    moved = true;
                }
                // In PAGE_MODE_NONE a drag is still tracked, but the page does not follow the
                // finger.
                if (moved && pageMode != PAGE_MODE_NONE) {
                    offsetHelper.drag((int) (x - downX));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!canTouch) {
                    break;
                }
                if (!moved) {
                    int w = getWidth();
                    // Taps are split into thirds. On a 1080 px view, x in (360, 720) triggers the
                    // center action, x >= 720 turns to the next page, and x <= 360 turns to the
                    // previous one.
                    if (x > w / 3f && x < w * 2 / 3f) {
                        if (touchListener != null) {
                            touchListener.onCenterClick();
                        }
                    } else {
                        requestTurn(x >= w * 2 / 3f);
                    }
                } else if (Math.abs(x - downX) < getWidth() / 10f) {
                    cancelTurn();
                } else {
                    // A finger that ends left of where it went down turns forward.
                    requestTurn(x < downX);
                }
                moved = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    cancelTurn();
                }
                moved = false;
                break;
            default:
                break;
        }
        // The event is always consumed, so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * The listener is asked first. If it refuses, or the controller cannot turn, the drag is
     * undone through cancelTurn.
     */
    private void requestTurn(boolean next) {
        boolean allowed = touchListener == null || (next ? touchListener.onNextPage() : touchListener.onPrePage());
        if (!allowed || !turn(next)) {
            cancelTurn();
        }
    }

    /**
     * Snaps the dragged page back to offset 0 and tells the controller and the listener that no
     * turn happened.
     */
    private void cancelTurn() {
        moved = false;
        offsetHelper.drag(0);
        if (controller != null) {
            controller.turnCancel();
        }
        if (touchListener != null) {
            touchListener.onCancel();
        }
    }
}
