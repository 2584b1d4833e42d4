/*
 * Mutable description of one laid-out page. Its fields are package-private, so code in this
 * package fills them in, and other code reads them through getters, except for the bookmark state.
 * A page's lines list starts with its title lines and then holds body lines. Its start and end
 * indices tie the page back to a slice of the chapter text.
 */
package com.web.ibook.widget.page;

import com.web.ibook.db.entity.BookMarkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页：所在章节、页序号、行，以及这页在章节正文中的字符区间 [startIndex, endIndex)。
 */
public class PageInfo {

    public enum PageType {
        Normall, // 章节中的普通页
        First,   // 章节第一页（带标题）
        AD       // 插入的广告页
    }

    PageType type = PageType.Normall;
    int chapterPos;
    int position;
    String title;
    String chapterLink;
    List<String> lines = new ArrayList<>();
    int titleLines; // lines 的前 titleLines 行是标题
    int startIndex;
    int endIndex;
    int remainHeight;
    /**
     * marked and marks are set independently: addMark does not change marked.
     */
    private boolean marked;
    private List<BookMarkBean> marks = new ArrayList<>();

    public PageType getType() {
        return type;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 正文下方的空白高度（px），只有章节最后一页大于 0。
     */
    public int getRemainHeight() {
        return remainHeight;
    }

    public String getTitle() {
        return title;
    }

    public String getChapterLink() {
        return chapterLink;
    }

    /**
     * Returns the page's own list, not a copy, so any change the caller makes shows up in this
     * page.
     */
    public List<String> getLines() {
        return lines;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void addMark(BookMarkBean mark) {
        marks.add(mark);
    }

    public List<BookMarkBean> getMarks() {
        return marks;
    }
}
