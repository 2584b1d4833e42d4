package com.inner.ad.listener;

/**
 * Stand-in for the ad SDK (not served here): a callback with empty defaults, so callers override
 * only what they need. onLoaded also reports onAdLoaded(pid, adType, source).
 */
public class AdListener implements AdCallback {
    @Override
    public void onLoading(String pid, String source, String adType) {
    }

    @Override
    public void onLoaded(String pid, String source, String adType) {
        onAdLoaded(pid, adType, source);
    }

    public void onAdLoaded(String pid, String adType, String source) {
    }

    @Override
    public void onShow(String pid, String source, String adType) {
    }

    @Override
    public void onDismiss(String pid, String source, String adType) {
    }

    @Override
    public void onError(String pid, String source, String adType) {
    }
}
