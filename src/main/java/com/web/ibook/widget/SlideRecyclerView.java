/*
 * RecyclerView subclass that adds no behaviour: each constructor only forwards its arguments to
 * the matching RecyclerView constructor, so the view can be created in code or inflated from
 * layout XML with an optional style.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView used by the record lists; callers use only RecyclerView members.
 */
public class SlideRecyclerView extends RecyclerView {

    public SlideRecyclerView(Context context) {
        super(context);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
