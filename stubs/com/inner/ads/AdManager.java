package com.inner.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.inner.ad.listener.AdListener;
import com.inner.ads.callback.AdLoadListener;

/**
 * Stand-in for the ad SDK (not served here): the book city's entry to com.inner.ad.AdManager,
 * which does the loading and showing.
 */
public class AdManager {
    private static AdManager instance;
    private final com.inner.ad.AdManager ads;

    private AdManager(Context context) {
        ads = com.inner.ad.AdManager.getInstance(context);
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public void loadAd(String pid, AdConfig config, final AdLoadListener listener) {
        ads.loadAd(pid, config, new AdListener() {
            @Override
            public void onLoaded(String pid, String source, String adType) {
                if (listener != null) {
                    listener.onAdLoaded(pid, pid, source);
                }
            }
        });
    }

    public void showAd(String pid, ViewGroup container) {
        ads.showAd(pid, container);
    }
}
