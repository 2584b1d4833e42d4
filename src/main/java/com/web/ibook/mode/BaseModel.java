/*
 * Collects the RxJava subscriptions that a model opens so that onDestroy can dispose all of them
 * at once. The list is then cleared, so the model can keep adding subscriptions afterwards.
 */
package com.web.ibook.mode;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BaseModel {
    private List<Disposable> disposables = new ArrayList<Disposable>();

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void onDestroy() {
        if (disposables.size() > 0) {
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
            disposables.clear();
        }
    }

}
