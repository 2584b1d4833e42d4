package com.web.ibook.entity;

import com.google.gson.a.c_2;

import java.util.List;

/**
 * Holds a batch response: a code plus one Detail per book. Each field's tag string equals its own
 * name, so renaming a field needs no change to its tag.
 */
public class BookBatchDetailList {

    @c_2(a = "code")
    public int code;
    @c_2(a = "data")
    public List<Detail> data;

    public static class Detail {

        @c_2(a = "id")
        public String id;
        @c_2(a = "name")
        public String name;
        @c_2(a = "cover")
        public String cover;
        @c_2(a = "finished")
        public int finished;
        @c_2(a = "chapter_count")
        public int chapter_count;
        @c_2(a = "last_chapter")
        public String last_chapter;
        @c_2(a = "description")
        public String description;
        @c_2(a = "word_count")
        public int word_count;
        @c_2(a = "author")
        public String author;
        @c_2(a = "copyright")
        public int copyright;
        @c_2(a = "is_free")
        public boolean is_free;
        @c_2(a = "free_probation")
        public int free_probation;
        /**
         * Unlike the other fields, tags is private and its element type is left open.
         */
        @c_2(a = "tags")
        private List<?> tags;
        @c_2(a = "categories")
        public List<Categories> categories;

    }

    public static class Categories {

        @c_2(a = "id")
        public String id;
        @c_2(a = "name")
        public String name;


    }
}
