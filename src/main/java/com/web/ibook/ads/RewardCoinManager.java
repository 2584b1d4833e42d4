/*
 * Keeps up to two preloaded rewarded video ads ready and reports to the front listener when one
 * becomes available, is shown, pays out or is closed. A Handler created in the constructor runs
 * loadAds one second after creation and then every ten seconds. Each permitted pass prunes the
 * cache, skips pids that are already cached or loading, and asks AdManager to load the rest under
 * a per-pid exponential backoff. Each request gets a reused RewardAdCallback whose SDK events
 * update the shared cache, loading set and error counters before notifying the listener. Adding a
 * listener restarts polling and removing the last one stops it.
 */
package com.web.ibook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.inner.sdk.AdManager;
import com.inner.sdk.AdReward;
import com.inner.sdk.config.AdSwitch;
import com.inner.sdk.listener.SimpleAdListener;
import com.inner.sdk.util.AdCondition;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.AdListConfig;
import com.web.ibook.config.parse.ConfigParser;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.common.api.ApiConstants;
import com.web.ibook.common.constant.EventKeys;
import com.web.ibook.utils.common.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements Handler.Callback so the handler it owns delivers MSG_CHECK_RM back to handleMessage
 * on the looper of the thread that built the instance.
 */
public class RewardCoinManager implements Handler.Callback
{
    /**
     * Process-wide singleton, created at most once under the class lock.
     */
    private static RewardCoinManager instance;

    /**
     * The first check fires 1000 ms after creation and each later one 10000 ms after the previous
     * pass.
     */
    private static final int MSG_CHECK_RM = 10001;
    private static final int IMMEDIATE_CHECK_INTERVAL = 1000;
    private static final int SCHEDULE_CHECK_INTERVAL = 10000;
    private final AdListConfig adConfig;
    /**
     * Order matters: callbacks map index 0 to error1Count and index 1 to error2Count, so the list
     * needs at least two entries.
     */
    private List<String> pidList = new ArrayList();
    /**
     * Pids with a loadAd call in flight: added just before the request and cleared in onLoaded or
     * onError; loadAds skips them meanwhile.
     */
    private Set<String> loadingPids = new HashSet<>();
    /**
     * Only the first caller's Context is used, and later ones are ignored. The Handler is bound to
     * that caller's thread, so the first call must come from a thread with a Looper.
     */
    public static RewardCoinManager getInstance(Context context)
    {
        synchronized (RewardCoinManager.class)
        {
            if (instance == null)
            {
                createInstance(context);
            }
        }
        return instance;
    }

    private static void createInstance(Context context)
    {
        synchronized (RewardCoinManager.class)
        {
            if (instance == null)
            {
                instance = new RewardCoinManager(context);
            }
        }
    }

    private RewardCoinManager(Context context)
    {
        // The application context is kept so the static instance never holds on to an Activity.
        appContext = context.getApplicationContext();
        adConfig = ConfigParser.get().parseAdListConfig(appContext, "adpoolsConfig");
        pidList.add("coin_V_reward1");
        pidList.add("coin_V_reward2");
        // The cache cap equals the pid count, so at most one ready ad is held per pid.
        maxItemCount = pidList.size();
        // Field defaults stay if parsing fails; a failure skips every assignment after it, while
        // earlier parsed values are kept.
        try {
            interval1 = Long.parseLong(adConfig.getDISTIME3());
            interval2 = Long.parseLong(adConfig.getDISTIME4());
            maxInterval1 = Long.parseLong(adConfig.getMAXTIME3());
            maxInterval2 = Long.parseLong(adConfig.getMAXTIME4());
            backoffBase = Double.parseDouble(adConfig.getPOW2());
        }catch (Exception e){}

        messageHandler = new Handler(this);
        listeners = new ArrayList<>();
        // Starts polling one second after creation, even before any listener is added.
        scheduleCheck(true);
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        if (msg != null && msg.what == MSG_CHECK_RM)
        {
            loadAds();
            // Each handled check queues the next one, which makes the loop run every ten seconds
            // until cancelCheck removes it.
            scheduleCheck(false);
            return true;
        }
        return false;
    }

    private void scheduleCheck(boolean immediate)
    {
        // The hasMessages guard keeps at most one check queued, so repeated addListener calls
        // cannot start parallel loops.
        if (messageHandler != null && !messageHandler.hasMessages(MSG_CHECK_RM))
        {
            messageHandler.sendEmptyMessageDelayed(MSG_CHECK_RM, immediate ? IMMEDIATE_CHECK_INTERVAL : SCHEDULE_CHECK_INTERVAL);
        }
    }

    private void cancelCheck()
    {
        // Polling only stops once no listener remains.
        if ((listeners == null || listeners.isEmpty()) && messageHandler != null)
        {
            messageHandler.removeMessages(MSG_CHECK_RM);
        }
    }

    private static final String TAG = "RewardCoinManager";
    private Context appContext;
    private Handler messageHandler;
    private ArrayList<RewardListener> listeners;

    /**
     * Cache of ready ads, with at most one entry per pid, kept sorted by pid.
     */
    private List<RewardItem> items = new ArrayList<>();
    private int maxItemCount = 2;
    /**
     * One callback per pid, reused across requests.
     */
    private Map<String, RewardAdCallback> callbacks = new HashMap<>();
    /**
     * Consecutive load failures per pid; they are reset by onLoaded or when the backoff delay
     * reaches its cap.
     */
    private int error1Count = 0;
    private int error2Count = 0;
    private long lastLoadTime1 = 0;
    private long lastLoadTime2 = 0;
    /**
     * Defaults in milliseconds, replaced by config values when they parse.
     */
    private long interval1  = 10 *1000;
    private long interval2 = 10 *1000;
    private long maxInterval1 = 300 * 1000;
    private long maxInterval2 = 300 * 1000;
    private double backoffBase = 1.8;
    private void loadAds()
    {
        if ((AdCondition.isAllowed(appContext)) && (!AdCondition.isBlocked(appContext)) && (AdSwitch.getInstance(appContext).isEnabled()))
        {
            // canLoadMore also prunes stale and timed-out entries through getItemCount.
            if (canLoadMore() && pidList != null && !pidList.isEmpty())
            {
                for (String pid : pidList)
                {
                    boolean hasItem = hasItem(pid);
                    boolean containsLoading = loadingPids.contains(pid);
                    if (hasItem || containsLoading)
                    {
                        continue;
                    }
                    // When the SDK already holds a loaded ad, it is cached directly without a new
                    // request.
                    if (!AdManager.getInstance(appContext).isLoaded(pid))
                    {
                        // Retry delay grows exponentially with consecutive load errors
                        if(pid.equals("coin_V_reward1")){
                            // abs keeps the elapsed time non-negative if the clock moves back;
                            // lastLoadTime1 starts at 0, so the first check sees a huge gap.
                            long absDisTime = Math.abs(System.currentTimeMillis() - lastLoadTime1);
                            double timeup = Math.pow(backoffBase, error1Count) * interval1;
                            LogUtil.debug(TAG,"check  loadAds coin_V_reward1 mRewardError1:"
                                    + error1Count +"---absDisTime:"+(absDisTime/1000)+"---timeup:"+(long)(timeup/1000));
                            // With defaults 1.8 and 10 s, errors 1..5 give waits of 18, 32.4,
                            // 58.3, 105 and 189 s; at 6 errors 340 s reaches the 300 s cap, the
                            // counter resets and the request goes out at once.
                            if((long)timeup >= maxInterval1)
                                error1Count = 0;
                            // With no recorded errors a request is sent on every pass where the
                            // pid is neither cached nor loading.
                            if(error1Count == 0 || (absDisTime >= (long)timeup && error1Count > 0)){
                                loadingPids.add(pid);
                                AdManager.getInstance(appContext).loadAd(pid, obtainCallback(pid));
                                // Elapsed time is measured from this request, not from when it
                                // failed.
                                lastLoadTime1 = System.currentTimeMillis();
                                LogUtil.debug(TAG,"real request  loadAds:"+pid);
                            }
                        }else if(pid.equals("coin_V_reward2")){
                            long absDisTime = Math.abs(System.currentTimeMillis() - lastLoadTime2);
                            double timeup = Math.pow(backoffBase, error2Count) * interval2;
                            LogUtil.debug(TAG,"check  loadAds coin_V_reward2 mRewardError2:"
                                    + error2Count +"---absDisTime:"+(absDisTime/1000)+"---timeup:"+(long)(timeup/1000));
                            // Same backoff rules as the first pid, using error2Count, interval2
                            // and maxInterval2.
                            if((long)timeup >= maxInterval2)
                                error2Count = 0;

                            if(error2Count == 0 || (absDisTime >= (long)timeup && error2Count > 0)){
                                loadingPids.add(pid);
                                AdManager.getInstance(appContext).loadAd(pid, obtainCallback(pid));
                                lastLoadTime2 = System.currentTimeMillis();
                                LogUtil.debug(TAG,"real request  loadAds:"+pid);
                            }

                        }else{
                            // Pids other than the two known ones are requested without any
                            // backoff.
                            loadingPids.add(pid);
                            AdManager.getInstance(appContext).loadAd(pid, obtainCallback(pid));
                        }
                    }
                    else
                    {
                        LogUtil.debug(TAG, "onLoaded from loadAds");
                        addItem(pid);
                    }
                }
            }
        }
    }

    /**
     * Returns null for an empty pid. Otherwise it returns the pid's single callback, created on
     * first use, after reset clears the showing flag left over from the previous request.
     */
    private RewardAdCallback obtainCallback(String pidName)
    {
        if (TextUtils.isEmpty(pidName))
        {
            return null;
        }

        if (callbacks == null)
        {
            callbacks = new HashMap<>();
        }

        RewardAdCallback callback = null;
        if (callbacks.containsKey(pidName))
        {
            callback = callbacks.get(pidName);
        }

        if (callback == null)
        {
            callback = new RewardAdCallback();
            callbacks.put(pidName, callback);
        }

        callback.reset();

        return callback;
    }

    /**
     * Linear search of the cache by pid, skipping null entries.
     */
    private synchronized boolean hasItem(String pidName)
    {
        if (items == null || items.isEmpty())
        {
            return false;
        }

        boolean result = false;
        for (RewardItem item : items)
        {
            if (item == null)
            {
                continue;
            }

            if (TextUtils.equals(item.pid, pidName))
            {
                result = true;
                break;
            }
        }

        return result;
    }

    private boolean canLoadMore()
    {
        return getItemCount() < maxItemCount;
    }

    /**
     * Adds an entry only if none exists for the pid, then re-sorts so entries are ordered by pid,
     * for example coin_V_reward1 before coin_V_reward2.
     */
    private synchronized void addItem(String pid)
    {
        if (items == null)
        {
            return;
        }

        boolean hasAdded = false;
        for (RewardItem item : items)
        {
            if (item == null)
            {
                continue;
            }

            if (TextUtils.equals(item.pid, pid))
            {
                hasAdded = true;
            }
        }

        if (!hasAdded)
        {
            items.add(new RewardItem(pid, false));
        }

        Collections.sort(items,new Comparator<RewardItem>(){
            public int compare(RewardItem o1, RewardItem o2) {
                if(o1 != null && o1.pid != null && o2 != null){
                    return o1.pid.compareTo(o2.pid);//加上自己的处理 考虑到可能是NULL
                }
                // Null entries or null pids compare as equal; Collections.sort is stable, so such
                // entries keep their relative order.
                return 0;
            }
        });
    }

    /**
     * Walks backward so removing an entry does not shift indexes not yet visited.
     */
    private synchronized void removeItem(String pid)
    {
        if (items == null || items.isEmpty())
        {
            return;
        }

        for (int i = items.size() - 1; i >= 0; i--)
        {
            RewardItem item = items.get(i);
            if (item == null)
            {
                continue;
            }

            if (TextUtils.equals(item.pid, pid))
            {
                // Only entries flagged as showing are removed here; any others remain until
                // removeInvalidItems prunes them.
                if(items.contains(item) && item.showing) {
                    items.remove(item);
                }
            }
        }
    }

    /**
     * Drops entries the SDK no longer reports loaded and entries shown for too long; it walks
     * backward for safe removal.
     */
    private synchronized void removeInvalidItems()
    {
        if (items == null)
        {
            return;
        }

        for (int i = items.size() - 1; i >= 0; i--)
        {
            RewardItem item = items.get(i);
            if (item == null)
            {
                continue;
            }

            boolean needRemove = isStale(item);
            boolean isShowTimeout = isShowTimeout(item);
            if (needRemove || isShowTimeout)
            {
                LogUtil.error(TAG, item.pid +"  needRemove:"+needRemove+"--isShowTimeout:"+isShowTimeout);

                items.remove(item);
            }
        }
    }

    /**
     * An entry is stale when the SDK no longer has it loaded and it is not marked as showing.
     */
    private boolean isStale(RewardItem item)
    {
        if (item == null)
        {
            return false;
        }

        boolean isRewardLoaded = AdManager.getInstance(appContext).isLoaded(item.pid);
        LogUtil.verbose(TAG, item.pid +"  isLoaded : " + isRewardLoaded + "--item.showing:"+item.showing);
        return !isRewardLoaded && !item.showing;
    }

    /**
     * An entry times out once it is marked showing and more than 60000 ms have passed since its
     * loadTime.
     */
    private boolean isShowTimeout(RewardItem item)
    {
        if (item == null)
        {
            return false;
        }
        LogUtil.verbose(TAG, item.pid +"  item.showing : " + item.showing + "--timeout:"+(System.currentTimeMillis() - item.loadTime > 60 * 1000));

        return item.showing && System.currentTimeMillis() - item.loadTime > 60 * 1000;
    }

    /**
     * Prunes first so the count reflects only usable ads; it shares the instance lock with the
     * other cache methods.
     */
    private synchronized int getItemCount()
    {
        removeInvalidItems();

        int count = 0;
        if (items != null)
        {
            count = items.size();
        }

        if (ApiConstants.DEBUG)
        {
            LogUtil.debug(TAG, "count : " + +count);
        }
        return count;
    }

    public boolean hasItems()
    {
        int count = getItemCount();
        return count > 0;
    }

    /**
     * The most recently added listener goes to index 0, the only one notified; re-adding an
     * existing listener moves it back to the front.
     */
    public void addListener(RewardListener listener)
    {
        if (listeners != null)
        {
            if (listeners.contains(listener))
            {
                listeners.remove(listener);
                listeners.add(0, listener);
            }
            else
            {
                listeners.add(0, listener);
            }
        }
        // Restarts polling after cancelCheck stopped it; it does nothing while a check is already
        // queued.
        scheduleCheck(false);
    }

    /**
     * Removing the last listener also stops the polling loop.
     */
    public void removeListener(RewardListener listener)
    {
        if (listeners != null && listeners.contains(listener))
        {
            listeners.remove(listener);
        }
        cancelCheck();
    }

    /**
     * Notifies only the front listener; exceptions it throws are swallowed so the SDK callback
     * that triggered this still returns normally.
     */
    private void notifyRewarded()
    {
        LogUtil.debug(TAG, "");

        if (listeners == null || listeners.size() <= 0)
        {
            return;
        }

        try
        {
            RewardListener listener = listeners.get(0);
            if (listener == null)
            {
                return;
            }

            listener.onRewarded();
        }
        catch (Exception e)
        {
        }
    }

    private void notifyAvailabilityChanged()
    {
        if (listeners == null || listeners.size() <= 0)
        {
            return;
        }

        try
        {
            RewardListener listener = listeners.get(0);
            if (listener == null)
            {
                return;
            }

            // hasItems prunes the cache before the availability value is computed.
            listener.onAvailabilityChanged(hasItems());
        }
        catch (Exception e)
        {
        }
    }

    private void notifyDismissed()
    {
        LogUtil.debug(TAG, "");

        if (listeners == null || listeners.size() <= 0)
        {
            return;
        }

        try
        {
            RewardListener listener = listeners.get(0);
            if (listener == null)
            {
                return;
            }

            listener.onDismissed();
        }
        catch (Exception e)
        {
        }
    }

    private void notifyShown()
    {
        LogUtil.debug(TAG, "");

        if (listeners == null || listeners.size() <= 0)
        {
            return;
        }

        try
        {
            RewardListener listener = listeners.get(0);
            if (listener == null)
            {
                return;
            }

            listener.onShown();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Callbacks delivered only to the front listener registered through addListener.
     */
    public interface RewardListener
    {
        void onRewarded();

        void onAvailabilityChanged(boolean available);

        void onDismissed();

        void onShown();
    }

    /**
     * Cache entry for one pid; showing together with loadTime decides when isShowTimeout drops it.
     */
    private class RewardItem
    {
        public String pid;
        public boolean showing;
        public long loadTime;

        public RewardItem(String pid, boolean showing)
        {
            this.pid = pid;
            this.showing = showing;
        }
    }

    /**
     * Per-pid SDK listener that turns ad events into cache, counter and listener updates;
     * onStarted sets its state, and reset clears it before each new request.
     */
    private class RewardAdCallback extends SimpleAdListener
    {
        /**
         * Set when playback starts; it decides whether onError drops the cached entry and reports
         * a reward.
         */
        private boolean showing = false;
        private boolean pending = false;

        public void reset()
        {
            showing = false;
            pending = false;
        }

        @Override
        public void onLoaded(String pidName, String source, String type)
        {
            // Clears the in-flight mark so later passes treat the pid as cached rather than
            // loading.
            if (loadingPids.contains(pidName))
                loadingPids.remove(pidName);
            // A successful load clears that pid's failure count, so the next request needs no
            // backoff wait.
            if(pidList.get(0).equals(pidName))
                error1Count = 0;
            if(pidList.get(1).equals(pidName))
                error2Count = 0;
            LogUtil.debug(TAG, "onLoaded source : " + source+"--adType:" + type+"--pidName:" + pidName);
            addItem(pidName);
            notifyAvailabilityChanged();
        }

        @Override
        public void onRewarded(String pidName, String source, String adType , AdReward reward) {
            LogUtil.debug(TAG, "onRewarded source : " + source);
            // The entry is removed before the listener hears of the reward, so the availability
            // reported next already excludes it.
            removeItem(pidName);
            notifyRewarded();
            notifyAvailabilityChanged();
        }

        @Override
        public void onShown (String pidName, String source, String adType ){
            notifyShown();
        }

        @Override
        public void onDismissed (String pidName, String source, String adType ){
            LogUtil.debug(TAG, "onDismiss source : " + source);
            // Removes the entry and refreshes availability before onDismissed, so the listener
            // sees the updated state when it reacts to the close.
            removeItem(pidName);
            notifyAvailabilityChanged();
            notifyDismissed();
        }

        @Override
        public void onCompleted (String pidName, String source, String adType ){
            LogUtil.debug(TAG, "onCompleted source : " + source);
            // Completion only refreshes availability; the entry stays until a reward, a dismissal
            // or pruning removes it.
            notifyAvailabilityChanged();
        }

        @Override
        public void onError (String pidName, String source, String adType ){
            LogUtil.error(TAG, "onError source : " + source +"--pidName:" + pidName +"--adType:" + adType);
            // Each failure raises that pid's counter, which lengthens its next backoff wait, and
            // sends the pid and count as an analytics attribute.
            if(pidList.get(0).equals(pidName)){
                error1Count++;
                AnalyticsTracker.getInstance(BaseApplication.getAppContext()).trackEventWithAttribute(EventKeys.REWARD_AD_ERROR, ""+pidName+"--"+error1Count);
            }
            if(pidList.get(1).equals(pidName)){
                error2Count++;
                AnalyticsTracker.getInstance(BaseApplication.getAppContext()).trackEventWithAttribute(EventKeys.REWARD_AD_ERROR, ""+pidName+"--"+error2Count);
            }

            // An error after playback started still drops the entry and calls onRewarded on the
            // front listener.
            if (showing)
            {
                removeItem(pidName);
                notifyRewarded();
            }

            if (ApiConstants.DEBUG)
            {
                if (showing)
                {
                    Toast.makeText(appContext, "onError source : " + source, Toast.LENGTH_SHORT).show();
                }
            }

            // Clears the in-flight mark so a later pass can retry, subject to the backoff.
            if (loadingPids.contains(pidName))
                loadingPids.remove(pidName);
            notifyAvailabilityChanged();
        }

        @Override
        public void onStarted (String pidName, String source, String adType ) {
            // Marks this callback as showing so a later onError is handled as a failure during
            // playback.
            showing = true;
            notifyAvailabilityChanged();
        }
    }
}
