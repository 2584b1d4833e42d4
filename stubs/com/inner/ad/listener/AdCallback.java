package com.inner.ad.listener;

/**
 * Stand-in for the ad SDK (not served here): what an ad request reports back, all with
 * (pid, source, adType).
 */
public interface AdCallback {
    void onLoading(String pid, String source, String adType);

    void onLoaded(String pid, String source, String adType);

    void onShow(String pid, String source, String adType);

    void onDismiss(String pid, String source, String adType);

    void onError(String pid, String source, String adType);
}
