/*
 * Hosts a two-page pager of RecentReadFragment and LibraryFragment and opens it on the second
 * page. initViews wires the search button, then either hides the task icon when AdFreeManager
 * reports that ads are needed, or gives it a click flow and a pulse animation. It then builds the
 * fragments, the pager adapter and the title indicator, in that order. The pulse is kept in
 * taskAnimator and cancelled in onDestroyView.
 */
package com.web.ibook.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.ui.activity.LoginActivity;
import com.web.ibook.ui.activity.SearchActivity;
import com.web.ibook.ui.activity.SignActivity;
import com.web.ibook.ui.adapter.BookCityPagerAdapter;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.utils.common.NetworkState;
import com.web.ibook.utils.common.ScreenUtils;
import com.web.ibook.utils.common.ToastUtil;
import com.web.ibook.login.SocialLoginManager;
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

public class BookShelfFragment extends StatsTabFragment{

    @BindView(R.id.book_city_MagicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.bookClassify)
    ViewPager viewPager;
    @BindView(R.id.task)
    ImageView mTask;
    @BindView(R.id.search)
    ImageView search;
    @BindArray(R.array.book_shelf_title)
    String[] bookShelfTitle;
    @BindColor(R.color.indicator_title_select_color)
    int indicator_title_select_color;
    @BindColor(R.color.indicator_title_unselect_color)
    int indicator_title_unselect_color;
    private List<Fragment> fragments;
    /**
     * Stays null when the ad branch hides the task icon, which is why onDestroyView checks it.
     */
    private AnimatorSet taskAnimator;

    @Override
    protected void initViews() {
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
        // When ads are needed, the task icon is removed and search gets a different image; only
        // the other branch adds a task click listener and starts the animation.
        if(AdFreeManager.get().isNeedShowAd()){
            mTask.setVisibility(View.GONE);
            search.setImageResource(R.mipmap.search);
        }else{
            //签到
            mTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the user is not logged in, the click records an analytics event, opens
                    // the login screen and returns without checking the network.
                    if (!SocialLoginManager.getInstance().isLoggedIn()) {
                        AnalyticsTracker.getInstance(getContext()).trackEventWithAttribute("goto_login", "书架签到");
                        //跳转到登录界面
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);

                        return;
                    }

                    // Logged in and online opens SignActivity; logged in but offline falls through
                    // to the network error toast.
                    if (NetworkState.isAvailable()) {
                        AnalyticsTracker.getInstance(getContext()).trackEventWithAttribute("enter_sign", "书架");
                        Intent intent = new Intent(getContext(), SignActivity.class);
                        startActivity(intent);
                        return;
                    }
                    ToastUtil.show(R.string.network_error);
                }
            });
            startTaskAnimation();
        }
        initFragments();
        viewPager.setAdapter(new BookCityPagerAdapter(getChildFragmentManager(),bookShelfTitle,fragments));
        // A limit of 2 covers both pages, so switching tabs never recreates either fragment.
        viewPager.setOffscreenPageLimit(2);
        initIndicator();
    }

    /**
     * Pulses the task icon endlessly. X and Y scale together through 0.9, 1.0, 1.1 and back to 0.9
     * over 1500 ms per cycle. Each cycle ends where it began, so the RESTART repeat has no visible
     * jump. It holds the icon, so it is cancelled with the view.
     */
    private void startTaskAnimation(){
        AnimatorSet animatorSet = new AnimatorSet();
        taskAnimator = animatorSet;
        // Both animators use the same keyframes, so scale X and scale Y stay equal and the icon
        // keeps its aspect ratio.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mTask,"scaleX",0.9f,1.0f,1.1f,0.9f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mTask,"scaleY",0.9f,1.0f,1.1f,0.9f);
        // Repeat settings go on each child animator, because AnimatorSet has no repeat count of
        // its own.
        scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The duration set on the AnimatorSet replaces each child's own duration, so the two scale
        // animators run in lockstep.
        animatorSet.setDuration(1500);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
    }

    private void initIndicator(){
        CommonNavigator navigator = new CommonNavigator(getActivity());
        float scrollPivotX = 0.25f;
        navigator.setScrollPivotX(scrollPivotX);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 until initFragments has filled the list, so the navigator shows no
                // titles rather than failing.
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                float textSize = 14;
                IndicatorTitleView titleView = new IndicatorTitleView(context);
                // Titles come from book_shelf_title by index, so that array needs at least one
                // entry per fragment.
                titleView.setText(bookShelfTitle[index]);
                titleView.setNormalColor(indicator_title_unselect_color);
                titleView.setSelectedColor(indicator_title_select_color);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
                titleView.setOnClickListener((view)->onTitleClick(index,view));
                return titleView;
            }

            // Tapping a title selects the same pager index, and the bound indicator follows.
            private void onTitleClick(int index,View view){
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                int lineWidth = 22;
                indicator.setLineWidth(ScreenUtils.dpToPx(getActivity(),lineWidth));
                int yOffsetValue = 3;
                indicator.setYOffset(UIUtil.dip2px(context,yOffsetValue));
                int color = indicator_title_select_color;
                indicator.setColors(color);
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Bound before the current item is set, so the indicator's listener sees the move to page
        // 1.
        ViewPagerHelper.bind(magicIndicator,viewPager);

        // Opens on index 1, which is LibraryFragment, because initFragments adds
        // RecentReadFragment first.
        viewPager.setCurrentItem(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bookshelg_layout;
    }

    @Override
    public void onDestroyView() {
        if (taskAnimator != null) {
            // Cancelled before super.onDestroyView, so the endless pulse stops while the icon view
            // still exists.
            taskAnimator.cancel();
        }
        super.onDestroyView();
    }

    private void initFragments(){
        fragments = new ArrayList<>();
        // List order fixes the page order: RecentReadFragment at 0 and LibraryFragment at 1,
        // matched to the titles by index.
        fragments.add(new RecentReadFragment());
        fragments.add(new LibraryFragment());
    }
}
