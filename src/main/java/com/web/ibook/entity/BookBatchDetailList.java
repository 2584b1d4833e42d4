package com.web.ibook.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds a batch response: a code plus one Detail per book. Each field's tag string equals its own
 * name, so renaming a field needs no change to its tag.
 */
public class BookBatchDetailList {

    @SerializedName(a = "code")
    public int code;
    @SerializedName(a = "data")
    public List<Detail> data;

    public static class Detail {

        @SerializedName(a = "id")
        public String id;
        @SerializedName(a = "name")
        public String name;
        @SerializedName(a = "cover")
        public String cover;
        @SerializedName(a = "finished")
        public int finished;
        @SerializedName(a = "chapter_count")
        public int chapter_count;
        @SerializedName(a = "last_chapter")
        public String last_chapter;
        @SerializedName(a = "description")
        public String description;
        @SerializedName(a = "word_count")
        public int word_count;
        @SerializedName(a = "author")
        public String author;
        @SerializedName(a = "copyright")
        public int copyright;
        @SerializedName(a = "is_free")
        public boolean is_free;
        @SerializedName(a = "free_probation")
        public int free_probation;
        /**
         * Unlike the other fields, tags is private and its element type is left open.
         */
        @SerializedName(a = "tags")
        private List<?> tags;
        @SerializedName(a = "categories")
        public List<Categories> categories;

    }

    public static class Categories {

        @SerializedName(a = "id")
        public String id;
        @SerializedName(a = "name")
        public String name;


    }
}
