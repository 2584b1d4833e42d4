/*
 * Mutable record of a single chapter purchase: book id and name, chapter id and title, a type
 * code, the cost and a time string. It stores values only and does nothing to keep bookName or
 * chapterTitle in step with the book or chapter they copy.
 */
package com.web.ibook.db.entity;

/**
 * One chapter purchase; aid is the book id.
 * Table CONSUME_DETAIL_RECORD_BEAN (ConsumeDetailRecordBeanDao).
 */
public class ConsumeDetailRecordBean {
    private Long id;
    private String aid;
    private String bookName;
    private String chapterId;
    private String chapterTitle;
    /**
     * type is an int, and no allowed set of values is defined here.
     */
    private int type;
    /**
     * cost is a long of whole units, so it cannot hold a fractional price.
     */
    private long cost;
    private String time;

    public ConsumeDetailRecordBean() {
    }

    /**
     * Eight arguments in field order; aid, bookName, chapterId and chapterTitle are four Strings
     * in a row, so swapping two of them compiles.
     */
    public ConsumeDetailRecordBean(Long id, String aid, String bookName, String chapterId, String chapterTitle, int type, long cost, String time) {
        this.id = id;
        this.aid = aid;
        this.bookName = bookName;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.type = type;
        this.cost = cost;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCost() {
        return cost;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
