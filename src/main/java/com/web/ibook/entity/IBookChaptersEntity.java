/*
 * Maps one book's chapter list: a status code and a data object holding the book id and its
 * chapters in server order. Gson fills it from JSON, and this class only stores the values.
 */
package com.web.ibook.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Chapter list of one book (BookService.bookChapters).
 */
public class IBookChaptersEntity {

    /**
     * This is the reply's status. It is not checked here and reads 0 if absent.
     */
    @SerializedName("code")
    private int code;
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
         * This is the book these chapters belong to, as the server returns it. It lets a caller
         * check that the reply matches the book it asked for.
         */
        @SerializedName("book_id")
        private String book_id;
        /**
         * The list position is the only chapter order kept here. No index field exists, so
         * reordering the list changes the reading order.
         */
        @SerializedName("chapters")
        private List<ChaptersBean> chapters;

        public String getBook_id() {
            return book_id;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public void setChapters(List<ChaptersBean> chapters) {
            this.chapters = chapters;
        }

        public static class ChaptersBean {

            @SerializedName("id")
            private String id;
            @SerializedName("name")
            private String name;
            /**
             * A primitive int, so a chapter without "word_count" reads as 0.
             */
            @SerializedName("word_count")
            private int word_count;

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

            public int getWord_count() {
                return word_count;
            }

            public void setWord_count(int word_count) {
                this.word_count = word_count;
            }
        }
    }
}
