/*
 * Wraps the two recommendation endpoints of XJService for one RecommendScene, reading only the
 * scene's detail parameters. fetchItems sends a page request built from item, item set and page
 * number, stamped with the current epoch-millisecond time and the detail scene id, and passes the
 * parsed RecommendItems to ItemsCallback. reportAction sends one user action labelled with the
 * detail key, scene id and item set id. Both requests go through HttpManager and the shared
 * RxSchedulers transformer. In fetchItems, network or parse failures reach the callback as an
 * empty list, not as an error.
 */
package com.web.ibook.recommend;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.web.ibook.api.XJService;
import com.web.ibook.util.JsonUtil;
import com.web.ibook.entity.ParadigmEntity;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 调用API
 */

public class RecommendApi {

    /**
     * Source of every key, scene id and item set id used in requests here.
     */
    private RecommendScene scene;

    public RecommendApi(RecommendScene scene) {
        this.scene = scene;
    }

    /**
     * 获取推荐内容
     */
    public void fetchItems(String userId,int pageNum, String itemId, String itemSetId, final ItemsCallback callback) {
        // Epoch milliseconds written as a decimal string for the request's time argument.
        String currentTime = "" + System.currentTimeMillis();
        ParadigmEntity.RecommendItemReq req = new ParadigmEntity.RecommendItemReq(itemId, itemSetId, pageNum);
        HttpManager.getInstance()
                .createService(XJService.class)
                .getRecommendItems(currentTime, scene.getDetailSceneId(), userId, req)
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new Observer() {
                    @Override public void onSubscribe(Disposable d) { }
                    // The cast assumes the service call emits OkHttp ResponseBody objects; each
                    // one is parsed as soon as it arrives.
                    @Override public void onNext(Object response) { parseItems((ResponseBody) response); }
                    // Failure still calls back with an empty list, so a caller waiting on a page
                    // gets an answer instead of an error.
                    @Override public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.d("ParadigmSys", "getRecommendItems error\n" + e);
                        if (callback != null)
                            callback.onItemsLoaded(new ArrayList<ParadigmEntity.RecommendItem>());
                    }
                    @Override public void onComplete() { }

                    // response.string() reads the whole body into memory. An IOException or parse
                    // exception lands in the catch and gives an empty list, the same as a network
                    // error. A null from parseList is passed on unchanged, and
                    // RecommendManager.loadBooks treats null like an empty list.
                    private void parseItems(ResponseBody response) {
                        try {
                            List<ParadigmEntity.RecommendItem> items = JsonUtil.parseList(response.string(), ParadigmEntity.RecommendItem.class);
                            Log.d("ParadigmSys", "getRecommendItems\n" + items);
                            if (callback != null) callback.onItemsLoaded(items);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) callback.onItemsLoaded(new ArrayList<ParadigmEntity.RecommendItem>());
                        }
                    }
                });
    }

    /**
     * 上报用户行为
     */
    public void reportAction(String userId, String itemId, final String action, String duration, String context) {
        // actionTime is epoch milliseconds, while the request date is the same moment formatted in
        // the device's default time zone.
        long currentTime = System.currentTimeMillis();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        ParadigmEntity.ReportActionReq req = new ParadigmEntity.ReportActionReq();
        req.date = time;
        req.actions = new ArrayList<>();
        ParadigmEntity.ReportAction reportAction = new ParadigmEntity.ReportAction();
        reportAction.itemId = itemId;
        reportAction.actionTime = currentTime;
        reportAction.action = action;
        reportAction.userId = userId;
        reportAction.itemSetId = scene.getDetailItemSetId();
        reportAction.sceneId = scene.getDetailSceneId();
        reportAction.lib = "android";
        // A null duration or context leaves that field at whatever default the entity gives it.
        if (duration != null) reportAction.duration = duration;
        if (context != null) reportAction.context = context;
        req.actions.add(reportAction);
        HttpManager.getInstance()
                .createService(XJService.class)
                .reportAction(scene.getDetailKey(), req)
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new Observer() {
                    @Override public void onSubscribe(Disposable d) { }
                    // The response body is not read; a successful report only writes a log line.
                    // Errors are ignored, so reporting never reaches the caller.
                    @Override public void onNext(Object o) { logResult((ResponseBody) o); }
                    @Override public void onError(Throwable e) { }
                    @Override public void onComplete() { }

                    void logResult(ResponseBody body) {
                        Log.d("ParadigmSys", "reportAction: " + action + " OK!");
                    }
                });
    }

    /**
     * Receives the parsed items, or an empty list when the request or parsing fails.
     */
    public interface ItemsCallback {
        void onItemsLoaded(List<ParadigmEntity.RecommendItem> items);
    }
}
