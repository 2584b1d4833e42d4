/*
 * Replacement for SmartRefreshLayout 1.x (not served here): only the members this app calls.
 * The refresh container as the listeners see it.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Setting a listener enables load-more (pull up at the bottom of the content). */
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a refresh; the state returns to None. */
    RefreshLayout finishRefresh();

    /** Ends a load-more; the state returns to None. */
    RefreshLayout finishLoadMore();

    /** Enters Refreshing and calls the refresh listener; false if a refresh or load is running. */
    boolean autoRefresh();

    RefreshState getState();
}
