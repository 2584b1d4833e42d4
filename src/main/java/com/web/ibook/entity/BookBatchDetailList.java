/*
 * Holds the parsed JSON reply of a batch book-detail request: a status code and a list of book
 * records, each with nested category entries. Gson fills each field from the JSON key named in its
 * annotation, and the classes define no methods.
 */
package com.web.ibook.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level object that Gson builds first; a missing "data" key leaves the list null rather than
 * empty.
 */
public class BookBatchDetailList {

    @SerializedName(value = "code")
    public int code;
    @SerializedName(value = "data")
    public List<Detail> data;

    public static class Detail {

        @SerializedName(value = "id")
        public String id;
        @SerializedName(value = "name")
        public String name;
        @SerializedName(value = "cover")
        public String cover;
        /**
         * Declared as an int, unlike is_free, so Gson expects a JSON number here and fails on a
         * true/false value.
         */
        @SerializedName(value = "finished")
        public int finished;
        @SerializedName(value = "chapter_count")
        public int chapter_count;
        @SerializedName(value = "last_chapter")
        public String last_chapter;
        @SerializedName(value = "description")
        public String description;
        @SerializedName(value = "word_count")
        public int word_count;
        @SerializedName(value = "author")
        public String author;
        @SerializedName(value = "copyright")
        public int copyright;
        @SerializedName(value = "is_free")
        public boolean is_free;
        @SerializedName(value = "free_probation")
        public int free_probation;
        /**
         * Private but still filled by Gson through reflection; with the wildcard element type,
         * Gson builds elements as generic objects such as maps, strings or doubles.
         */
        @SerializedName(value = "tags")
        private List<?> tags;
        @SerializedName(value = "categories")
        public List<Categories> categories;

    }

    /**
     * Static nested class, so Gson can create instances without an enclosing BookBatchDetailList.
     */
    public static class Categories {

        @SerializedName(value = "id")
        public String id;
        @SerializedName(value = "name")
        public String name;


    }
}
