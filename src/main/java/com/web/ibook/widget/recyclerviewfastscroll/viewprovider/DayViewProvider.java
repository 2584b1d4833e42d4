/*
 * Builds the two views of the fast-scroll bar in code: a small rounded handle and a rounded text
 * bubble, both anchored top-end in a FrameLayout. Colours come from three protected hooks, so a
 * subclass can recolour both views without touching their shapes or sizes.
 */
package com.web.ibook.widget.recyclerviewfastscroll.viewprovider;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 快速滚动条的滑块和气泡（日间配色）。
 */
public class DayViewProvider {

    protected int getHandleColor() {
        return Color.parseColor("#99888888");
    }

    protected int getBubbleColor() {
        return Color.parseColor("#CC555555");
    }

    protected int getBubbleTextColor() {
        return Color.WHITE;
    }

    /**
     * Converts dp to pixels using the parent's display density and truncates the result: at xhdpi
     * (2.0), 3 dp gives 6 px.
     */
    private int dp(ViewGroup parent, float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, parent.getResources().getDisplayMetrics());
    }

    public View provideHandle(ViewGroup parent) {
        View handle = new View(parent.getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(getHandleColor());
        bg.setCornerRadius(dp(parent, 3));
        handle.setBackground(bg);
        // A 6 by 48 dp bar. FastScroller moves it with setY, so TOP gravity only sets where it
        // starts.
        handle.setLayoutParams(new FrameLayout.LayoutParams(dp(parent, 6), dp(parent, 48), Gravity.END | Gravity.TOP));
        return handle;
    }

    public TextView provideBubble(ViewGroup parent) {
        TextView bubble = new TextView(parent.getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(getBubbleColor());
        // A radius of half the 44 dp minimum height rounds the bubble's ends fully.
        bg.setCornerRadius(dp(parent, 22));
        bubble.setBackground(bg);
        bubble.setTextColor(getBubbleTextColor());
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bubble.setGravity(Gravity.CENTER);
        bubble.setMinWidth(dp(parent, 44));
        bubble.setMinHeight(dp(parent, 44));
        bubble.setPadding(dp(parent, 8), 0, dp(parent, 8), 0);
        bubble.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        return bubble;
    }
}
