/*
 * A load ends in one of two ways: the list of data beans, or a bare error signal with no detail.
 */
package com.web.ibook.listener;

import com.web.ibook.entity.BookCityEntity;

import java.util.List;

/**
 * 书城页面：BookCityModel 加载完成后回调
 */
public interface BookCityView {
    void onDataLoaded(List<BookCityEntity.DataBean> data);

    void onLoadError();
}
