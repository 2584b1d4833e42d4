package com.inner.sdk.listener;

import com.inner.sdk.AdReward;

/**
 * Stand-in for the rewarded-video SDK (not served here): callbacks of one rewarded video, all
 * with (pid, source, adType); empty defaults.
 */
public class SimpleAdListener {
    public void onLoaded(String pid, String source, String adType) {
    }

    public void onShown(String pid, String source, String adType) {
    }

    public void onStarted(String pid, String source, String adType) {
    }

    public void onCompleted(String pid, String source, String adType) {
    }

    public void onRewarded(String pid, String source, String adType, AdReward reward) {
    }

    public void onDismissed(String pid, String source, String adType) {
    }

    public void onError(String pid, String source, String adType) {
    }
}
