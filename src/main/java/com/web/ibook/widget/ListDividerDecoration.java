/*
 * Draws a thin divider between RecyclerView rows. getItemOffsets reserves the divider height under
 * each row, and onDraw paints a rectangle into that space across the padded width. Both methods
 * skip the last item and views without an adapter position, so they always agree about which rows
 * have a divider.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.novel.qingyan.purchase.R;

/**
 * A 0.5dp line (at least 1px) under every list item except the last.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public ListDividerDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.divider_day));
        // Half a dp is truncated to int and floored at 1. At density 1.5 this gives 0.75, which
        // becomes 0 and then 1. At density 3 it gives 1.5, which becomes 1.
        height = Math.max(1, (int) (0.5f * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION applies to views that have been removed but are still animating, and those
        // get no offset. position < itemCount - 1 leaves out the last row.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // This check mirrors getItemOffsets, so a line is drawn only where space was reserved.
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // The child's bottom does not include the decoration offset, so the line fills exactly
            // the reserved gap below the row.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
