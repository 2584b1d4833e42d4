package com.web.ibook.listener;

/**
 * BookShelfModel 的回调（加入/移出书架）。实现方只覆盖用到的方法。
 */
public interface BookShelfListener {
    /** 请求开始前 */
    default void showLoading() {
    }

    /** 请求结束（成功或失败都会调用） */
    default void hideLoading() {
    }

    /** 加入书架成功 */
    default void onAddShelfSucceeded() {
    }

    /** 加入书架失败 */
    default void onAddShelfFailed() {
    }

    /** 移出书架成功 */
    default void onRemovedFromShelf() {
    }

    /** 移出书架失败 */
    default void showError() {
    }
}
