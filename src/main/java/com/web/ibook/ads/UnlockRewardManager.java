/*
 * Keeps one rewarded video for placement book_V_reward loaded and relays the ad SDK's callbacks to
 * the listener at the front of the list. load sends a request only if no load is running and no ad
 * is loaded. It also needs AdCondition to allow and not block ads, and AdSwitch to be on. onLoaded
 * and onError clear the loading flag. show clears rewarded and onRewarded sets it, so onDismissed
 * can tell a watched video from an early close. A failed show and a dismissal both start the next
 * load.
 */
package com.web.ibook.ads;

import android.content.Context;

import com.inner.sdk.AdManager;
import com.inner.sdk.AdReward;
import com.inner.sdk.config.AdSwitch;
import com.inner.sdk.listener.SimpleAdListener;
import com.inner.sdk.util.AdCondition;
import com.web.ibook.utils.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewarded video that unlocks chapters in the reader, apart from the coin videos of
 * RewardCoinManager. init loads it; after each show or failed load it is loaded again. As in
 * RewardCoinManager, only the most recently added listener is told.
 */
public class UnlockRewardManager {
    private static final String TAG = "UnlockRewardManager";
    private static final String PID = "book_V_reward";
    private static UnlockRewardManager instance;

    private final Context appContext;
    private final List<RewardListener> listeners = new ArrayList<>();
    /**
     * Set when loadAd is sent and cleared by onLoaded or onError, so repeated load calls while a
     * request is out send nothing.
     */
    private boolean loading;
    /**
     * Reset by show before every play; onDismissed reads it to decide whether the listener also
     * gets onNoReward.
     */
    private boolean rewarded;

    public static void init(Context context) {
        getInstance(context).load();
    }

    /**
     * The first caller's context fixes the stored application context; contexts passed on later
     * calls are ignored.
     */
    public static synchronized UnlockRewardManager getInstance(Context context) {
        if (instance == null) {
            instance = new UnlockRewardManager(context);
        }
        return instance;
    }

    private UnlockRewardManager(Context context) {
        // Holds the application context, not the caller's, so the singleton keeps no activity
        // alive.
        appContext = context.getApplicationContext();
    }

    private void load() {
        // Any one of these stops the load silently. No listener is told, so onRefresh never fires
        // for a skipped load.
        if (loading || isReady() || !AdCondition.isAllowed(appContext) || AdCondition.isBlocked(appContext)
                || !AdSwitch.getInstance(appContext).isEnabled()) {
            return;
        }
        loading = true;
        AdManager.getInstance(appContext).loadAd(PID, callback);
    }

    public void addListener(RewardListener listener) {
        // Removing first means adding the same listener twice leaves one entry, now at index 0
        // where front() finds it.
        listeners.remove(listener);
        listeners.add(0, listener);
    }

    public void removeListener(RewardListener listener) {
        listeners.remove(listener);
    }

    public boolean isReady() {
        return AdManager.getInstance(appContext).isLoaded(PID);
    }

    /**
     * Plays the loaded video. Without one the front listener gets onNoReward at once.
     */
    public void show() {
        rewarded = false;
        // AdManager.show returns false when nothing is loaded. The listener then hears onNoReward
        // at once, and a new load is tried.
        if (!AdManager.getInstance(appContext).show(PID)) {
            RewardListener listener = front();
            if (listener != null) {
                listener.onNoReward();
            }
            load();
        }
    }

    private RewardListener front() {
        // An empty list gives null, which every callback checks before notifying.
        return listeners.isEmpty() ? null : listeners.get(0);
    }

    private final SimpleAdListener callback = new SimpleAdListener() {
        @Override
        public void onLoaded(String pid, String source, String adType) {
            LogUtil.d(TAG, "onLoaded " + pid + " source:" + source);
            loading = false;
            RewardListener listener = front();
            if (listener != null) {
                // Only the front listener learns that an ad is ready; any listener behind it hears
                // nothing.
                listener.onRefresh(true);
            }
        }

        @Override
        public void onError(String pid, String source, String adType) {
            LogUtil.e(TAG, "onError " + pid + " source:" + source);
            loading = false;
            RewardListener listener = front();
            if (listener != null) {
                listener.onRefresh(false);
            }
        }

        @Override
        public void onShown(String pid, String source, String adType) {
            RewardListener listener = front();
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onRewarded(String pid, String source, String adType, AdReward reward) {
            rewarded = true;
            RewardListener listener = front();
            if (listener != null) {
                listener.onReward();
            }
        }

        @Override
        public void onDismissed(String pid, String source, String adType) {
            // A video closed before its reward unlocks nothing.
            RewardListener listener = front();
            if (listener != null) {
                // onNoReward comes before onAdClosed, then onRefresh(false) because the shown ad
                // is used up; load runs even when no listener is registered.
                if (!rewarded) {
                    listener.onNoReward();
                }
                listener.onAdClosed();
                listener.onRefresh(false);
            }
            load();
        }
    };

    public interface RewardListener {
        void onRefresh(boolean adAvailable);

        void onReward();

        void onNoReward();

        void onAdOpened();

        void onAdClosed();
    }
}
