/*
 * Feeds a ViewPager from a caller-supplied list of fragments, with each position equal to a list
 * index. FragmentPagerAdapter keeps visited fragments in memory and only detaches their views.
 */
package com.quataren.xiangtu.adapter.user;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的收藏、足迹、历史步数等页面的ViewPager
 */
public class UserViewPagerFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference; the list's order is the page order.
     */
    private List<Fragment> fragments;

    public UserViewPagerFragmentAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
