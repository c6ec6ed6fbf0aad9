/*
 * Pager adapter that serves fragments from a fixed list by position, one page per entry in list
 * order.
 */
package com.zenvirix.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 通用的Fragment分页适配器，页面切换由页面上的选项卡控制
 */
public class CommonPSTAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never asked for a position in that case.
        return fragments == null ? 0 : fragments.size();
    }
}
