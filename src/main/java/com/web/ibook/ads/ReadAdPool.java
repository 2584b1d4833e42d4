/*
 * Keeps a pool of loaded native ads that share one card layout, and hands one out for display. The
 * placement ids come from the adpoolsConfig list, and both default ids are used when that config
 * is missing, empty or disabled. A load pass runs as loadTask on a private worker thread. It
 * prunes pooled items AdManager no longer has loaded, then posts loadAd for items in INIT, ERROR
 * or DISMISS to the handler made at construction. Load callbacks move each AdItem through AdState
 * and add it to loadedAds once; pollAd and showAd take and render the head. Every add to or
 * removal from loadedAds holds lock.
 */
package com.web.ibook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.ViewGroup;

import com.novel.qingyan.purchase.R;
import com.inner.ad.AdManager;
import com.inner.ad.AdOptions;
import com.inner.ad.listener.AdListener;
import com.web.ibook.ads.AdItem.AdState;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.AdListConfig;
import com.web.ibook.config.parse.ConfigParser;
import com.web.ibook.utils.common.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReadAdPool {

    private static final String logTag = "b";

    /**
     * Placement ids chosen in the constructor. A repeated config number adds the same id twice,
     * giving two items that isPidLoaded treats as one.
     */
    private ArrayList<String> pidList = new ArrayList<>();
    /**
     * One AdItem per pidList entry, kept for the pool's lifetime. These same objects move in and
     * out of loadedAds.
     */
    private ArrayList<AdItem> adItems = new ArrayList<>();
    /**
     * Items ready to show. Adds and removes hold lock, and the synchronized wrapper also covers
     * single calls made outside it, such as size.
     */
    private List<AdItem> loadedAds = Collections.synchronizedList(new ArrayList<>());

    private LoadListener listener;

    /**
     * Bound to the Looper of the constructing thread, which must have one. loadAd runs only
     * through this handler.
     */
    private Handler uiHandler = new Handler();
    /**
     * Monitor for loadedAds and whole load passes. It is reentrant, so the nested blocks taken
     * inside a pass do not deadlock.
     */
    private Object lock = new Object();
    /**
     * Set by showAd, cleared by clearListener or by a show that finds the ad gone, and read
     * through isEnabled.
     */
    private boolean enabled;

    private boolean preloading;
    /**
     * Pause between repeating passes when preloading: 10000 ms is ten seconds.
     */
    private long retryDelayMs = 10000;
    /**
     * Cap checked by hasRoomForLoad.
     */
    private int maxLoadedAds = 3;

    private static ReadAdPool instance;

    /**
     * Synchronized on the class, so the inner check runs with that monitor held and one pool is
     * created.
     */
    public static synchronized ReadAdPool getInstance() {
        if (instance == null) {
            synchronized (ReadAdPool.class) {
                if (instance == null) {
                    instance = new ReadAdPool();
                }
            }
        }
        return instance;
    }

    HandlerThread workerThread;
    private Handler workerHandler;

    private final Context context;
    private final AdListConfig config;

    /**
     * A single Runnable, so removeCallbacks can cancel a queued pass before a new one is posted.
     */
    private Runnable loadTask = () -> runLoadTask();

    public ReadAdPool() {
        workerThread = new HandlerThread("AdListPools");
        // Must be started before getLooper, which waits until the Looper exists.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        context = BaseApplication.getAppContext();
        // A null result is handled below by falling back to the default ids.
        config = ConfigParser.get().parseAdListConfig(context, "adpoolsConfig");
        // The config is used only when it exists, lists at least one number and has a non-zero
        // enable value. Only 1 and 2 map to ids, and other numbers are ignored, so a list of [3]
        // leaves pidList empty. For example, [2, 1] gives book_N_read2 then book_N_read1; this
        // changes only the load order, since pollAd sorts by pid.
        if (config != null && config.getAd_read_list() != null
                && config.getAd_read_list().size() != 0 && config.getEnable() != 0) {
            for (Integer pid : config.getAd_read_list()) {
                if (pid == 1) {
                    pidList.add("book_N_read1");
                } else if (pid == 2) {
                    pidList.add("book_N_read2");
                }
            }
        } else {
            pidList.add("book_N_read1");
            pidList.add("book_N_read2");
        }
        // Every item starts in INIT, so the first pass requests all of them.
        for (String pid : pidList) {
            AdItem item = new AdItem();
            item.setPid(pid);
            item.setState(AdItem.AdState.INIT);
            adItems.add(item);
        }
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * After this, load callbacks no longer reach the old listener; enabled is cleared as well.
     */
    public void clearListener() {
        listener = null;
        enabled = false;
    }

    /**
     * One pass on the worker thread. Pruning first returns stale items to INIT so they qualify
     * again. With preloading, it loads only while there is room and always re-queues itself
     * retryDelayMs later; without preloading, it loads once.
     */
    private void runLoadTask() {
        synchronized (lock) {
            checkLoadedStatus();
            if (preloading) {
                if (hasRoomForLoad()) {
                    loadAds();
                }
                scheduleLoad(false);
            } else {
                loadAds();
            }
        }
    }

    /**
     * Only INIT, ERROR and DISMISS items are requested, so pending, pooled or shown ads are not
     * asked for twice. loadAd is posted so the request runs on uiHandler's thread, not the worker.
     */
    private void loadAds() {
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
                LogUtil.debug(logTag, "not loadAd pid：" + item.getPid() +
                        "--state:" + item.getState());
            }
        }
    }

    /**
     * True while at most maxLoadedAds items are pooled: with the cap of 3, sizes 0 to 3 pass and 4
     * does not.
     */
    private boolean hasRoomForLoad() {
        return loadedAds != null && loadedAds.size() <= maxLoadedAds;
    }

    private void scheduleLoad(boolean immediate) {
        workerHandler.removeCallbacks(loadTask);
        workerHandler.postDelayed(loadTask, immediate ? 0 : retryDelayMs);
    }

    /**
     * Both branches drop a queued pass and queue a new one with no delay. scheduleLoad(true) posts
     * with delay 0, and loadNow posts directly.
     */
    public void requestLoad() {
        if (preloading) {
            scheduleLoad(true);
        } else {
            loadNow();
        }
    }

    /**
     * A burst of calls made before the worker runs collapses into one pass.
     */
    public void loadNow() {
        LogUtil.debug(logTag, "loadAd");
        workerHandler.removeCallbacks(loadTask);
        workerHandler.post(loadTask);
    }

    /**
     * Walks from the end so a removal does not shift indexes still to visit. An item whose pid
     * AdManager no longer reports as loaded leaves the pool and returns to INIT.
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
     * LOADING is set before the early return, so later passes skip this item until its state is
     * reset, even when no request goes out.
     */
    private void loadAd(final AdItem item) {
        final String pid = item.getPid();
        item.setState(AdItem.AdState.LOADING);
        if (isPidLoaded(pid)) {
            return;
        }
        // One source is registered, along with the card layout and the ids of its title, subtitle,
        // icon, action button, image cover, ad-choices container and media cover, all under the
        // key common.
        AdOptions.Builder builder = new AdOptions.Builder();
        builder.addSource("admob", 1004);
        builder.setLayoutId("common", R.layout.ad_common_native_card_medium2);
        builder.setTitleId("common", R.id.common_title);
        builder.setSubTitleId("common", R.id.common_sub_title);
        builder.setIconId("common", R.id.common_icon);
        builder.setActionButtonId("common", R.id.common_action_btn);
        builder.setImageCoverId("common", R.id.common_image_cover);
        builder.setAdChoicesContainerId("common", R.id.common_ad_choices_container);
        builder.setMediaCoverId("common", R.id.common_media_cover);

        AdOptions adConfig = builder.build();
        AdManager.getInstance(BaseApplication.getAppContext()).loadAd(pid, adConfig, new AdListener() {

            @Override
            public void onLoaded(String pid, String source, String adtype) {
                LogUtil.debug(logTag, "onLoaded:" + pid + "---source:" + source);
                // The contains check and the add share one lock hold. A pid therefore joins
                // loadedAds at most once, and the listener is told only on that first add.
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
                item.setState(AdItem.AdState.LOADING);
            }

            @Override
            public void onError(String pid, String source, String adtype) {
                LogUtil.debug(logTag, "onError:" + pid + "---source:" + source);
                item.setState(AdItem.AdState.ERROR);
            }

            // Marking DISMISS makes the next pass request this placement again. LoadListener has
            // no dismiss callback, so nothing is notified.
            @Override
            public void onDismiss(String pid, String source, String adtype) {
                LogUtil.debug(logTag, "onDismiss:" + pid);
                item.setState(AdItem.AdState.DISMISS);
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
     * Empty pool: queues a pass and returns null.
     */
    public AdItem pollAd() {
        AdItem adItem = null;
        synchronized (lock) {
            try {
                if (loadedAds.size() <= 0) {
                    loadNow();
                    return null;
                }
                // Sorting by pid puts book_N_read1 first whatever order the loads finished in.
                Collections.sort(loadedAds, priorityComparator);
                adItem = loadedAds.get(0);
                // A head in LOADED or SHOW that AdManager no longer holds is removed and reset to
                // INIT. It is replaced by the first remaining item AdManager still holds, or by
                // null when none does, and a pass is queued. A head AdManager still holds is
                // marked LOADED again, so a shown ad can be handed out again.
                if (adItem != null
                        && (adItem.getState() == AdState.LOADED
                        || adItem.getState() == AdState.SHOW)
                        && !AdManager.getInstance(BaseApplication.getAppContext()).isLoaded(adItem.getPid())) {
                    LogUtil.warn(logTag, "getPid pid error:"
                            + adItem.getPid() + "---state:"
                            + adItem.getState());
                    loadedAds.remove(adItem);
                    adItem.setState(AdState.INIT);
                    adItem = null;
                    LogUtil.debug(logTag, "getPid real size:" + loadedAds.size());
                    for (AdItem item : loadedAds) {
                        if (item != null && AdManager.getInstance(BaseApplication.getAppContext()).isLoaded(item.getPid())) {
                            adItem = item;
                            break;
                        }
                    }
                    loadNow();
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
     * enabled is set first. The ad renders only if AdManager still holds the pid, and the
     * container is cleared first so the ad replaces earlier content. Otherwise enabled is cleared,
     * and the item is reset to INIT and removed from the pool.
     */
    public void showAd(AdItem item, ViewGroup viewGroup) {
        setEnabled(true);
        if (item != null) {
            if (AdManager.getInstance(BaseApplication.getAppContext()).isLoaded(item.getPid())) {
                viewGroup.removeAllViews();
                AnalyticsTracker.getInstance(context).trackEvent("read_native_ad_show");
                AdManager.getInstance(BaseApplication.getAppContext()).showAd(item.getPid(), viewGroup);
            } else {
                LogUtil.warn("AdListPools", "!!!  resetstate:");
                setEnabled(false);
                item.setState(AdItem.AdState.INIT);
                synchronized (lock) {
                    loadedAds.remove(item);
                }
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean show) {
        this.enabled = show;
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

    public interface LoadListener {

        void onLoaded();

    }
}
