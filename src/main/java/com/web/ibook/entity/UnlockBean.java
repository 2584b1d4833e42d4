/*
 * Gson model for the unlock-configuration reply. It holds a status code and a nested object with
 * three chapter counts. Gson fills each field from the key named in its annotation, so renaming a
 * Java field leaves the mapping intact. Renaming an annotation value breaks it.
 */
package com.web.ibook.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Chapter unlock counts (BookService.unlockConfig).
 */
public class UnlockBean {

    /**
     * This is the status code from the reply. It is 0 when the key is absent.
     */
    @SerializedName("code")
    private int code;
    /**
     * This stays null when the reply has no data object, so check it before reading any count.
     */
    @SerializedName("data")
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Each count here is a plain int. A key missing from the reply leaves its count at 0
         * rather than null.
         */
        @SerializedName("default_free_chapter_count")
        private int default_free_chapter_count;
        @SerializedName("view_video_lock_chapter_count")
        private int view_video_lock_chapter_count;
        @SerializedName("default_free_probation_chapters")
        private int default_free_probation_chapters;

        public int getDefault_free_chapter_count() {
            return default_free_chapter_count;
        }

        public void setDefault_free_chapter_count(int default_free_chapter_count) {
            this.default_free_chapter_count = default_free_chapter_count;
        }

        public int getView_video_lock_chapter_count() {
            return view_video_lock_chapter_count;
        }

        public void setView_video_lock_chapter_count(int view_video_lock_chapter_count) {
            this.view_video_lock_chapter_count = view_video_lock_chapter_count;
        }

        public int getDefault_free_probation_chapters() {
            return default_free_probation_chapters;
        }

        public void setDefault_free_probation_chapters(int default_free_probation_chapters) {
            this.default_free_probation_chapters = default_free_probation_chapters;
        }
    }
}
