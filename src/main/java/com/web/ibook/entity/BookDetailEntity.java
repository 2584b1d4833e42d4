package com.web.ibook.entity;

import com.google.gson.annotations.SerializedName;
import com.web.ibook.db.entity.CollBook;
import java.util.List;

/**
 * Details of one book (BookService.bookInfo).
 */
public class BookDetailEntity {

    /**
     * This is the reply's status. It is not checked here and reads 0 when absent.
     */
    @SerializedName("code")
    private int code;
    /**
     * This is null when the reply has no "data" key. getCollBookBean can then not be called on it.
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

    public static class DataBean {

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
        @SerializedName("last_chapter")
        private String last_chapter;
        @SerializedName("provider")
        private String provider;
        @SerializedName("word_count")
        private int word_count;
        @SerializedName("chapter_count")
        private int chapter_count;
        @SerializedName("copyright")
        private int copyright;
        @SerializedName("finished")
        private int finished;
        /**
         * Gson builds DataBean through its no-argument constructor, so this initializer runs
         * first. The -1 survives whenever the reply has no "free_chapter_count" key, but an
         * explicit 0 from the server overwrites it.
         */
        @SerializedName("free_chapter_count")
        private int free_chapter_count = -1;
        /**
         * This works the same way as free_chapter_count: it stays -1 unless the reply carries
         * "free_probation".
         */
        @SerializedName("free_probation")
        private int free_probation = -1;
        @SerializedName("recommendation")
        private List<RecommendationBean> recommendation;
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

        public String getLast_chapter() {
            return last_chapter;
        }

        public void setLast_chapter(String last_chapter) {
            this.last_chapter = last_chapter;
        }

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public int getWord_count() {
            return word_count;
        }

        public void setWord_count(int word_count) {
            this.word_count = word_count;
        }

        public int getChapter_count() {
            return chapter_count;
        }

        public void setChapter_count(int chapter_count) {
            this.chapter_count = chapter_count;
        }

        public int getCopyright() {
            return copyright;
        }

        public void setCopyright(int copyright) {
            this.copyright = copyright;
        }

        public int getFinished() {
            return finished;
        }

        public void setFinished(int finished) {
            this.finished = finished;
        }

        public int getFree_chapter_count() {
            return free_chapter_count;
        }

        public void setFree_chapter_count(int free_chapter_count) {
            this.free_chapter_count = free_chapter_count;
        }

        public int getFree_probation() {
            return free_probation;
        }

        public void setFree_probation(int free_probation) {
            this.free_probation = free_probation;
        }

        public List<RecommendationBean> getRecommendation() {
            return recommendation;
        }

        public void setRecommendation(List<RecommendationBean> recommendation) {
            this.recommendation = recommendation;
        }

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        public void setCategories(List<CategoriesBean> categories) {
            this.categories = categories;
        }

        /**
         * The shelf/reader form of this book. free_chapter_count and free_probation are -1 when the
         * book has no own value, which tells the reader to use UnlockConfig's counts.
         */
        public CollBook getCollBookBean() {
            // A new CollBook is built on every call. Later changes to it are not written back
            // here, and changes here do not reach an object already returned.
            CollBook collBook = new CollBook();
            // The server id becomes the bookId, which links the shelf entry back to this reply.
            collBook.setBookId(id);
            collBook.setTitle(name);
            collBook.setAuthor(author);
            collBook.setCover(cover);
            collBook.setLastChapter(last_chapter);
            collBook.setChapterCount(chapter_count);
            // The int is turned into a boolean by an exact test: 1 gives true, and any other
            // value, for example 0 or 2, gives false.
            collBook.setFinished(finished == 1);
            // The object is always marked as not local, because it is built from server data and
            // not from a file on the device.
            collBook.setLocal(false);
            // The -1 defaults pass through unchanged, so a missing key reaches CollBook as -1
            // rather than 0.
            collBook.setFreeChapterCount(free_chapter_count);
            collBook.setProbationChapterCount(free_probation);
            return collBook;
        }

        /**
         * A book recommended with this one. It carries only id, name and cover, which is enough
         * for a link and a picture.
         */
        public static class RecommendationBean {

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

        /**
         * A category the book belongs to. It has only id and name and no nesting, unlike
         * BookClassify.Classify.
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
