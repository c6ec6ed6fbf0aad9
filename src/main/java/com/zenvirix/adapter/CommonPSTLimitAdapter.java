/*
 * State pager adapter over a fixed fragment list, with a parallel title array whose entries serve
 * as tab labels.
 */
package com.zenvirix.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 带标题的Fragment分页适配器，供TabLayout.setupWithViewPager生成选项卡；
 * 超出缓存范围的页面会被销毁，返回时重新创建界面
 */
public class CommonPSTLimitAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public CommonPSTLimitAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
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
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles give an empty label: with three fragments and two titles, page 2 shows an
        // empty string.
        return titles == null || position >= titles.length ? "" : titles[position];
    }
}
