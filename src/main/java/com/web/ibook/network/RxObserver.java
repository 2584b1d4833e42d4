/*
 * Base Observer that turns each failure into a message string for subclasses and disposes the
 * subscription when the stream ends. onError maps known network and JSON exceptions to localized
 * strings, logs the message and passes it to onError(String). It then disposes the subscription,
 * and onComplete does the same after onCompleted. Subclasses implement onSuccess and
 * onError(String). onCancel lets callers dispose the subscription early.
 */
package com.web.ibook.network;

import android.content.res.Resources;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.utils.common.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public abstract class RxObserver<T> implements Observer<T> {
    protected Disposable disposable;
    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onError(Throwable t) {

        Resources res = BaseApplication.getContext().getResources();
        // Timeouts, refused connections, unresolved hosts and JSON errors each map to their own
        // string resource. The string is logged and then passed on.
        if(t instanceof SocketTimeoutException){
            LogUtil.log("RxObserver",res.getString(R.string.socket_err));
            onError(res.getString(R.string.socket_err));
        }else if(t instanceof ConnectException) {
            LogUtil.log("RxObserver",res.getString(R.string.connect_err));
            onError(res.getString(R.string.connect_err));
        }else if (t instanceof UnknownHostException) {
            LogUtil.log("RxObserver",res.getString(R.string.host_err));
            onError(res.getString(R.string.host_err));
        }else if(t instanceof JSONException){
            LogUtil.log("RxObserver",res.getString(R.string.json_err));
            onError(res.getString(R.string.json_err));
        }else {
            // Any other error passes its own message on, which can be null.
            String msg = t.getMessage();
            LogUtil.log("RxObserver",msg);
            onError(msg);
        }
        // Disposal comes after the subclass callback, so the callback runs before the subscription
        // is released.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Override
    public void onNext(T o) {
        // Each item goes to onSuccess, and no disposal happens here.
        onSuccess(o);
    }

    @Override
    public void onComplete() {
        onCompleted();
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Does nothing if onSubscribe has not run yet or the subscription is already disposed.
     */
    public void onCancel() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    protected abstract void onSuccess(T t);

    protected void onCompleted() {
    }

    protected abstract void onError(String msg);

}
