// Stands in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshLayout
// (not served by Maven Central): the layout that the refresh and load-more listeners receive.
package com.scwang.smartrefresh.layout.api;

/**
 * Only two of the library interface's many methods exist here.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
