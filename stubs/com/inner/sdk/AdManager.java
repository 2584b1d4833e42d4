package com.inner.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.inner.sdk.listener.SimpleAdListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the rewarded-video SDK (not served here). No network: a load is reported loaded on
 * the main Looper through the caller's listener. show(pid) plays a loaded video at once: it
 * reports shown, started, completed, its reward and dismissed, and the video is used up.
 */
public class AdManager {
    private static final String TAG = "RewardAdManager";
    private static final String SOURCE = "stub";
    private static final String TYPE = "reward";
    private static AdManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> loaded = new HashSet<>();
    private final Map<String, SimpleAdListener> listeners = new HashMap<>();

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void loadAd(final String pid, final SimpleAdListener listener) {
        Log.d(TAG, "loadAd " + pid);
        synchronized (this) {
            listeners.put(pid, listener);
        }
        main.post(() -> {
            synchronized (AdManager.this) {
                loaded.add(pid);
            }
            if (listener != null) {
                listener.onLoaded(pid, SOURCE, TYPE);
            }
        });
    }

    public synchronized boolean isLoaded(String pid) {
        return loaded.contains(pid);
    }

    /** Plays the loaded video of pid; returns false when none is loaded. */
    public boolean show(final String pid) {
        final SimpleAdListener listener;
        synchronized (this) {
            if (!loaded.remove(pid)) {
                return false;
            }
            listener = listeners.get(pid);
        }
        Log.d(TAG, "show " + pid);
        if (listener != null) {
            main.post(() -> {
                listener.onShown(pid, SOURCE, TYPE);
                listener.onStarted(pid, SOURCE, TYPE);
                listener.onCompleted(pid, SOURCE, TYPE);
                listener.onRewarded(pid, SOURCE, TYPE, new AdReward(pid));
                listener.onDismissed(pid, SOURCE, TYPE);
            });
        }
        return true;
    }
}
