/*
 * Keeps one scene row per scene id, creating it on the first save and updating it on later saves,
 * with time stamps from DateTimeStrings.
 */
package com.web.ibook.db.repository;

import com.web.ibook.utils.common.DateTimeStrings;
import com.web.ibook.db.entity.ParadigmSceneBean;
import com.web.ibook.db.greendao.IbookDaoSession;
import com.web.ibook.db.greendao.ParadigmSceneBeanDao;

//范式场景
public class ParadigmSceneRepository {
    private static volatile ParadigmSceneRepository mInstance;
    private static IbookDaoSession mDaoSession;
    private static ParadigmSceneBeanDao mParadigmSceneDao;

    public static ParadigmSceneRepository getInstance() {
        if (mInstance == null) {
            synchronized (GoldRecordRepository.class) {
                if (mInstance == null) {
                    mInstance = new ParadigmSceneRepository();
                    mDaoSession = GreenDaoManager.getInstance().getDaoSession();
                    mParadigmSceneDao = mDaoSession.getParadigmSceneBeanDao();
                }
            }
        }
        return mInstance;
    }

    public ParadigmSceneBean getScene(String id) {
        // Returns null when no row has this scene id, and unique() throws if more than one does.
        return mParadigmSceneDao.queryBuilder().where(ParadigmSceneBeanDao.Properties.SceneId.eq(id)).unique();
    }

    public void saveScene(String param, String sceneId, int position) {
        // Reusing the stored bean keeps its key, so the insertOrReplace below updates that row
        // instead of adding another.
        ParadigmSceneBean bean = getScene(sceneId);

        if (bean == null) {
            bean = new ParadigmSceneBean();
        }

        bean.sceneId = sceneId;
        bean.updateTime = DateTimeStrings.getCurrentTime();

        // A null param only refreshes updateTime. The previous param, paramTime and position stay
        // as they were, or at their defaults for a new bean.
        if(param != null){
            bean.param = param;
            bean.paramTime = DateTimeStrings.getCurrentTime();
            bean.position = position;
        }

        mParadigmSceneDao.insertOrReplace(bean);
    }
}
