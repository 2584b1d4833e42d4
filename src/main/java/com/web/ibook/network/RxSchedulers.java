package com.web.ibook.network;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

public class RxSchedulers {
    private static RxSchedulers instance;
    private RxSchedulers() {

    }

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
        return b.c.h.a_2.a();
    }

    public Scheduler getMainScheduler(){
        return b.c.a.b.a_2.a();
    }

    private ObservableSource applySchedulers(final Observable upstream) {
        return upstream.b(getIoScheduler()).a(getMainScheduler());
    }
    /**
     * Returns a new transformer on each call; it applies the IO scheduler and then the main
     * scheduler from this class to the upstream.
     */
    public <T> ObservableTransformer<T,T> getSchedulersTransformer(){
        return upstream -> applySchedulers(upstream);
    }
}
