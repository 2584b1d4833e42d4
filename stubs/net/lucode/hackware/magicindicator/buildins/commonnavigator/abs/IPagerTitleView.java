/*
 * Replacement for MagicIndicator (not served here): only the members this app calls. A tab title;
 * implementers are Views.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The page of this title is scrolling away; leavePercent goes 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The page of this title is scrolling in; enterPercent goes 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
