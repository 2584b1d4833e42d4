package com.web.ibook.network;

import b.c.f_2;
import b.c.i_2;
import b.c.j;
import b.c.l;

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

    public l getIoScheduler(){
        return b.c.h.a_2.a();
    }

    public l getMainScheduler(){
        return b.c.a.b.a_2.a();
    }

    private i_2 applySchedulers(final f_2 upstream) {
        return upstream.b(getIoScheduler()).a(getMainScheduler());
    }
    /**
     * Returns a new transformer on each call; it applies the IO scheduler and then the main
     * scheduler from this class to the upstream.
     */
    public <T> j<T,T> getSchedulersTransformer(){
        return upstream -> applySchedulers(upstream);
    }
}
