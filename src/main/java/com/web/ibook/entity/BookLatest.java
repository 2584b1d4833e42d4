/*
 * Maps the reply listing the newest chapter of several books. It holds a status code and one
 * Latest entry per book, filled by Gson from JSON with no logic here.
 */
package com.web.ibook.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Latest chapter of each requested book (BookService.latestlist).
 */
public class BookLatest {

    /**
     * This is the reply's status. It is not checked here and is 0 if missing.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<Latest> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Latest> getData() {
        return data;
    }

    public void setData(List<Latest> data) {
        this.data = data;
    }

    /**
     * One book's latest state. Callers match entries to their own books by id, because the list
     * order is simply the server's order.
     */
    public static class Latest {

        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("last_chapter")
        private String last_chapter;
        /**
         * A primitive int, so a missing key reads as 0 chapters rather than null.
         */
        @SerializedName("chapter_count")
        private int chapter_count;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLast_chapter() {
            return last_chapter;
        }

        public void setLast_chapter(String last_chapter) {
            this.last_chapter = last_chapter;
        }

        public int getChapter_count() {
            return chapter_count;
        }

        public void setChapter_count(int chapter_count) {
            this.chapter_count = chapter_count;
        }
    }
}
