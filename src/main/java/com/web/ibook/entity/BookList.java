/*
 * Maps a reply holding one page of book summaries. It has a status code and a list of BookSummary
 * entries, each with its own list of categories. Gson fills it from JSON. The class only stores
 * values.
 */
package com.web.ibook.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of book summaries (finished books, search results, one category's books).
 */
public class BookList {

    /**
     * This is the reply's status. It is not checked here and reads 0 when the key is absent.
     */
    @SerializedName("code")
    private int code;
    /**
     * Only the entries of one page. Nothing here records the page number or the total count. This
     * is null when "data" is missing.
     */
    @SerializedName("data")
    private List<BookSummary> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<BookSummary> getData() {
        return data;
    }

    public void setData(List<BookSummary> data) {
        this.data = data;
    }

    /**
     * One book in the page. It has no counts or flags, only strings and the category list, so
     * every field can be null.
     */
    public static class BookSummary {

        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("cover")
        private String cover;
        @SerializedName("description")
        private String description;
        @SerializedName("author")
        private String author;
        /**
         * This holds BookList.Categories, not a type nested in BookSummary. Its class sits at the
         * outer level of BookList.
         */
        @SerializedName("categories")
        private List<Categories> categories;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public List<Categories> getCategories() {
            return categories;
        }

        public void setCategories(List<Categories> categories) {
            this.categories = categories;
        }
    }

    /**
     * Declared directly in BookList rather than inside BookSummary, so other code refers to it as
     * BookList.Categories.
     */
    public static class Categories {

        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;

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
    }
}
