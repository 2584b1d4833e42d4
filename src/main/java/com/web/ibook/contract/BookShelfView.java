/*
 * Declares shelf-screen callbacks for data setup, listener wiring and lazy loading.
 */
package com.web.ibook.contract;

import com.web.ibook.listener.BookShelfListener;

/**
 * 书架页面
 */
public interface BookShelfView extends BookShelfListener {
    void initData();

    void initListener();

    void onLazyLoad();
}
