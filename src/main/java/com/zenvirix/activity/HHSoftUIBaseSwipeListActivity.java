/*
 * List page base that supplies a SwipeMenuListView as its list and hands it back with that type
 * from getPageListView.
 */
package com.zenvirix.activity;

import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;
import com.zenvirix.view.swipe.SwipeMenuListView;

/**
 * 可以左滑露出菜单的分页列表页面：在getPageListView()上设置菜单和菜单点击监听
 */
public abstract class HHSoftUIBaseSwipeListActivity<T> extends HHSoftUIBaseListActivity<T> {

    @Override
    protected HHSoftRefreshListView instanceListView() {
        return new SwipeMenuListView(getPageContext());
    }

    @Override
    protected SwipeMenuListView getPageListView() {
        // The cast holds only while the base class's list is the one built in instanceListView.
        return (SwipeMenuListView) super.getPageListView();
    }
}
