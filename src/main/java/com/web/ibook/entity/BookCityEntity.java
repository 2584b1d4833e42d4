/*
 * Maps one book-city reply: a status code and a list of rows, where each row holds a list of book
 * entries. Gson builds the whole tree in one pass from the JSON keys in the @SerializedName
 * annotations. Code that reads it walks data, then each row's detail list. Nothing here validates
 * or changes the parsed values.
 */
package com.web.ibook.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Rows of a book-city page (BookService.getBookCityInfo); type picks the row's provider.
 */
public class BookCityEntity {

    /**
     * This is the reply's status as a number. The class never checks it, and it reads 0 when the
     * key is absent.
     */
    @SerializedName("code")
    private int code;
    /**
     * This is null, not an empty list, when the reply has no "data" key, so callers must guard
     * before iterating.
     */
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
     * One row of the page. Its own name, label and banner sit beside the list of entries it shows.
     */
    public static class DataBean {

        @SerializedName("id")
        private String id;
        /**
         * A primitive int, so a row without "type" reads as 0. Any lookup keyed on type will see
         * that 0 instead of an error.
         */
        @SerializedName("type")
        private int type;
        @SerializedName("name")
        private String name;
        @SerializedName("label")
        private String label;
        @SerializedName("banner")
        private String banner;
        /**
         * This is an int flag copied as sent. This class does not interpret it, and it defaults to
         * 0 when missing.
         */
        @SerializedName("is_special")
        private int is_special;
        /**
         * The entries of this row in server order. This is null when the key is missing.
         */
        @SerializedName("detail")
        private List<DetailBean> detail;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public int getIs_special() {
            return is_special;
        }

        public void setIs_special(int is_special) {
            this.is_special = is_special;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * One entry inside a row. It carries both cover and banner/image strings, so a layout can
         * pick whichever picture fits. Every field stays null or 0 when its key is absent.
         */
        public static class DetailBean {

            @SerializedName("id")
            private String id;
            @SerializedName("name")
            private String name;
            @SerializedName("cover")
            private String cover;
            @SerializedName("author")
            private String author;
            @SerializedName("description")
            private String description;
            @SerializedName("subtitle")
            private String subtitle;
            @SerializedName("banner")
            private String banner;
            @SerializedName("image")
            private String image;
            /**
             * This is an int rather than a boolean. In BookDetailEntity.getCollBookBean only the
             * value 1 counts as finished, and for example 0 or 2 give false.
             */
            @SerializedName("finished")
            private int finished;
            /**
             * A primitive int. A count above 2,147,483,647 would not fit, and Gson would fail on
             * it rather than wrap.
             */
            @SerializedName("word_count")
            private int word_count;
            /**
             * This mirrors the row-level is_special but is read per entry, so a row and its
             * entries can differ.
             */
            @SerializedName("is_special")
            private int is_special;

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

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getFinished() {
                return finished;
            }

            public void setFinished(int finished) {
                this.finished = finished;
            }

            public int getWord_count() {
                return word_count;
            }

            public void setWord_count(int word_count) {
                this.word_count = word_count;
            }

            public int getIs_special() {
                return is_special;
            }

            public void setIs_special(int is_special) {
                this.is_special = is_special;
            }
        }
    }
}
