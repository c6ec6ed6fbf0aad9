/*
 * Supplies the message page's tabs from a fragment list handed in by the caller, with each
 * position mapped directly to a list index. As a state pager adapter, it may destroy pages away
 * from the current one and keep only their saved state.
 */
package com.quataren.xiangtu.adapter.user;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 消息页的ViewPager：聊天、系统消息
 */
public class UserMessageViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Kept by reference, so changing the caller's list changes what getItem and getCount report.
     */
    private List<Fragment> fragments;

    public UserMessageViewPagerAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> fragments) {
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
