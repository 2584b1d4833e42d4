/*
 * Text tab for a CommonNavigator pager indicator. The navigator calls onSelected and onDeselected
 * as the page changes, and these switch the colour and boldness. The two colours must be set
 * before the tab is displayed, because only setNormalColor applies a colour right away.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title of the MagicIndicator bars: the selected tab is drawn bold in selectedColor, the
 * others in normalColor.
 */
public class IndicatorTitleView extends AppCompatTextView implements IPagerTitleView {

    private int selectedColor;
    private int normalColor;

    public IndicatorTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The horizontal padding is 10dp, for example 30px at density 3.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setSelectedColor(int selectedColor) {
        // This stores the colour only. It takes effect at the next onSelected.
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // The normal colour is applied at once, so a new tab shows as unselected until the
        // navigator selects it.
        setTextColor(normalColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setTypeface(Typeface.DEFAULT);
    }

    /**
     * onLeave and onEnter do nothing, so the colour switches in one step at onSelected or
     * onDeselected, with no blending during a swipe.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
