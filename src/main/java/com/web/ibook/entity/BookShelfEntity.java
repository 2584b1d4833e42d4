/*
 * Maps the reply of recommended shelf books. It holds a status code and a list of groups, each
 * with a type and a list of books. Gson fills it from JSON, and nothing here changes the data.
 */
package com.web.ibook.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Recommended shelf books for one sex (BookService.getBookShelfInfo).
 */
public class BookShelfEntity {

    /**
     * This is the reply's status. It is not checked here and reads 0 if absent.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One group of books. Its type is a primitive int, so a group without "type" reads as 0.
     */
    public static class DataBean {

        @SerializedName("type")
        private int type;
        @SerializedName("detail")
        private List<DetailBean> detail;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * A shelf book with only id, name, author and cover. Any other detail has to come from
         * another request, such as BookService.bookInfo.
         */
        public static class DetailBean {

            @SerializedName("id")
            private String id;
            @SerializedName("name")
            private String name;
            @SerializedName("author")
            private String author;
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

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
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
