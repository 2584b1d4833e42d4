package com.web.ibook.db.entity;

/**
 * Cached recommendation of one scene; param holds the items JSON.
 * Table PARADIGM_SCENE_BEAN (ParadigmSceneBeanDao).
 */
public class ParadigmSceneBean {
    public Long id;
    public String sceneId;
    public String updateTime;
    public String param;
    public String paramTime;
    public int position;

    public ParadigmSceneBean() {
    }

    public ParadigmSceneBean(Long id, String sceneId, String updateTime, String param, String paramTime, int position) {
        this.id = id;
        this.sceneId = sceneId;
        this.updateTime = updateTime;
        this.param = param;
        this.paramTime = paramTime;
        this.position = position;
    }
}
