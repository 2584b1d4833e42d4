/*
 * Builds the pager in initViews in a fixed order: click listeners, then the two child fragments,
 * then the pager adapter, then the title indicator, which reads the fragment list. The search and
 * classify icons each open their own activity. Every page selection is posted on the default
 * EventBus as an IntValueHolder that carries the new position.
 */
package com.web.ibook.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.base.StatsTabFragment;
import com.web.ibook.event.IntValueHolder;
import com.web.ibook.ui.activity.ClassifyActivity;
import com.web.ibook.ui.activity.SearchActivity;
import com.web.ibook.ui.adapter.BookCityPagerAdapter;
import com.web.ibook.utils.common.LogUtil;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.widget.IndicatorTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;

/**
 * Book city tab host: a ViewPager over SelectFragment and MaleFragment with a scrolling
 * MagicIndicator title bar.
 */
public class BookCityFragment extends StatsTabFragment{

    @BindView(R.id.book_city_MagicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.bookClassify)
    ViewPager viewPager;
    @BindView(R.id.classify)
    ImageView mClassify;
    @BindView(R.id.search)
    ImageView search;
    @BindArray(R.array.book_city_title)
    String[] bookCityTitle;
    @BindColor(R.color.indicator_title_select_color)
    int indicator_title_select_color;
    @BindColor(R.color.indicator_title_unselect_color)
    int indicator_title_unselect_color;
    /**
     * Built by initFragments; the pager adapter and the indicator's getCount both read it, so it
     * must exist before either is set up.
     */
    private List<Fragment> fragments;

    @Override
    protected void initViews() {
        // initFragments has to run before the adapter and the indicator are created, because both
        // use the fragment list.
        initListeners();
        initFragments();
        viewPager.setAdapter(new BookCityPagerAdapter(getChildFragmentManager(),bookCityTitle,fragments));
        // A limit of 3 exceeds the two pages, so neither child fragment is torn down while the
        // other one is shown.
        viewPager.setOffscreenPageLimit(3);
        initIndicator();
    }

    private void initIndicator(){
        CommonNavigator navigator = new CommonNavigator(getActivity());
        float scrollPivotX = 0.25f;
        navigator.setScrollPivotX(scrollPivotX);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while fragments is still null, so the navigator shows no titles
                // instead of failing.
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                float textSize = 14;
                IndicatorTitleView titleView = new IndicatorTitleView(context);
                // index runs from 0 to the fragment count minus one, so book_city_title needs at
                // least as many entries as there are fragments, two here.
                titleView.setText(bookCityTitle[index]);
                titleView.setNormalColor(indicator_title_unselect_color);
                titleView.setSelectedColor(indicator_title_select_color);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
                // Tapping a title moves the pager to the same index; the indicator then follows
                // through the ViewPagerHelper binding below.
                titleView.setOnClickListener((view)->onTitleClick(index,view));
                return titleView;
            }

            private void onTitleClick(int index,View view){
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set next instead of matching the
                // width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                int lineWidth = 22;
                // The 22 dp width is converted to pixels for the screen density, and the 3 dp
                // vertical offset below is converted the same way.
                indicator.setLineWidth(ScreenUtils.dpToPx(getActivity(),lineWidth));
                int yOffsetValue = 3;
                indicator.setYOffset(UIUtil.dip2px(context,yOffsetValue));
                int color = indicator_title_select_color;
                indicator.setColors(color);
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Forwards the pager's scroll and selection callbacks to the indicator, so the line and
        // the title colours track swipes.
        ViewPagerHelper.bind(magicIndicator,viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            // Created on the first selection and reused afterwards, with its value overwritten
            // before each post.
            private IntValueHolder holder;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.debug("BookCityFragment","onPageSelected/position:--->"+position);
                if(holder == null){
                    holder = new IntValueHolder();
                }
                holder.setValue(position);
                // Posts the selected index; for example, swiping to the second page posts 1.
                EventBus.getDefault().post(holder);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initListeners(){
        mClassify.setOnClickListener((view)->onClassifyClick(view));
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });

    }

    private void onClassifyClick(View view){
        startActivity(new Intent(getContext(), ClassifyActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragemnt_bookcity_layout;
    }

    private void initFragments(){
        fragments = new ArrayList<>();
        // List order fixes the page order: SelectFragment at index 0 and MaleFragment at index 1,
        // matched to the titles by index.
        fragments.add(new SelectFragment());
        fragments.add(new MaleFragment());
    }
}
