/*
 * Adapter hook that gives the bubble text for an adapter position.
 */
package com.web.ibook.widget.recyclerviewfastscroll;

/**
 * 由 RecyclerView 的适配器实现：拖动快速滚动条时气泡里显示的文字。
 */
public interface FastScrollable {
    String getSectionName(int position);
}
