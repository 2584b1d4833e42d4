/*
 * Per-book spending summary held as a mutable record with two constructors. Fields are read and
 * written directly, with no validation or derived values, so chapterCount and totalCost are only
 * as consistent as the caller keeps them.
 */
package com.web.ibook.db.entity;

/**
 * Spending per book; aid is the book id.
 * Table CONSUME_RECORD_BEAN (ConsumeRecordBeanDao).
 */
public class BookConsumeRecord {
    /**
     * Boxed id stays null after the empty constructor.
     */
    private Long id;
    private String aid;
    private String bookName;
    private String cover;
    private long chapterCount;
    /**
     * totalCost is a long of whole units; nothing in this class sums it from individual purchases.
     */
    private long totalCost;
    private String time;

    public BookConsumeRecord() {
    }

    /**
     * Seven arguments set every field in declaration order; aid, bookName and cover are adjacent
     * Strings, so swapped arguments compile silently.
     */
    public BookConsumeRecord(Long id, String aid, String bookName, String cover, long chapterCount, long totalCost, String time) {
        this.id = id;
        this.aid = aid;
        this.bookName = bookName;
        this.cover = cover;
        this.chapterCount = chapterCount;
        this.totalCost = totalCost;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(long chapterCount) {
        this.chapterCount = chapterCount;
    }

    public long getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(long totalCost) {
        this.totalCost = totalCost;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
