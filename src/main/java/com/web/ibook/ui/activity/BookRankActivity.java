/*
 * Shows four book ranking pages in a swipeable pager under a MagicIndicator tab strip. initViews
 * wires the back, title and search clicks, then builds one RankPageFragment per page, each fed by
 * a RecommendManager for its own RecommendScene. It hands them with the title array to
 * BookCityPagerAdapter, then builds a CommonNavigator whose tab labels come from the same array.
 * ViewPagerHelper.bind keeps the strip following the pager, and a tab click moves the pager. The
 * bound views, titles and colors are read in initViews, so BookRankActivity_ViewBinding must have
 * filled them before it runs.
 */
package com.web.ibook.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.recommend.RecommendScene;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.utils.common.SpUtils;
import com.web.ibook.ui.adapter.BookCityPagerAdapter;
import com.web.ibook.ui.fragment.RankPageFragment;
import com.web.ibook.widget.IndicatorTitleView;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class BookRankActivity extends BaseActivity {

    @BindView(R.id.rank_list_back)
    ImageView back;

    @BindView(R.id.rank_list_title)
    TextView titleView;

    @BindView(R.id.rank_list_search)
    ImageView search;

    @BindView(R.id.rank_list_MagicIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.rank_list_view_pager)
    ViewPager mRankPages;

    /**
     * Indexed by tab position in getTitleView, so it needs at least as many entries as fragments
     * holds (four); a shorter array throws ArrayIndexOutOfBoundsException when the strip builds
     * its tabs.
     */
    @BindArray(R.array.book_rank_page_titles)
    String[] mRankPageTitles;

    @BindColor(R.color.indicator_title_select_color)
    int indicator_title_select_color;

    @BindColor(R.color.indicator_title_unselect_color)
    int indicator_title_unselect_color;

    /**
     * Page order is list order: index 0 is the sex-dependent overall list, then the pages fed by
     * ShelfScene, HomeScene and ReaderEndScene. The titles array must follow the same order.
     */
    private ArrayList<Fragment> fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Closes this screen and returns to whatever activity started it.
     */
    private void onBackClick(View view){
        this.finish();
    }
    /**
     * createFragments must run first because it fills fragments, which initViewPager passes to
     * the adapter and the indicator counts.
     */
    @Override
    public void initViews() {
        back.setOnClickListener(v -> onBackClick(v));
        titleView.setOnClickListener(v -> onTitleClick(v));
        search.setOnClickListener(v -> onSearchClick(v));
        createFragments();
        initViewPager();
        initIndicator();
    }

    /**
     * The title and the search icon lead to the same place: both open SearchActivity.
     */
    private void onTitleClick(View view){
        startActivity(new Intent(view.getContext(), SearchActivity.class));
    }
    private void onSearchClick(View view){
        startActivity(new Intent(view.getContext(), SearchActivity.class));
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds a new list on each call, so calling it again replaces the pages rather than adding to
     * them.
     */
    private void createFragments(){
        fragments = new ArrayList<>();

        // The first page is the only one whose source depends on the stored sex setting.
        RankPageFragment rankFragment = new RankPageFragment();
        // sp_sex 2 (male, also when unset) picks the male overall list; 1 (female) picks the female
        // one.
        if (SpUtils.getInt(this, "sp_sex", 2) == 2) {
            rankFragment.setDataSource(RecommendManager.create(new RecommendScene.MaleHomeScene()), "排行榜-总榜");
        } else {
            rankFragment.setDataSource(RecommendManager.create(new RecommendScene.FemaleHomeScene()), "排行榜-总榜");
        }
        fragments.add(rankFragment);

        // The remaining three pages use fixed scenes that do not depend on the sex setting.
        RankPageFragment paidRankFragment =  new RankPageFragment();
        paidRankFragment.setDataSource(RecommendManager.create(new RecommendScene.ShelfScene()),"排行榜-付费榜");
        fragments.add(paidRankFragment);

        RankPageFragment popularRankFragment =  new RankPageFragment();
        popularRankFragment.setDataSource(RecommendManager.create(new RecommendScene.HomeScene()),"排行榜-人气榜");
        fragments.add(popularRankFragment);

        RankPageFragment hotSearchRankFragment =  new RankPageFragment();
        hotSearchRankFragment.setDataSource(RecommendManager.create(new RecommendScene.ReaderEndScene()),"排行榜-热搜榜");
        fragments.add(hotSearchRankFragment);
    }
    private void initViewPager() {
        mRankPages.setAdapter(new BookCityPagerAdapter(getSupportFragmentManager(), mRankPageTitles, fragments));
        // With four pages, a limit of 3 keeps every page alive. From page 0, page 3 is exactly 3
        // positions away, so swiping never destroys and rebuilds a rank fragment.
        mRankPages.setOffscreenPageLimit(3);
    }
    private void initIndicator() {
        final CommonNavigator navigator = new CommonNavigator(this);
        // Sets the scroll pivot used when the strip scrolls to keep the selected tab in view.
        navigator.setScrollPivotX(0.25f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null until createFragments has run, so the strip shows no tabs before that.
                return fragments == null ? 0 : fragments.size();
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A new title view is built for each index, and its click lambda captures that
                // index.
                IndicatorTitleView titleView = new IndicatorTitleView(context);
                titleView.setText(mRankPageTitles[index]);
                titleView.setNormalColor(indicator_title_unselect_color);
                titleView.setSelectedColor(indicator_title_select_color);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // Only moves the pager; the strip updates its highlight through the
                // ViewPagerHelper binding.
                titleView.setOnClickListener(v -> selectPage(index, v));
                return titleView;
            }
            private void selectPage(int index, View v) {
                mRankPages.setCurrentItem(index);
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // line drawn with the fixed width set below
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The line width and the Y offset are both given in dp and converted to pixels, by
                // two different helpers.
                indicator.setLineWidth(ScreenUtils.dp2px(BookRankActivity.this, 22));
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(indicator_title_select_color);
                return indicator;
            }
        });
        mIndicator.setNavigator(navigator);
        // Must follow setNavigator, since it forwards the pager's scroll and selection events to
        // the navigator now held by mIndicator.
        ViewPagerHelper.bind(mIndicator, mRankPages);
        mRankPages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_rank_list_layout;
    }

}
