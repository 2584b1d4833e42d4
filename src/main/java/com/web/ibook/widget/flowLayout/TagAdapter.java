package com.web.ibook.widget.flowLayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Data of a TagFlowLayout: one tag view per item, plus the positions to show as selected.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    private final Set<Integer> checkedPositions = new HashSet<>();
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Rebuilds the tag views from the data; any selection made so far is cleared.
     */
    public void notifyDataChanged() {
        checkedPositions.clear();
        if (layout != null) {
            layout.onChanged();
        }
    }

    /**
     * Rebuilds the tag views with exactly these positions selected.
     */
    public void setSelected(int... positions) {
        checkedPositions.clear();
        for (int position : positions) {
            checkedPositions.add(position);
        }
        if (layout != null) {
            layout.onChanged();
        }
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    Set<Integer> getCheckedPositions() {
        return checkedPositions;
    }

    void setLayout(TagFlowLayout layout) {
        this.layout = layout;
    }
}
