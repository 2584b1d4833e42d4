/*
 * Shows one child view per adapter item and keeps each child's selected flag in step with the
 * adapter's set of checked positions. Clicks change that set, and so do the adapter's own calls.
 * setAdapter links the adapter back to this layout, so notifyDataChanged and setSelected on the
 * adapter rebuild every child through onChanged. A click first runs toggle, which updates the view
 * and the set together, and only then calls the listener.
 */
package com.web.ibook.widget.flowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;

/**
 * Tag cloud: shows one view per adapter item in a flow layout. A click toggles the tag's selected
 * state (at most maxSelectCount at a time; with 1 a click moves the selection) and then reports
 * the click.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter tagAdapter;
    /**
     * Any value below 1 means no limit, so this default of -1 lets any number of tags be selected.
     */
    private int maxSelectCount = -1;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param count a value below 1 means no limit
     */
    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        // The back-link must be set before the first build so that later setSelected or
        // notifyDataChanged calls on the adapter reach this layout.
        adapter.setLayout(this);
        onChanged();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    void onChanged() {
        // Children are rebuilt from scratch in adapter order, so a child's index always equals its
        // adapter position; toggle relies on this when it uses getChildAt.
        removeAllViews();
        Set<Integer> checked = tagAdapter.getCheckedPositions();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            // Restores the selection from the shared set, which survives rebuilds unless the
            // adapter clears it.
            tag.setSelected(checked.contains(i));
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is toggled before the listener runs, so the listener already sees
                    // the new selection.
                    toggle(tag, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    /**
     * With a limit of 3 and three tags already checked, a click on a fourth unselected tag changes
     * nothing. With a limit of 1, a click on another tag moves the selection. A click on a
     * selected tag always unselects it.
     */
    private void toggle(View tag, int position) {
        Set<Integer> checked = tagAdapter.getCheckedPositions();
        if (tag.isSelected()) {
            tag.setSelected(false);
            checked.remove(position);
        } else if (maxSelectCount == 1 && checked.size() == 1) {
            int old = checked.iterator().next();
            getChildAt(old).setSelected(false);
            checked.clear();
            tag.setSelected(true);
            checked.add(position);
        } else if (maxSelectCount < 1 || checked.size() < maxSelectCount) {
            tag.setSelected(true);
            checked.add(position);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
