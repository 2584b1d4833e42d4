/*
 * Holds one chapter's metadata as a plain mutable record. The full constructor sets every field in
 * declaration order. The empty one leaves the strings null, wordCount and lockState 0, and paid
 * false. No setter checks its input, so lockState accepts values other than 0 and 1.
 */
package com.web.ibook.db.entity;

/**
 * One chapter of a book; id is the server chapter id. lockState 0 = free to read, 1 = locked.
 * Table BOOK_CHAPTER_BEAN (BookChapterBeanDao).
 */
public class BookChapter {
    private String id;
    private String bookId;
    private String title;
    private long wordCount;
    /**
     * lockState and paid are separate fields, and nothing here keeps them consistent, so a chapter
     * can be both locked and paid.
     */
    private int lockState;
    private boolean paid;

    public BookChapter() {
    }

    /**
     * Arguments follow the field order; id and bookId are both Strings side by side, so swapping
     * them compiles without error.
     */
    public BookChapter(String id, String bookId, String title, long wordCount, int lockState, boolean paid) {
        this.id = id;
        this.bookId = bookId;
        this.title = title;
        this.wordCount = wordCount;
        this.lockState = lockState;
        this.paid = paid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public long getWordCount() {
        return wordCount;
    }

    public void setWordCount(long wordCount) {
        this.wordCount = wordCount;
    }

    public int getLockState() {
        return lockState;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
