/*
 * Holds three chapter counts (free, video-unlock and probation) in a lazily created singleton. The
 * constructor loads the last saved values from SpUtils, and fetchUnlockConfig asks BookService for
 * fresh ones. On success they replace the fields and are written back under the same keys, so the
 * next launch starts with them. Getters return whatever is current, so a read before the request
 * finishes sees the saved values or the defaults. On error the fields are left unchanged and only
 * a log line is written.
 */
package com.web.ibook.login;

import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.entity.UnlockBean;
import com.web.ibook.network.HttpManager;
import com.web.ibook.network.RxObserver;
import com.web.ibook.network.RxSchedulers;

public class UnlockConfig {
    //免费章节
    private int freeChapterCount = 50;
    //解锁章节
    private int unlockChapterCount = 10;
    //试读章节
    private int probationChapterCount =  10;

    /**
     * volatile, so the unlocked fast-path read in getInstance sees a fully built instance that
     * another thread published.
     */
    private static volatile UnlockConfig instance;

    private UnlockConfig() {
        // Falls back to 50, 10 and 10, the same values as the field initialisers, when no value
        // has been saved yet.
        freeChapterCount = SpUtils.getInt(BaseApplication.getAppContext(),"FREE_COUNT_CHATPER",50);
        unlockChapterCount = SpUtils.getInt(BaseApplication.getAppContext(),"UNLOCK_COUNT_REWARD",10);
        probationChapterCount = SpUtils.getInt(BaseApplication.getAppContext(),"FREE_PROBTAION_CHATPER",10);
    }

    /**
     * Double-checked locking: the first check skips the lock once an instance exists, and the
     * second, made under the class lock, stops two threads that both saw null from each creating
     * one.
     */
    public static UnlockConfig getInstance() {
        if (instance != null) return instance;
        synchronized (UnlockConfig.class) {
            if (instance == null) instance = new UnlockConfig();
            return instance;
        }
    }

    public void fetchUnlockConfig() {
        HttpManager.getInstance()
                .createService(BookService.class)
                .unlockConfig()
                .compose(RxSchedulers.getInstance().getSchedulersTransformer())
                .subscribe(new RxObserver() {
                    @Override
                    protected void onSuccess(Object result) {
                        applyConfig((UnlockBean)result);
                    }

                    @Override
                    protected void onError(String msg) {
                        LogUtil.info("unlockConfig", "unlockConfig onError");
                    }

                    // A null bean is ignored and the previous counts stay. Otherwise the fields
                    // are set before saving, so getters in this run already return the new values.
                    protected void applyConfig(UnlockBean config) {
                        if (config == null) return;
                        freeChapterCount = config.getData().getDefault_free_chapter_count();
                        unlockChapterCount = config.getData().getView_video_lock_chapter_count();
                        probationChapterCount = config.getData().getDefault_free_probation_chapters();
                        LogUtil.info("unlockConfig", "unlockConfig mFreeCptSize:" + freeChapterCount + "--mFreeDisSize:"
                                + unlockChapterCount + "---mFreeProbationCptSize:" + probationChapterCount);

                        SpUtils.putInt(BaseApplication.getAppContext(),"FREE_COUNT_CHATPER",freeChapterCount);
                        SpUtils.putInt(BaseApplication.getAppContext(),"UNLOCK_COUNT_REWARD",unlockChapterCount);
                        SpUtils.putInt(BaseApplication.getAppContext(),"FREE_PROBTAION_CHATPER",probationChapterCount);
                    }
                });
    }

    /**
     * 免费章节数量
     */
    public int getFreeChapterCount() {
        return freeChapterCount;
    }

    /**
     * 看视频解锁章节数量
     */
    public int getUnlockChapterCount() {
        return unlockChapterCount;
    }

    /**
     * 免费试读章节数量
     */
    public int getProbationChapterCount() {
        return probationChapterCount;
    }
}
