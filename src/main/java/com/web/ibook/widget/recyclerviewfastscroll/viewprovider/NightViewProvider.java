/*
 * Night variant of the fast-scroll look. It overrides only the three colour hooks of
 * DayViewProvider, so shapes, sizes and layout match day mode.
 */
package com.web.ibook.widget.recyclerviewfastscroll.viewprovider;

import android.graphics.Color;

/**
 * 夜间配色的滑块和气泡。
 */
public class NightViewProvider extends DayViewProvider {

    @Override
    protected int getHandleColor() {
        return Color.parseColor("#99444444");
    }

    @Override
    protected int getBubbleColor() {
        return Color.parseColor("#CC2A2A2A");
    }

    @Override
    protected int getBubbleTextColor() {
        return Color.parseColor("#FF8A8A8A");
    }
}
