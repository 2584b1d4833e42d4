/*
 * Mutable per-book subscription setting with a copied book name and an update time; it stores
 * values only, with no checks.
 */
package com.web.ibook.db.entity;

/**
 * Auto-subscribe setting of a book; autoSubscribe 1 = on.
 * Table BOOK_SUBSCRIBE_BEAN (BookSubscribeBeanDao).
 */
public class BookSubscribeBean {
    /**
     * id is a boxed Long that stays null until assigned; bookId is a separate field with no
     * uniqueness rule here.
     */
    private Long id;
    private String bookId;
    private String bookName;
    /**
     * autoSubscribe is an int, not a boolean, so a setter call with 2 is kept as 2; readers must
     * test for the exact value they expect.
     */
    private int autoSubscribe;
    private String updateTime;

    public BookSubscribeBean() {
    }

    public BookSubscribeBean(Long id, String bookId, String bookName, int autoSubscribe, String updateTime) {
        this.id = id;
        this.bookId = bookId;
        this.bookName = bookName;
        this.autoSubscribe = autoSubscribe;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public int getAutoSubscribe() {
        return autoSubscribe;
    }

    public void setAutoSubscribe(int autoSubscribe) {
        this.autoSubscribe = autoSubscribe;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
