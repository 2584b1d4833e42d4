package com.inner.ads.callback;

/**
 * Stand-in for the ad SDK (not served here): told when an ad has loaded (name = pid, res = source).
 */
public interface AdLoadListener {
    void onAdLoaded(String name, String pid, String res);
}
