/*
 * Replacement for MagicIndicator (not served here): only the members this app's stand-ins call.
 * The mark under the selected title; implementers are Views.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of the titles, in title order, after each layout of the navigator. */
    void onPositionDataProvide(List<PositionData> dataList);
}
