/*
 * Pages recommended books for one RecommendScene and turns item ids into book details. fetchPage
 * advances requestIndex. On the first request of a detail-enabled scene, it first tries a database
 * copy of the item list that is less than ten minutes old. Otherwise it calls RecommendApi, caches
 * the page 0 items (later pages save only their index), and passes the items to loadBooks.
 * loadBooks records each item by id for getItem, queries book details through BookDetailModel, and
 * forwards only books not already returned since the last reset.
 */
package com.web.ibook.recommend;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.utils.common.DateTimeStrings;
import com.web.ibook.util.JsonUtil;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.db.entity.ParadigmSceneBean;
import com.web.ibook.db.entity.UserBean;
import com.web.ibook.db.repository.UserRepository;
import com.web.ibook.db.repository.ParadigmSceneRepository;
import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.entity.ParadigmEntity;
import com.web.ibook.mode.BookDetailModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 算法
 */

public class RecommendManager {

    private RecommendScene scene;
    private RecommendApi api;
    /**
     * Filled by loadBooks and not cleared by reset, so getItem still finds items from any earlier
     * page.
     */
    private HashMap<String,ParadigmEntity.RecommendItem> itemsById = new HashMap<>();
    /**
     * -1 means no request yet. The first fetchPage raises it to 0, which is both the page number
     * sent and the trigger for the cache check.
     */
    private int requestIndex = -1;
    /**
     * Book ids already given to a callback since the last reset. Because it is a list, each
     * contains call scans it linearly.
     */
    private ArrayList<String> shownBookIds = new ArrayList<>();

    /**
     * Created lazily by getInstance. Other scenes get their own unshared managers through create.
     */
    private static RecommendManager maleManager;
    private static RecommendManager femaleManager;

    /**
     * There is one manager per sex setting, chosen on each call from "sp_sex" (1 = female, 2 = male).
     * A value of 2 picks the male scene; 1, no saved value or anything else picks the female scene.
     * Each manager keeps its own paging state.
     */
    public synchronized static RecommendManager getInstance() {
        int sex = SpUtils.getInt(BaseApplication.getAppContext(), "sp_sex", 1);
        if(sex == 2){
            if (maleManager == null) {
                maleManager = RecommendManager.create(new RecommendScene.MaleHomeScene());
            }
            return maleManager;
        }else {
            if (femaleManager == null) {
                femaleManager = RecommendManager.create(new RecommendScene.FemaleHomeScene());
            }
            return femaleManager;
        }
    }

    /**
     * 展示推荐图书
     */
    public static void reportShow(String itemId) {
        getInstance().reportAction(itemId, "show", null);
    }

    /**
     * 进入图书详情页
     */
    public static void reportDetailShow(String itemId) {
        getInstance().reportAction(itemId, "detailPageShow", null);
    }

    /**
     * 根据场景创建推荐
     */
    public static RecommendManager create(final RecommendScene scene) {
        return new RecommendManager(scene);
    }

    /**
     * Restarts paging at page 0 and lets previously shown books be returned again; itemsById keeps
     * its entries.
     */
    public void reset() {
        requestIndex = -1;
        shownBookIds.clear();
    }

    public ParadigmEntity.RecommendItem getItem(String itemId) {
        return itemsById.get(itemId);
    }

    /**
     * 获取推荐图书
     */
    public void fetchPage(final RecommendCallback callback) {
        fetchPage(null, null, callback);
    }

    public void fetchPage(String itemId, String itemSetId, final RecommendCallback callback) {
        // Incremented before anything else, so a first call answered from the cache still moves
        // the next call on to page 1.
        requestIndex++;
        if (requestIndex == 0 && scene.isDetailEnabled()) {
            // 先从数据库读书籍列表
            ParadigmSceneBean paradigmSceneBean = ParadigmSceneRepository.getInstance().getScene(scene.getDetailSceneId());
            if (paradigmSceneBean != null && paradigmSceneBean.updateTime != null) {
                // With a unit of 60 * 1000 ms, the span is counted in minutes: a save 9 minutes
                // ago uses the cache, while 10 or more goes to the network.
                final long duration = DateTimeStrings.getTimeSpan(paradigmSceneBean.updateTime, DateTimeStrings.getNow(), 60 * 1000);
                if (duration < 10) {
                    // 数据库里面存在数据, 且刷新时间小于10分钟
                    List<ParadigmEntity.RecommendItem> paradigmSceneRecommendItems = JsonUtil.parseList(paradigmSceneBean.param, ParadigmEntity.RecommendItem.class);
                    // A null or empty parsed list falls through to the network request as if there
                    // were no cache.
                    if (paradigmSceneRecommendItems != null && paradigmSceneRecommendItems.size() > 0) {
                        loadBooks(paradigmSceneRecommendItems, callback);
                        return;
                    }
                }
            }
        }

        // Captured so the callback caches under the page this request was made for, even if later
        // calls have already advanced requestIndex.
        final int index = requestIndex;
        api.fetchItems(getUserId(), requestIndex, itemId, itemSetId, new RecommendApi.ItemsCallback() {
            @Override
            public void onItemsLoaded(List<ParadigmEntity.RecommendItem> items) {
                if (scene.isDetailEnabled()) {
                    // Only page 0 stores its item list; later pages pass null items with their
                    // index. A failed first request stores an empty list, and the size check above
                    // then sends the next first request to the network.
                    if (index == 0) {
                        // 缓存数据库
                        String s = JsonUtil.toJson(items);
                        ParadigmSceneRepository.getInstance().saveScene(s, scene.getDetailSceneId(), index);
                    } else {
                        // 缓存请求次数
                        ParadigmSceneRepository.getInstance().saveScene(null, scene.getDetailSceneId(), index);
                    }
                }
                loadBooks(items, callback);
            }
        });
    }

    public void reportAction(String itemId, String action, String context) {
        api.reportAction(getUserId(), itemId, action, null, context);
    }

    /**
     * Uses the logged-in user's person id if present, then the id saved under "recommend_user_id".
     * If neither exists it creates a random UUID and saves it, so anonymous actions keep one id
     * across calls and launches.
     */
    private static String getUserId() {
        UserBean userBean = UserRepository.getInstance().getCurrentUser();
        String userId = userBean != null ? userBean.getPersonId() : null;
        if (userId == null || userId.length() == 0) {
            userId = SpUtils.getString(BaseApplication.getAppContext(), "recommend_user_id");
            if (userId == null || "".equals(userId)) {
                userId = UUID.randomUUID().toString();
                SpUtils.putString(BaseApplication.getAppContext(), "recommend_user_id", userId);
            }
        }
        return userId;
    }

    private RecommendManager(RecommendScene scene) {
        this.scene = scene;
        this.api = new RecommendApi(scene);
    }

    private void loadBooks(List<ParadigmEntity.RecommendItem> items, final RecommendCallback callback) {
        // Null or empty input still calls back, with an empty list, and skips the book query.
        if (items == null || items.size() == 0) {
            callback.onBookRetrieved(new ArrayList<BookBatchDetailList.Detail>());
            return;
        }

        String[] ids = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ParadigmEntity.RecommendItem item = items.get(i);
            ids[i] = item.getItem_id();
            itemsById.put(item.getItem_id(), item);
        }
        new BookDetailModel().queryBooks(ids, new BookDetailModel.OnQueryBooksCallback() {
            @Override
            public void onQueryBooksDone(List<BookBatchDetailList.Detail> books) {
                if (callback != null) {
                    ArrayList<BookBatchDetailList.Detail> newBooks = new ArrayList<>();
                    for (BookBatchDetailList.Detail book : books) {
                        // If page 0 returned books A and B and page 1 returns B and C, the page 1
                        // callback gets only C. Ids are recorded only when a callback is given.
                        if (shownBookIds.contains(book.id)) continue; // 跳过已返回过的图书

                        shownBookIds.add(book.id);
                        newBooks.add(book);
                    }
                    callback.onBookRetrieved(newBooks);
                }
            }
        });
    }

    public interface RecommendCallback {
        void onBookRetrieved(List<BookBatchDetailList.Detail> books);
    }
}
