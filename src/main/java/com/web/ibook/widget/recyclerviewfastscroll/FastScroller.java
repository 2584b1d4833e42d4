/*
 * Fast-scroll bar for a RecyclerView, with a handle and a bubble from a DayViewProvider laid along
 * the end edge. When the list scrolls by itself, the scroll listener moves the handle to match.
 * When the user drags, the touch position sets both the handle and the list position, and the
 * bubble shows the adapter's section name. The dragging flag keeps these two paths from fighting.
 * setRecyclerView must be called before touches do anything.
 */
package com.web.ibook.widget.recyclerviewfastscroll;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.web.ibook.widget.recyclerviewfastscroll.viewprovider.DayViewProvider;

/**
 * 目录、书签列表右侧的快速滚动条：滑块跟随列表滚动；拖动滑块按比例滚动列表，
 * 气泡显示适配器（FastScrollable）给出的文字。
 */
public class FastScroller extends FrameLayout {
    private RecyclerView recyclerView;
    private View handle;
    private TextView bubble;
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (!dragging) {
                // Fraction of the scrollable distance already covered. With a range of 5000, an
                // extent of 1000 and an offset of 2000, the handle goes to 2000 / 4000 = 0.5. A
                // list that fits on screen gives a range of 0, and the handle stays at the top.
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                setHandlePosition(range <= 0 ? 0 : rv.computeVerticalScrollOffset() / (float) range);
            }
        }
    };

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewProvider(new DayViewProvider());
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Unhooks the listener from the previous list, so that list no longer moves the handle.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setViewProvider(DayViewProvider provider) {
        removeAllViews();
        handle = provider.provideHandle(this);
        bubble = provider.provideBubble(this);
        // Hidden until a drag begins.
        bubble.setVisibility(INVISIBLE);
        // The bubble is added before the handle, so the handle is drawn on top.
        addView(bubble);
        addView(handle);
    }

    private void setHandlePosition(float proportion) {
        // Maps 0..1 onto the handle's travel: in a 1000 px bar with a 96 px handle, 0.5 puts its
        // top at 452. The bubble follows the same y, clamped inside the bar, and sits just left of
        // the handle.
        float y = proportion * (getHeight() - handle.getHeight());
        handle.setY(y);
        bubble.setY(Math.max(0, Math.min(y, getHeight() - bubble.getHeight())));
        bubble.setX(handle.getX() - bubble.getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 只接住落在滑块那一列上的手指
                if (event.getX() < handle.getX() - handle.getWidth()) {
                    return false;
                }
                dragging = true;
                bubble.setVisibility(VISIBLE);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Finger height as a 0..1 fraction of the bar, clamped so dragging past either
                    // end stays at the first or last position.
                    float proportion = Math.max(0, Math.min(1, event.getY() / getHeight()));
                    setHandlePosition(proportion);
                    scrollTo(proportion);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                bubble.setVisibility(INVISIBLE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollTo(float proportion) {
        int count = recyclerView.getAdapter().getItemCount();
        // An empty adapter has nothing to scroll to or name.
        if (count == 0) {
            return;
        }
        // Maps the fraction to an item. With 200 items, 0.5 gives 100, and 1.0 would give 200,
        // which min turns into the last index, 199.
        int position = Math.min(count - 1, (int) (proportion * count));
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        if (recyclerView.getAdapter() instanceof FastScrollable) {
            bubble.setText(((FastScrollable) recyclerView.getAdapter()).getSectionName(position));
        }
    }
}
