package com.inner.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inner.ad.listener.AdCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ad SDK (not served here). No network: a load is reported loaded on the main
 * Looper through the caller's listener; showing puts a plain TextView "AD" into the container the
 * caller hands over. An interstitial reports shown and then dismissed and must be loaded again.
 * Native and banner ads stay loaded after a show (the same view can be shown again).
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static AdManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    /** pid -> options of the loaded ad (an empty AdOptions for interstitials) */
    private final Map<String, AdOptions> loaded = new HashMap<>();
    private final Map<String, AdCallback> callbacks = new HashMap<>();
    private final Set<String> flags = new HashSet<>();

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static AdManager get(Context context) {
        return getInstance(context);
    }

    public void loadAd(final String pid, final AdOptions options, final AdCallback callback) {
        final String source = options == null ? "stub" : options.firstSource();
        final String adType = options == null ? "interstitial" : options instanceof AdConfig ? "banner" : "native";
        Log.d(TAG, "loadAd " + pid);
        synchronized (this) {
            callbacks.put(pid, callback);
        }
        main.post(() -> {
            if (callback != null) {
                callback.onLoading(pid, source, adType);
            }
            synchronized (AdManager.this) {
                loaded.put(pid, options == null ? new AdOptions.Builder().build() : options);
            }
            if (callback != null) {
                callback.onLoaded(pid, source, adType);
            }
        });
    }

    public synchronized boolean isLoaded(String pid) {
        return loaded.containsKey(pid);
    }

    public boolean isNativeReady(String pid) {
        return isLoaded(pid);
    }

    /** Shows a loaded native or banner ad in the container; nothing happens when none is loaded. */
    public void showAd(String pid, ViewGroup container) {
        AdOptions options;
        AdCallback callback;
        synchronized (this) {
            options = loaded.get(pid);
            callback = callbacks.get(pid);
        }
        if (options == null || container == null) {
            return;
        }
        TextView view = new TextView(container.getContext());
        view.setText("AD");
        Integer titleId = options.ids.get("common/title");
        if (titleId != null) {
            view.setId(titleId);
        }
        container.addView(view);
        if (callback != null) {
            callback.onShow(pid, options.firstSource(), "native");
        }
    }

    public void showNativeAd(String pid, AdRequest request, ViewGroup container) {
        showAd(pid, container);
    }

    public void showBannerAd(String pid, ViewGroup container) {
        showAd(pid, container);
    }

    /** Loads an interstitial with no listener. */
    public void preloadAd(String pid) {
        loadInterstitial(pid, null);
    }

    public void loadInterstitial(String pid, AdCallback callback) {
        loadAd(pid, null, callback);
    }

    public boolean isInterstitialLoaded(String pid) {
        return isLoaded(pid);
    }

    /** Reports shown and then dismissed; the interstitial is used up. */
    public void showInterstitial(final String pid) {
        final AdCallback callback;
        synchronized (this) {
            if (loaded.remove(pid) == null) {
                return;
            }
            callback = callbacks.get(pid);
        }
        Log.d(TAG, "showInterstitial " + pid);
        if (callback != null) {
            main.post(() -> {
                callback.onShow(pid, "stub", "interstitial");
                callback.onDismiss(pid, "stub", "interstitial");
            });
        }
    }

    public synchronized boolean checkFlag(String name) {
        return flags.contains(name);
    }

    public synchronized void setFlag(String name) {
        flags.add(name);
    }

    public synchronized void clearFlag(String name) {
        flags.remove(name);
    }
}
