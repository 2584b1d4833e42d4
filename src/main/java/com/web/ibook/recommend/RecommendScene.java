/*
 * Describes a recommendation scene as two parameter sets, list and detail, each holding an access
 * key, scene id, item set id and enabled flag. Subclasses fix these values in their constructors
 * through the protected setters, and the three-argument forms leave a set disabled. Only the
 * detail set has getters. RecommendApi and RecommendManager read the detail key for action
 * reports, the scene id for requests and caching, the item set id for reports, and the flag to
 * decide whether to cache.
 */
package com.web.ibook.recommend;

/**
 * 场景编号
 */

public abstract class RecommendScene {
    private String listKey;
    private String listSceneId;
    private String listItemSetId;
    private boolean listEnabled;

    private String detailKey;
    private String detailSceneId;
    private String detailItemSetId;
    private boolean detailEnabled;

    /**
     * Same as the four-argument form with enabled set to false.
     */
    protected void setListParams(String key, String sceneId, String itemSetId) {
        setListParams(key, sceneId, itemSetId, false);
    }
    protected void setListParams(String key, String sceneId, String itemSetId, boolean enabled) {
        listKey = key;
        listSceneId = sceneId;
        listItemSetId = itemSetId;
        listEnabled = enabled;
    }
    /**
     * Same as the four-argument form with enabled set to false; that turns off RecommendManager's
     * first-page cache for the scene.
     */
    protected void setDetailParams(String key, String sceneId, String itemSetId) {
        setDetailParams(key, sceneId, itemSetId, false);
    }
    protected void setDetailParams(String key, String sceneId, String itemSetId, boolean enabled) {
        detailKey = key;
        detailSceneId = sceneId;
        detailItemSetId = itemSetId;
        detailEnabled = enabled;
    }

    public String getDetailKey() {
        return detailKey;
    }

    public String getDetailSceneId() {
        return detailSceneId;
    }

    public String getDetailItemSetId() {
        return detailItemSetId;
    }

    public boolean isDetailEnabled() {
        return detailEnabled;
    }

    /**
     * MaleHomeScene and FemaleHomeScene are the two scenes RecommendManager.getInstance picks by
     * the saved sex value; both enable their list and detail sets.
     */
    public static class MaleHomeScene extends RecommendScene {
        public MaleHomeScene() {
            setListParams("YOUR_PARADIGM_ACCESS_KEY", "11893", "6519", true);
            setDetailParams("YOUR_PARADIGM_ACCESS_KEY", "11870", "6534", true);
        }
    }
    public static class FemaleHomeScene extends RecommendScene {
        public FemaleHomeScene() {
            setListParams("YOUR_PARADIGM_ACCESS_KEY", "12173", "6519", true);
            setDetailParams("YOUR_PARADIGM_ACCESS_KEY", "12174", "6534", true);
        }
    }
    /**
     * HomeScene, ShelfScene and ReaderEndScene also enable both sets, so managers created for them
     * use the ten-minute first-page cache.
     */
    public static class HomeScene extends RecommendScene {
        public HomeScene() {
            setListParams("YOUR_PARADIGM_ACCESS_KEY", "12307", "6519", true);
            setDetailParams("YOUR_PARADIGM_ACCESS_KEY", "12306", "6534", true);
        }
    }
    public static class ShelfScene extends RecommendScene {
        public ShelfScene() {
            setListParams("YOUR_PARADIGM_ACCESS_KEY", "12309", "6519", true);
            setDetailParams("YOUR_PARADIGM_ACCESS_KEY", "12308", "6534", true);
        }
    }
    /**
     * RankScene and SearchScene use the three-argument setters, so isDetailEnabled is false.
     * RecommendManager then always fetches from the network and saves no pages for them.
     */
    public static class RankScene extends RecommendScene {
        public RankScene() {
            setListParams("YOUR_PARADIGM_ACCESS_KEY", "11957", "6519");
            setDetailParams("YOUR_PARADIGM_ACCESS_KEY", "11912", "6534");
        }
    }
    public static class SearchScene extends RecommendScene {
        public SearchScene() {
            setListParams("YOUR_PARADIGM_ACCESS_KEY", "12102", "6519");
            setDetailParams("YOUR_PARADIGM_ACCESS_KEY", "12101", "6534");
        }
    }
    public static class ReaderEndScene extends RecommendScene {
        public ReaderEndScene() {
            setListParams("YOUR_PARADIGM_ACCESS_KEY", "12267", "6519", true);
            setDetailParams("YOUR_PARADIGM_ACCESS_KEY", "12268", "6534", true);
        }
    }
}
