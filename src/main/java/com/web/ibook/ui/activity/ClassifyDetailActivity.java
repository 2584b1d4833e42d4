/*
 * Shows the books of one category in three swipeable tabs under a title bar. The category arrives
 * as a parcel in the launching intent, and initViews uses its name as the screen title. It builds
 * one ClassifyDetailFragment per tab and hands that list, with the title array, to a pager
 * adapter. A MagicIndicator tab strip is sized from the same fragment list and bound to the
 * ViewPager, so swiping moves the underline and tapping a title switches the page. Back closes the
 * screen and the search icon opens SearchActivity.
 */
package com.web.ibook.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindView;

import com.novel.qingyan.purchase.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.ui.adapter.BookCityPagerAdapter;
import com.web.ibook.ui.fragment.ClassifyDetailFragment;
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

public class ClassifyDetailActivity extends BaseActivity {
    @BindView(R.id.classify_ad_action)
    FrameLayout classifyAdAction;
    @BindView(R.id.bookClassify)
    ViewPager viewPager;
    @BindView(R.id.ClassifyDetail_MagicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.search)
    ImageView mSearch;

    /**
     * Tab titles, read by position in getTitleView; the array must hold at least as many entries
     * as there are fragments, three here, or indexing throws ArrayIndexOutOfBoundsException.
     */
    @BindArray(R.array.book_classify_title)
    public String[] bookClassifyTitle;
    @BindColor(R.color.indicator_title_select_color)
    int indicator_title_select_color;
    @BindColor(R.color.indicator_title_unselect_color)
    int indicator_title_unselect_color;
    /**
     * Built by createFragments and shared by the pager adapter and the tab strip's count, so both
     * show the same number of pages.
     */
    private List<Fragment> fragments;
    /**
     * Category shown by this screen; once initVariables has run it is not null, because a missing
     * extra is replaced by an empty Classify.
     */
    private BookClassify.Classify classify;

    @Override
    public void initVariables() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // The launching screen must store a Parcelable BookClassify.Classify under this same
            // "ClassifyItem" key.
            classify = intent.getParcelableExtra("ClassifyItem");
        }
        if (classify == null) classify = new BookClassify.Classify(); // no category: the tabs show the error view
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify_detail_layout;
    }

    @Override
    public void initToolbar() {
    }

    @Override
    public void initViews() {
        if (null != classify) {
            mTitle.setText(classify.getName());
        } else {
            mTitle.setText("");
        }
        // The fragment list must exist before initViewPager, which gives it to the pager
        // adapter and sizes the tab strip from it.
        createFragments();
        initViewPager();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ClassifyDetailActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initViewPager() {
        BookCityPagerAdapter pagerAdapter =
                new BookCityPagerAdapter(getSupportFragmentManager(), bookClassifyTitle, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of three keeps every fragment attached once it is created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);

        final CommonNavigator commonNavigator = new CommonNavigator(this);
        // A pivot of 0.25 scrolls the strip so the selected title sits about a quarter of the way
        // in from the left edge.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard matters only if the strip asks before createFragments runs;
                // initViews builds the list first, so this returns 3.
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                IndicatorTitleView indicatorTitleView = new IndicatorTitleView(context);
                indicatorTitleView.setText(bookClassifyTitle[i]);
                indicatorTitleView.setNormalColor(indicator_title_unselect_color);
                indicatorTitleView.setSelectedColor(indicator_title_select_color);
                indicatorTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // Captures the final index i, so each title switches the pager to its own page.
                indicatorTitleView.setOnClickListener(view -> onTitleClick(i, view));
                return indicatorTitleView;
            }

            private void onTitleClick(int i, View view) {
                viewPager.setCurrentItem(i);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set below, 22dp, rather than
                // at the width of the title text or tab.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ScreenUtils.dpToPx(ClassifyDetailActivity.this, 22f));
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(indicator_title_select_color);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the strip, which keeps the underline
        // and the selected title in step with swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void createFragments() {
        fragments = new ArrayList<>();
        // Every tab gets the same category id and name; only the last argument differs, 0, 1 and 2
        // in list order, matching the tab positions.
        fragments.add(new ClassifyDetailFragment(classify.getId(), classify.getName(), 0));
        fragments.add(new ClassifyDetailFragment(classify.getId(), classify.getName(), 1));
        fragments.add(new ClassifyDetailFragment(classify.getId(), classify.getName(), 2));
    }
}
