/*
 * Four no-argument callbacks, one for each stage or outcome of the exchange.
 */
package com.web.ibook.listener;

/**
 * AdFreeModel 兑换免广告的回调
 */
public interface ViewListener {
    void onLoad();

    void onError();

    void onSuccess();

    void onCancel();
}
