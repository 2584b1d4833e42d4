/*
 * Supplies a shared transformer that subscribes the upstream on RxJava's io scheduler and delivers
 * results on the Android main thread. Callers apply it with compose, so the network work runs off
 * the UI thread while observers update the UI.
 */
package com.web.ibook.network;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
    private static RxSchedulers instance;
    private RxSchedulers() {

    }

    /**
     * The method is already synchronized, so the inner lock and second null check only repeat that
     * guard.
     */
    public static synchronized RxSchedulers getInstance(){
        if(instance ==  null)
            synchronized (RxSchedulers.class){
                if(instance ==  null){
                    instance = new RxSchedulers();
                }
            }
        return instance;
    }

    public Scheduler getIoScheduler(){
        return Schedulers.io();
    }

    public Scheduler getMainScheduler(){
        return AndroidSchedulers.mainThread();
    }

    /**
     * Uses raw types, so the transformer returned below casts back to ObservableSource<T> without
     * checks.
     */
    private ObservableSource applySchedulers(final Observable upstream) {
        return upstream.subscribeOn(getIoScheduler()).observeOn(getMainScheduler());
    }
    public <T> ObservableTransformer<T,T> getSchedulersTransformer(){
        return upstream -> applySchedulers(upstream);
    }
}
