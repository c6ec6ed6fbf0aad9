/*
 * Defers list loading until the fragment is visible: a load requested while hidden is remembered
 * and replayed when setUserVisibleHint(true) arrives.
 */
package com.zenvirix.fragment;

import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;

/**
 * 懒加载的分页列表Fragment：放在ViewPager中时，页面显示给用户后才加载数据
 */
public abstract class BaseLazyListFragement<T> extends HHSoftUIBaseListFragment<T> {
    /**
     * 页面不可见时请求了加载，等显示时再加载
     */
    private boolean isLoadPending = false;

    @Override
    protected void onPageLoad() {
        // The hint defaults to true, so outside a ViewPager this loads at once.
        if (getUserVisibleHint()) {
            isLoadPending = false;
            super.onPageLoad();
        } else {
            isLoadPending = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isLoadPending) {
            // Re-enters onPageLoad, which now sees the visible hint and clears the pending flag.
            // Becoming visible with nothing pending loads nothing.
            onPageLoad();
        }
    }
}
