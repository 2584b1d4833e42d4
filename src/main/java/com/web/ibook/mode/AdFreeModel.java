/*
 * Trades coins for ad-free days. exchangeFreeAd shows the loading state and fetches the server
 * timestamp. Only with a valid timestamp does it set the free period, write a negative coin record
 * and post an event. The subscription is registered through BaseModel, so onDestroy disposes a
 * request that is still in flight.
 */
package com.web.ibook.mode;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.web.ibook.api.BookService;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxSchedulers;
import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.repository.GoldRecordRepository;
import com.web.ibook.entity.TsEntity;
import com.web.ibook.event.BusEvent;
import com.web.ibook.listener.ViewListener;

import org.greenrobot.eventbus.EventBus;

public class AdFreeModel extends BaseModel {
    ViewListener mAdFreeView;

    public AdFreeModel(ViewListener adFreeView) {
        this.mAdFreeView = adFreeView;
    }

    public void exchangeFreeAd(long consumeCoin, int day) {
        mAdFreeView.onLoad();
        HttpManager.getInstance().createService(BookService.class)
                .getNetTs()
                .compose(RxSchedulers.getInstance().<TsEntity>getSchedulersTransformer())
                .subscribe(new Observer<TsEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                       addDisposable(d);
                    }

                    @Override
                    public void onNext(TsEntity value) {
                        // A null body, a non-zero code or a non-positive timestamp ends here with
                        // no view callback at all, so neither onSuccess nor onError follows the
                        // earlier onLoad, and no coins are recorded.
                        if (value == null || value.getCode() != 0 || value.getData().getTs() <= 0)
                            return;
                        long ts = value.getData().getTs();
                        // The free days are counted from the server timestamp, not from the device
                        // clock.
                        AdFreeManager.get().setFreeDay(day, ts);
                        consumeGoldDb(consumeCoin);
                        // The event is posted only after the free period and the coin record are
                        // stored.
                        BusEvent busEvent = new BusEvent(2, null);
                        EventBus.getDefault().post(busEvent);
                        mAdFreeView.onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request reports onError and then onCancel, and nothing is
                        // stored.
                        mAdFreeView.onError();
                        mAdFreeView.onCancel();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Records the spend as a negative gold amount stamped with the local time in "yyyy-MM-dd
     * HH:mm:ss" format. For example, consumeCoin 500 stores -500.
     */
    private void consumeGoldDb(long consumeCoin) {
        CoinRecord record = new CoinRecord();
        record.setObtainType(8);
        record.setGold(-consumeCoin);
        record.setStatus(1);
        record.setSyncState(1);
        record.setRecordTime(DateUtils.formatDate(System
                .currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        GoldRecordRepository.getInstance().saveGoldRecord(record);
    }
}
