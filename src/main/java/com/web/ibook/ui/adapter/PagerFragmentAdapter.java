/*
 * Feeds a ViewPager from a caller-supplied fragment list: getItem returns the fragment at a
 * position, and getCount returns the list size. The list is kept by reference, so later changes to
 * it show up here.
 */
package com.web.ibook.ui.adapter;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class PagerFragmentAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    public PagerFragmentAdapter(FragmentManager fm,List<Fragment>fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
