/*
 * Maps the reply for one special: a status code and a data object with the special's id, name and
 * its books. Each book has its own category list. Gson fills the tree from JSON, and the class
 * only stores values.
 */
package com.web.ibook.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One special (topic) and its books (BookService.specialDetail).
 */
public class SpecialEntity {

    /**
     * This is the reply's status. It is not checked here and reads 0 if the key is absent.
     */
    @SerializedName("code")
    private int code;
    /**
     * A single object rather than a list, because the reply describes one special. It is null when
     * "data" is missing.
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

    /**
     * The special itself: its id and name plus the books it lists.
     */
    public static class DataBean {

        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        /**
         * The books in server order. This is null when "detail" is absent.
         */
        @SerializedName("detail")
        private List<DetailBean> detail;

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

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * One book in the special. Every field is a reference type, so each can be null.
         */
        public static class DetailBean {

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
             * This uses this class's own CategoriesBean, not BookList.Categories, even though both
             * hold the same id and name keys.
             */
            @SerializedName("categories")
            private List<CategoriesBean> categories;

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

            public List<CategoriesBean> getCategories() {
                return categories;
            }

            public void setCategories(List<CategoriesBean> categories) {
                this.categories = categories;
            }

            /**
             * A category of one book, with only id and name and no nesting.
             */
            public static class CategoriesBean {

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
    }
}
