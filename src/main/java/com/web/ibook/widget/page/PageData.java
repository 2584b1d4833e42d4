/*
 * Plain holder for one table-of-contents entry. Title and link are fixed at construction, and
 * selected is the only mutable state, false until setSelected is called.
 */
package com.web.ibook.widget.page;

/**
 * 目录中的一章：标题（原文，也是章节缓存的文件名）和章节 id（link）。
 */
public class PageData {
    private String title;
    private String link;
    private boolean selected;

    public PageData(String title, String link) {
        this.title = title;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
