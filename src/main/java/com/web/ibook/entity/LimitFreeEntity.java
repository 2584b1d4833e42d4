/*
 * Maps the limit-free reply: a status code, the server's current time, and a list of periods, each
 * with a start, an end, an active flag and its books. Gson fills it from JSON. Callers compare
 * period times with current_ts.
 */
package com.web.ibook.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Limit-free periods and their books (BookService.getLimitFreeEntity); times are server milliseconds.
 */
public class LimitFreeEntity {

    /**
     * This is the reply's status. It is not checked here and reads 0 if absent.
     */
    @SerializedName("code")
    private int code;
    /**
     * This must be a long, because millisecond times do not fit an int. An int holds at most
     * 2,147,483,647 ms, which is about 24.8 days.
     */
    @SerializedName("current_ts")
    private long current_ts;
    @SerializedName("data")
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getCurrent_ts() {
        return current_ts;
    }

    public void setCurrent_ts(long current_ts) {
        this.current_ts = current_ts;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * This is a boolean read directly from the reply. The class does not derive it from the
         * times, so it can disagree with them.
         */
        @SerializedName("active")
        private boolean active;
        /**
         * In milliseconds like current_ts, so the two can be compared directly. It reads 0 when
         * the key is missing.
         */
        @SerializedName("start_time_ts")
        private long start_time_ts;
        /**
         * This is 0 when absent. A missing end would then compare as earlier than any real
         * current_ts.
         */
        @SerializedName("end_time_ts")
        private long end_time_ts;
        @SerializedName("book_list")
        private List<BookListBean> book_list;

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public long getStart_time_ts() {
            return start_time_ts;
        }

        public void setStart_time_ts(long start_time_ts) {
            this.start_time_ts = start_time_ts;
        }

        public long getEnd_time_ts() {
            return end_time_ts;
        }

        public void setEnd_time_ts(long end_time_ts) {
            this.end_time_ts = end_time_ts;
        }

        public List<BookListBean> getBook_list() {
            return book_list;
        }

        public void setBook_list(List<BookListBean> book_list) {
            this.book_list = book_list;
        }

        /**
         * A book offered in a period, with only id, name and cover.
         */
        public static class BookListBean {

            @SerializedName("id")
            private String id;
            @SerializedName("name")
            private String name;
            @SerializedName("cover")
            private String cover;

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

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }
        }
    }
}
