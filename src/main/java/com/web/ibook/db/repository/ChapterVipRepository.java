/*
 * Saves and looks up per-chapter VIP rows in greenDAO through a lazily created singleton.
 */
package com.web.ibook.db.repository;

import com.web.ibook.db.entity.ChapterVipBean;
import com.web.ibook.db.greendao.ChapterVipBeanDao;
import com.web.ibook.db.greendao.IbookDaoSession;

import java.util.List;

public class ChapterVipRepository {
    private static volatile ChapterVipRepository mInstance;
    private static IbookDaoSession mDaoSession;
    private static ChapterVipBeanDao mChapterVipDao;

    public static ChapterVipRepository getInstance() {

        if (mInstance == null) {
            synchronized (ChapterVipRepository.class) {
                if (mInstance == null) {
                    mInstance = new ChapterVipRepository();
                    mDaoSession = GreenDaoManager.getInstance().getDaoSession();
                    mChapterVipDao = mDaoSession.getChapterVipBeanDao();
                }
            }
        }

        return mInstance;
    }

    public void saveChapterVip(ChapterVipBean chapterVip){
        // insertOrReplace is keyed on the entity's primary key, not on chapterId.
        mDaoSession.getChapterVipBeanDao().insertOrReplace(chapterVip);
    }

    public ChapterVipBean getChapterVip(String chapterId){
        // Uses list() rather than unique(), so several rows with the same chapterId don't throw.
        // It returns the first in the DAO's default order, or null when none match.
        List<ChapterVipBean> array = mDaoSession.getChapterVipBeanDao().queryBuilder().where(ChapterVipBeanDao.Properties.ChapterId.eq(chapterId)).list();

        if(array != null && array.size() > 0){
            return array.get(0);
        }

        return null;
    }
}
