/*
 * Polls the server for a limit-free entity on a repeating timer, caches the last result with code
 * 0 and posts it on the default EventBus. Creating the singleton sends an immediate message to a
 * Handler whose callback runs queryLimitFree. Each query schedules the next one: 30 minutes after
 * a response, and 5 minutes after a null response or an error. The request and its callbacks run
 * on RxJava io threads, while the Handler runs on the looper of the thread that first calls get().
 */
package com.web.ibook.config;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import com.web.ibook.event.KeyValueHolder;
import com.web.ibook.api.BookService;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.network.HttpManager;
import com.web.ibook.entity.LimitFreeEntity;

import org.greenrobot.eventbus.EventBus;

public class LimitFreeManager {

    private static final String TAG = "LimitFreeManager";
    private LimitFreeEntity mLimitFreeEntity;
    private static final String LIMIT_ENTITY = "limit_entity";
    private Disposable mCheckLoadDisp;

    public LimitFreeManager() {
        // Field initializers, mHandler included, run before this constructor body even though they
        // are declared below it, so the handler already exists here.
        mHandler.sendEmptyMessage(MSG_LOOP);
    }

    private int MSG_LOOP = 0;
    private int MSG_ERROR = 0;

    /**
     * 1000 × 60 × 30 = 1,800,000 ms, or 30 minutes; the error delay below is 300,000 ms, or 5
     * minutes.
     */
    private long LOOP_INTERVAL = 1000 * 60 * 30;
    private long ERROR_INTERVAL = 1000 * 60 * 5;

    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both message codes lead to the same query.
            if (msg.what == MSG_LOOP || msg.what == MSG_ERROR) {
                queryLimitFree();
            }
        }
    };

    public static LimitFreeManager get() {
        synchronized (LimitFreeManager.class) {
            if (sLimitFreeManager == null) {
                createInstance();
            }
        }
        return sLimitFreeManager;
    }

    private static LimitFreeManager sLimitFreeManager;

    private static void createInstance() {
        synchronized (LimitFreeManager.class) {
            if (sLimitFreeManager == null) {
                sLimitFreeManager = new LimitFreeManager();
            }
        }
    }

    /**
     * Disposes the previous request and removes pending messages, so a manual call replaces the
     * scheduled poll rather than starting a second chain.
     */
    public void queryLimitFree() {
        if (mCheckLoadDisp != null) {
            mCheckLoadDisp.dispose();
        }
        mHandler.removeMessages(MSG_LOOP);
        mHandler.removeMessages(MSG_ERROR);
        getFreeLimitTime()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<LimitFreeEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCheckLoadDisp = disposable;
                    }

                    @Override
                    public void onNext(LimitFreeEntity limitFreeEntity) {
                        if (limitFreeEntity != null) {

                            if (limitFreeEntity.getCode() == 0) {
                                // Only a code-0 response replaces the cache; subscribers receive
                                // it wrapped in a KeyValueHolder keyed 1.
                                mLimitFreeEntity = limitFreeEntity;
                                LogUtil.print(TAG, "Post EventBus");
                                EventBus.getDefault().post(new KeyValueHolder(1, mLimitFreeEntity));
                            }
                            // A non-null response with a nonzero code still waits the normal 30
                            // minutes.
                            mHandler.sendEmptyMessageDelayed(MSG_LOOP, LOOP_INTERVAL);
                        } else {
                            mHandler.sendEmptyMessageDelayed(MSG_ERROR, ERROR_INTERVAL);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error the next poll comes after the shorter 5-minute delay.
                        mHandler.sendEmptyMessageDelayed(MSG_LOOP, ERROR_INTERVAL);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private Observable<LimitFreeEntity> getFreeLimitTime() {
        return HttpManager.getInstance().createService(BookService.class)
                .getLimitFreeEntity();
    }

    /**
     * Returns null until the first code-0 response has arrived.
     */
    public LimitFreeEntity getLimitFreeEntity() {
        return mLimitFreeEntity;
    }

}
