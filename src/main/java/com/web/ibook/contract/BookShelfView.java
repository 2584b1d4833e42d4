package com.web.ibook.contract;

import com.web.ibook.listener.ExtendedLifecycleListener;

/**
 * 书架页面
 */
public interface BookShelfView extends ExtendedLifecycleListener {
    void initData();

    void initListener();

    void onLazyLoad();
}
