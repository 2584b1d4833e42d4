/*
 * Replacement for SmartRefreshLayout 1.x (not served here): only the members this app calls.
 * A FrameLayout around one content view (its first child). Dragging down while the content is at
 * its top (once a refresh listener is set), or up while it is at its bottom (once a load-more
 * listener is set), moves the content with the finger; letting go past 60dp starts Refreshing /
 * Loading and calls the listener. finishRefresh / finishLoadMore end the state. No header or
 * footer view is drawn.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            state = RefreshState.None;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    private void startRefresh() {
        state = RefreshState.Refreshing;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = RefreshState.Loading;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Starts a drag when the finger moved past the slop toward an edge the content is resting at. */
    private boolean tryStartDrag(float y) {
        View content = getContent();
        float dy = y - downY;
        if (state != RefreshState.None || content == null || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0 && refreshListener != null && !content.canScrollVertically(-1)) {
            state = RefreshState.PullDownToRefresh;
        } else if (dy < 0 && loadMoreListener != null && !content.canScrollVertically(1)) {
            state = RefreshState.PullUpToLoad;
        } else {
            return false;
        }
        downY = y;
        return true;
    }

    private boolean isDragging() {
        return state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return isDragging() || tryStartDrag(ev.getY());
            default:
                return isDragging();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging() && !tryStartDrag(ev.getY())) {
                    return true;
                }
                float dy = (ev.getY() - downY) * DRAG_RATE;
                // The content follows the finger only toward the edge the drag started from.
                offset = state == RefreshState.PullDownToRefresh ? Math.max(0, dy) : Math.min(0, dy);
                getContent().setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging()) {
                    boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(offset) >= triggerDistance;
                    RefreshState dragged = state;
                    state = RefreshState.None;
                    offset = 0;
                    getContent().animate().translationY(0).setDuration(200).start();
                    if (trigger) {
                        if (dragged == RefreshState.PullDownToRefresh) {
                            startRefresh();
                        } else {
                            startLoadMore();
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
