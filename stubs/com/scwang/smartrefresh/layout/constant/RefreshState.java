/*
 * Replacement for SmartRefreshLayout 1.x (not served here): only the states this app's stand-in
 * goes through.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    Refreshing,
    Loading
}
