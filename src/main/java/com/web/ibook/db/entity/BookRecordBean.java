/*
 * Mutable record of where reading stopped in one book. It holds a chapter index, a page index, the
 * chapter's title and a time string, plus copies of the book's name, author and cover. The class
 * only stores values and never looks the book up, so these copies stay as set even if the book's
 * details change.
 */
package com.web.ibook.db.entity;

/**
 * Reading position of a book, one row per book (keyed by bookId).
 * Table BOOK_RECORD_BEAN (BookRecordBeanDao).
 */
public class BookRecordBean {
    /**
     * bookId is the key but a plain String, so the class allows null, and the empty constructor
     * leaves it null.
     */
    private String bookId;
    private String bookName;
    private String author;
    private String cover;
    private String chapterTitle;
    /**
     * chapter and pagePos default to 0 after the empty constructor, which cannot be told apart
     * from a stored 0.
     */
    private int chapter;
    private int pagePos;
    private String time;

    public BookRecordBean() {
    }

    public BookRecordBean(String bookId, String bookName, String author, String cover, String chapterTitle, int chapter, int pagePos, String time) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.author = author;
        this.cover = cover;
        this.chapterTitle = chapterTitle;
        this.chapter = chapter;
        this.pagePos = pagePos;
        this.time = time;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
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

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
