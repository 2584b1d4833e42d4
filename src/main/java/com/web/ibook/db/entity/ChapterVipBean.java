/*
 * Mutable record tying one chapter id to its book id, with how and when the chapter was unlocked;
 * values are stored as given.
 */
package com.web.ibook.db.entity;

/**
 * An unlocked (bought or rewarded) chapter.
 * Table CHAPTER_VIP_BEAN (ChapterVipBeanDao).
 */
public class ChapterVipBean {
    private Long id;
    private String bookId;
    private String chapterId;
    /**
     * unlockType is an int, and no set of allowed values is defined or enforced here.
     */
    private int unlockType;
    /**
     * unlockTime is a String, and nothing here parses or validates it.
     */
    private String unlockTime;

    public ChapterVipBean() {
    }

    public ChapterVipBean(Long id, String bookId, String chapterId, int unlockType, String unlockTime) {
        this.id = id;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.unlockType = unlockType;
        this.unlockTime = unlockTime;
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

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    public String getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(String unlockTime) {
        this.unlockTime = unlockTime;
    }
}
