/*
 * Pages a fixed list of BaseFragment objects through FragmentPagerAdapter and gives each page the
 * title at the same index, which serves as its tab label.
 */
package com.quabetix.lightpulse.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quabetix.EgFramework.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * 带标题的 Fragment 页（TabPageIndicator 用 getPageTitle 作标签）
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;
    private String[] titles;

    public FragmentTabAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as there are fragments; a shorter array throws
        // ArrayIndexOutOfBoundsException for the extra pages.
        return titles[position];
    }
}
