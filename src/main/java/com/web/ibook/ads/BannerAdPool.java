/*
 * Keeps a small pool of loaded banner ads for two fixed placement ids, loads them through
 * AdManager and hands one out on request. A load pass runs as loadTask on a private worker thread.
 * It drops pooled items whose pid AdManager no longer reports as loaded, then posts loadAd to the
 * handler made at construction for each item in INIT, ERROR or DISMISS state. Each load's
 * callbacks move its AdItem through the AdState values and add it to loadedAds once. pollAd picks
 * the head of loadedAds and showAd renders it; every add to or removal from loadedAds holds the
 * lock object.
 */
package com.web.ibook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.ViewGroup;

import com.inner.ad.AdManager;
import com.inner.ad.AdOptions;
import com.inner.ad.listener.AdListener;
import com.web.ibook.ads.AdItem.AdState;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.utils.common.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BannerAdPool {

    private static final String logTag = "a";

    /**
     * Placement ids in the order their AdItem entries are built; the constructor is the only
     * reader.
     */
    private ArrayList<String> pidList = new ArrayList<>();
    /**
     * One AdItem per pid for the pool's lifetime. Load passes walk this list, and these same
     * objects are what enter and leave loadedAds.
     */
    private ArrayList<AdItem> adItems = new ArrayList<>();
    /**
     * Items whose ad is ready to show. Adds and removes happen under lock, and the synchronized
     * wrapper also covers single calls made outside it, such as size.
     */
    private List<AdItem> loadedAds = Collections.synchronizedList(new ArrayList<>());

    private PoolListener listener;

    /**
     * Bound to the Looper of the thread that constructs the pool, and this constructor throws if
     * that thread has none. loadAd runs only through this handler.
     */
    private Handler uiHandler = new Handler();
    /**
     * Monitor for loadedAds and for whole load passes. Java monitors are reentrant, so the nested
     * synchronized blocks taken inside a pass do not deadlock.
     */
    private Object lock = new Object();
    private boolean locked;

    private boolean preloadEnabled;
    /**
     * Pause between repeating passes when preloading, in milliseconds: 10000 ms is ten seconds.
     */
    private long retryDelayMs = 10000;
    private int maxLoadedAds = 2;

    private static BannerAdPool instance;

    /**
     * The method is already synchronized on the class, so the inner double check runs with that
     * monitor held and the pool is created at most once.
     */
    public static synchronized BannerAdPool getInstance() {
        if (instance == null) {
            synchronized (BannerAdPool.class) {
                if (instance == null) {
                    instance = new BannerAdPool();
                }
            }
        }
        return instance;
    }

    HandlerThread workerThread;
    private Handler workerHandler;

    private final Context context;

    /**
     * Kept as a single Runnable so removeCallbacks can cancel a queued pass before a new one is
     * posted. This leaves at most one pass waiting in the worker queue.
     */
    private Runnable loadTask = () -> tryLoadAds();

    public BannerAdPool() {
        // The thread must be started before getLooper, which waits until the Looper exists.
        workerThread = new HandlerThread("AdBannerListPools");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        context = BaseApplication.getAppContext();
        // The order here sets the order of adItems, and so the order of load requests in each
        // pass.
        pidList.add("book_B_Banner1");
        pidList.add("book_B_Banner2");
        for (String pid : pidList) {
            AdItem item = new AdItem();
            item.setPid(pid);
            item.setState(AdItem.AdState.INIT);
            adItems.add(item);
        }
    }

    /**
     * One load pass, run on the worker thread. It first prunes stale entries so their items return
     * to INIT and qualify again. With preloading on, it loads only while hasRoomForLoad holds and
     * always reschedules itself retryDelayMs later, forming a repeating cycle. With preloading
     * off, it loads once and waits for the next requestLoad.
     */
    private void tryLoadAds() {
        synchronized (lock) {
            checkLoadedStatus();
            if (preloadEnabled) {
                if (hasRoomForLoad()) {
                    loadPendingAds();
                }
                scheduleLoad(false);
            } else {
                loadPendingAds();
            }
        }
    }

    /**
     * Items in any other state are skipped, so an ad that is pending, pooled or on screen is not
     * requested twice. loadAd is posted, not called, so the AdManager request runs on uiHandler's
     * thread rather than the worker thread.
     */
    private void loadPendingAds() {
        for (final AdItem item : adItems) {
            if (item.getState() == AdState.INIT
                    || item.getState() == AdState.ERROR
                    || item.getState() == AdState.DISMISS) {
                LogUtil.warn(logTag, "loadAd pid：" + item.getPid() +
                        "--state:" + item.getState());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadAd(item);
                    }
                });
            } else {
                LogUtil.debug(logTag, "not loadAd pid：" + item.getPid()
                        + "--state:" + item.getState());
            }
        }
    }

    /**
     * True while loadedAds holds at most maxLoadedAds items. With the cap of 2, sizes 0, 1 and 2
     * pass and 3 does not.
     */
    private boolean hasRoomForLoad() {
        return loadedAds != null && loadedAds.size() <= maxLoadedAds;
    }

    /**
     * Cancels any queued pass and posts a new one, either at once or after retryDelayMs.
     */
    private void scheduleLoad(boolean immediate) {
        workerHandler.removeCallbacks(loadTask);
        workerHandler.postDelayed(loadTask, immediate ? 0 : retryDelayMs);
    }

    /**
     * Replacing the queued task means a burst of calls made before the worker runs collapses into
     * one pass.
     */
    public void requestLoad() {
        LogUtil.debug(logTag, "loadAd");
        workerHandler.removeCallbacks(loadTask);
        workerHandler.post(loadTask);
    }

    /**
     * Walks from the end so removing an entry does not shift the indexes still to visit. An item
     * whose pid AdManager no longer reports as loaded leaves the pool and goes back to INIT.
     */
    private void checkLoadedStatus() {
        if (loadedAds != null) {
            for (int i = loadedAds.size() - 1; i >= 0; i--) {
                final AdItem item = loadedAds.get(i);
                if (item != null && !AdManager.getInstance(BaseApplication.getAppContext()).isLoaded(item.getPid())) {
                    synchronized (lock) {
                        loadedAds.remove(item);
                        item.setState(AdState.INIT);
                    }
                }
            }
        }
        LogUtil.warn(logTag, "!!!checkStatus count：" + loadedAds.size());
    }

    /**
     * The state is set to LOADING before the early return, so loadPendingAds skips this item until
     * something resets its state, even when no request was made.
     */
    private void loadAd(final AdItem item) {
        final String pid = item.getPid();
        item.setState(AdState.LOADING);
        if (isPidLoaded(pid)) {
            return;
        }
        // Three sources are registered, each with the same number, and the request carries a fresh
        // listener bound to this item.
        AdOptions.Builder builder = new AdOptions.Builder();
        builder.addSource("dfp", 1000);
        builder.addSource("fb", 1000);
        builder.addSource("admob", 1000);
        AdOptions adConfig = builder.build();
        AdManager.getInstance(BaseApplication.getAppContext()).loadAd(pid, adConfig, new AdListener() {

            @Override
            public void onLoaded(String pid, String source, String adtype) {
                LogUtil.debug(logTag, "onLoaded:" + pid + "---source:" + source);
                // The contains check and the add share one lock hold. A pid therefore enters
                // loadedAds at most once, and the pool listener hears onLoaded only on that first
                // add; a repeat callback just marks the item LOADED.
                synchronized (lock) {
                    boolean contains = isPidLoaded(pid);
                    item.setState(AdItem.AdState.LOADED);
                    if (!contains) {
                        loadedAds.add(item);
                        if (listener != null) {
                            listener.onLoaded();
                        }
                    }
                }
            }

            @Override
            public void onShow(String pid, String source, String adtype) {
                super.onShow(pid, source, adtype);
                LogUtil.debug(logTag, "onShow:" + pid + "---source:" + source);
                item.setState(AdItem.AdState.SHOW);
            }

            @Override
            public void onLoading(String pid, String source, String adtype) {
                LogUtil.debug(logTag, "onLoading:" + pid + "---source:" + source);
                item.setState(AdState.LOADING);
            }

            @Override
            public void onError(String pid, String source, String adtype) {
                LogUtil.debug(logTag, "onError:" + pid + "---source:" + source);
                item.setState(AdState.ERROR);
            }

            // Marking DISMISS makes the next load pass request this placement again. The pool
            // listener is also told.
            @Override
            public void onDismiss(String pid, String source, String adtype) {
                LogUtil.debug(logTag, "onDismiss:" + pid);
                item.setState(AdState.DISMISS);
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
    }

    private boolean isPidLoaded(String pid) {
        // Under lock, which every change of loadedAds holds, so no change runs during the walk.
        synchronized (lock) {
            for (AdItem item : loadedAds) {
                if (item.getPid().equals(pid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Empty pool: queues a pass and returns null. Otherwise sorting by pid puts book_B_Banner1
     * ahead of book_B_Banner2, whatever order they loaded in.
     */
    public AdItem pollAd() {
        AdItem adItem = null;
        synchronized (lock) {
            try {
                if (loadedAds.size() <= 0) {
                    requestLoad();
                    return null;
                }
                Collections.sort(loadedAds, priorityComparator);
                adItem = loadedAds.get(0);
                // A head in LOADED, SHOW or DISMISS that AdManager no longer has loaded is dropped
                // and reset to INIT. adItem then becomes the first non-null entry left, if there
                // is one, and a pass is queued to refill. A head AdManager still holds is marked
                // LOADED again, so a shown item can be handed out again.
                if (adItem != null
                        && (adItem.getState() == AdState.LOADED
                        || adItem.getState() == AdState.SHOW
                        || adItem.getState() == AdState.DISMISS)
                        && !AdManager.getInstance(BaseApplication.getAppContext()).isLoaded(adItem.getPid())) {
                    LogUtil.warn(logTag, "getPid pid error:"
                            + adItem.getPid() + "---state:"
                            + adItem.getState());
                    loadedAds.remove(adItem);
                    adItem.setState(AdState.INIT);
                    LogUtil.debug(logTag, "getPid real size:" + loadedAds.size());
                    for (AdItem item : loadedAds) {
                        if (item != null) {
                            adItem = item;
                            break;
                        }
                    }
                    requestLoad();
                } else if (adItem != null &&
                        AdManager.getInstance(BaseApplication.getAppContext()).isLoaded(adItem.getPid())) {
                    adItem.setState(AdItem.AdState.LOADED);
                }
                LogUtil.debug(logTag, "getPid size:" + loadedAds.size());
                if (adItem == null) {
                    return null;
                }
            } catch (IndexOutOfBoundsException e) {
                // the list may shrink from another thread; keep what was found
            }
        }
        if (adItem != null) {
            LogUtil.debug(logTag, "getPid :" + adItem.getPid());
        }

        return adItem;
    }

    /**
     * locked is set first. The ad renders only if AdManager still holds the pid, and the container
     * is cleared first so the ad replaces earlier content. Otherwise the item is reset to INIT,
     * leaves the pool and locked is cleared.
     */
    public void showAd(AdItem item, ViewGroup viewGroup) {
        setLocked(true);
        if (item != null) {
            if (AdManager.getInstance(BaseApplication.getAppContext()).isLoaded(item.getPid())) {
                viewGroup.removeAllViews();
                AnalyticsTracker.getInstance(context).trackEvent("read_native_ad_show");
                AdManager.getInstance(BaseApplication.getAppContext()).showAd(item.getPid(), viewGroup);
            } else {
                LogUtil.warn("AdListPools", "!!!  resetstate:");
                setLocked(false);
                item.setState(AdItem.AdState.INIT);
                synchronized (lock) {
                    loadedAds.remove(item);
                }
            }
        }
    }

    public void setListener(PoolListener listener) {
        this.listener = listener;
    }

    public void setLocked(boolean show) {
        this.locked = show;
    }

    /**
     * Orders by pid string; a null entry compares as equal to anything.
     */
    private Comparator<AdItem> priorityComparator = new Comparator<AdItem>() {
        @Override
        public int compare(AdItem o1, AdItem o2) {
            return compareAds(o1, o2);
        }

        public int compareAds(AdItem o1, AdItem o2) {
            if (o1 != null && o2 != null) {
                return o1.getPid().compareTo(o2.getPid());
            } else {
                return 0;
            }
        }
    };

    /**
     * Both methods are called from inside the load listener: onLoaded when an item first joins the
     * pool, onDismissed when its ad is dismissed.
     */
    public interface PoolListener {

        void onLoaded();

        void onDismissed();
    }
}
