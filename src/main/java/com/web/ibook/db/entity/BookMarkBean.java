/*
 * Mutable bookmark record that pins a spot in a book by chapter index, page index and character
 * offset, along with the chapter's title, its link and a text snippet. The full constructor takes
 * every field except selected, which starts false and changes only through setSelected.
 */
package com.web.ibook.db.entity;

/**
 * Bookmark in a book; selected is list state only, not stored.
 * Table BOOK_MARK_BEAN (BookMarkBeanDao).
 */
public class BookMarkBean {
    private Long id;
    private String bookId;
    /**
     * chapterPos and pagePos are int indexes with no range check; callers decide their base.
     */
    private int chapterPos;
    private String chapterTitle;
    private String chapterLink;
    private String content;
    /**
     * startIndex is an int offset, and the empty constructor leaves it at 0, which cannot be told
     * apart from a real offset of 0.
     */
    private int startIndex;
    private int pagePos;
    /**
     * createTime is kept as text, so comparing two bookmarks by time is a string comparison.
     */
    private String createTime;
    /**
     * Because the full constructor skips selected, a bookmark rebuilt through it is always
     * unselected, whatever state a list had set before.
     */
    private boolean selected; // not stored

    public BookMarkBean() {
    }

    public BookMarkBean(Long id, String bookId, int chapterPos, String chapterTitle, String chapterLink, String content, int startIndex, int pagePos, String createTime) {
        this.id = id;
        this.bookId = bookId;
        this.chapterPos = chapterPos;
        this.chapterTitle = chapterTitle;
        this.chapterLink = chapterLink;
        this.content = content;
        this.startIndex = startIndex;
        this.pagePos = pagePos;
        this.createTime = createTime;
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

    public int getChapterPos() {
        return chapterPos;
    }

    public void setChapterPos(int chapterPos) {
        this.chapterPos = chapterPos;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getChapterLink() {
        return chapterLink;
    }

    public void setChapterLink(String chapterLink) {
        this.chapterLink = chapterLink;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
