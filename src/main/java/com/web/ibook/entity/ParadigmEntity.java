/*
 * Groups the JSON bodies exchanged with the recommender service. RecommendItem is read from
 * replies, while RecommendItemReq, ReportActionReq and ReportAction are built by the app and sent
 * out. The request classes have public fields without @SerializedName, so Gson uses the field
 * names themselves as JSON keys.
 */
package com.web.ibook.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request and reply bodies of the recommender (XJService).
 */
public class ParadigmEntity {

    /**
     * One recommended item; context is the recommender's opaque tag, sent back with actions.
     */
    public static class RecommendItem {

        @SerializedName("item_id")
        private String item_id;
        @SerializedName("context")
        private String context;

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }

    /**
     * Body of XJService.getRecommendItems.
     */
    public static class RecommendItemReq {

        /**
         * The field names are the JSON keys, so renaming itemId, itemSetId or pageNum changes what
         * the service receives.
         */
        public String itemId;
        public String itemSetId;
        /**
         * A primitive int, so it is always sent, with 0 when the caller passes 0.
         */
        public int pageNum;

        public RecommendItemReq(String itemId, String itemSetId, int pageNum) {
            this.itemId = itemId;
            this.itemSetId = itemSetId;
            this.pageNum = pageNum;
        }
    }

    /**
     * Body of XJService.reportAction.
     */
    public static class ReportActionReq {

        /**
         * It has no constructor, so both fields start as null and must be set before sending.
         */
        public String date;
        public List<ReportAction> actions;
    }

    /**
     * One user action. Every field is public and starts as null, or 0 for actionTime.
     */
    public static class ReportAction {

        public String itemId;
        /**
         * A long, so it can hold a millisecond time. 0 is sent if it is left unset.
         */
        public long actionTime;
        public String action;
        public String userId;
        public String itemSetId;
        public String sceneId;
        public String lib;
        /**
         * This is kept as a String, so callers format the number themselves before sending.
         */
        public String duration;
        /**
         * This carries the context string of the RecommendItem the action refers to.
         */
        public String context;
    }
}
