/*
 * Shelf entry for one book, from the server or from a local file, holding its display details,
 * update flags, chapter counts and reading position. It is a plain mutable record: the full
 * constructor sets every stored field, and the chapter list is attached separately through
 * setBookChapters. Two counts use -1 as a "not set" marker, which readers must test for before
 * using the value.
 */
package com.web.ibook.db.entity;

import java.util.List;

/**
 * Book on the shelf; bookId is the server book id, or the absolute file path for a local book.
 * Table COLL_BOOK_BEAN (CollBookBeanDao).
 */
public class CollBook {
    /**
     * The class defines no equals or hashCode, so two CollBook objects with the same bookId are
     * still different keys in a Set or Map.
     */
    private String bookId;
    private String title;
    private String author;
    private String cover;
    private boolean local;
    /**
     * update and updateTip are separate flags; setting one never changes the other.
     */
    private boolean update;
    private boolean updateTip;
    private boolean recommend;
    private boolean finished;
    /**
     * chapterCount is stored rather than derived from bookChapters, so it can differ from the list
     * size when only one of them is set.
     */
    private int chapterCount;
    private String lastChapter;
    /**
     * lastReadChapter defaults to 0, which cannot be told apart from a stored 0.
     */
    private int lastReadChapter;
    /**
     * The -1 default applies only to the empty constructor. The full constructor overwrites both
     * fields with whatever it is passed, so a row built that way keeps -1 only if -1 was passed
     * in.
     */
    private int freeChapterCount = -1; // -1: use the UnlockConfig value
    private int probationChapterCount = -1; // -1: use the UnlockConfig value
    private String time;
    /**
     * The list is kept by reference: getBookChapters returns the same list object that was set, so
     * later changes to it show through, and it is null until set.
     */
    private List<BookChapter> bookChapters; // not stored; BookChapterRepository keeps the chapters

    public CollBook() {
    }

    /**
     * Takes the fifteen stored fields in declaration order and leaves bookChapters null. Adjacent
     * arguments often share a type (four Strings, then five booleans), so a swap compiles.
     */
    public CollBook(String bookId, String title, String author, String cover, boolean local, boolean update, boolean updateTip, boolean recommend, boolean finished, int chapterCount, String lastChapter, int lastReadChapter, int freeChapterCount, int probationChapterCount, String time) {
        this.bookId = bookId;
        this.title = title;
        this.author = author;
        this.cover = cover;
        this.local = local;
        this.update = update;
        this.updateTip = updateTip;
        this.recommend = recommend;
        this.finished = finished;
        this.chapterCount = chapterCount;
        this.lastChapter = lastChapter;
        this.lastReadChapter = lastReadChapter;
        this.freeChapterCount = freeChapterCount;
        this.probationChapterCount = probationChapterCount;
        this.time = time;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isUpdateTip() {
        return updateTip;
    }

    public void setUpdateTip(boolean updateTip) {
        this.updateTip = updateTip;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public int getLastReadChapter() {
        return lastReadChapter;
    }

    public void setLastReadChapter(int lastReadChapter) {
        this.lastReadChapter = lastReadChapter;
    }

    public int getFreeChapterCount() {
        return freeChapterCount;
    }

    public void setFreeChapterCount(int freeChapterCount) {
        this.freeChapterCount = freeChapterCount;
    }

    public int getProbationChapterCount() {
        return probationChapterCount;
    }

    public void setProbationChapterCount(int probationChapterCount) {
        this.probationChapterCount = probationChapterCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<BookChapter> getBookChapters() {
        return bookChapters;
    }

    public void setBookChapters(List<BookChapter> bookChapters) {
        this.bookChapters = bookChapters;
    }
}
